/*
 * Holds a lesson activity's outcome: pass flag, accuracy, XP and answer states keyed by Long.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.QuestionState

data class LessonActivityResult(
    val passed: Boolean,
    val accuracy: Int,
    val xp: Int,
    val answers: Map<Long, QuestionState> = emptyMap(),
)
