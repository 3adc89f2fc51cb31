/*
 * Gson maps one JSON sentence entry onto these fields: start and end times in milliseconds as
 * Doubles, plus its transcript and translation lists.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class SentenceItemResponse(
    @SerializedName("end_time_millis")
    val endTimeMillis: Double,
    @SerializedName("start_time_millis")
    val startTimeMillis: Double,
    @SerializedName("transcript")
    val transcript: List<TranscriptResponse>,
    @SerializedName("translation")
    val translation: List<Translation>
)
