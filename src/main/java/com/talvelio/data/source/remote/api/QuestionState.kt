package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

/** Per-question outcome. Values match the backend wire format. */
enum class QuestionState {
    /**
     * Only these lowercase strings reach the wire, not the constant names.
     */
    @SerializedName("correct") CORRECT,
    @SerializedName("incorrect") INCORRECT,
    @SerializedName("skipped") SKIPPED,
}
