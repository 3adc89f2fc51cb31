/*
 * Holds a bundle outcome: pass flag, score, xp and answer states keyed by Long.
 */
package com.talvelio.ui.main.lesson.activity

import com.talvelio.data.source.remote.api.QuestionState

data class QuestionBundleResult(
    val isPassed: Boolean,
    val score: Int,
    val xp: Int,
    val answers: Map<Long, QuestionState>
)
