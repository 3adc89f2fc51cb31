/*
 * Groups a sentence's start and end times with its transcript and translation lists.
 */
package com.talvelio.data.models

import com.talvelio.data.source.remote.responses.Translation

data class SentenceModel(
    val endTimeMillis: Double,
    val startTimeMillis: Double,
    val transcript: List<TranscriptModel>,
    val translation: List<Translation>
)
