/*
 * Study sync response that Gson fills from JSON: a version plus per-kind lists of synced records.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class StudySyncResponse(
    @SerializedName("version") val version: Long?,
    @SerializedName("sessions") val sessions: List<SyncedSession>?,
    @SerializedName("lessons") val lessons: List<SyncedLesson>?,
    @SerializedName("courses") val courses: List<SyncedCourse>? = null,
    @SerializedName("lexemes") val lexemes: List<LexemeProgress>? = null,
    @SerializedName("experiences") val experiences: List<SyncExperience>? = null,
    @SerializedName("mediacasts") val mediacasts: List<MediacastProgress>? = null,
    @SerializedName("lexeme_custom_examples") val lexemeExamples: List<LexemeCustomExample>? = null
)
