/*
 * Maps each word-learning state to a pair of resource ids: a drawable first, then a title string,
 * for the indicator bar.
 */
package com.talvelio.tools.utils

import com.talvelio.R

object LeitnerUtil {
    fun getKnownWordIndicatorImageTitle(): Pair<Int, Int> {
        // This pair shares its title string with the need-to-review pair and differs from it only
        // in the drawable.
        return Pair(R.drawable.ic_bar_indicator_4, R.string.indicator_need_reminding)
    }

    fun getGraduatedWordIndicatorImageTitle(): Pair<Int, Int> {
        return Pair(R.drawable.ic_bar_indicator_graduated, R.string.indicator_graduated)
    }

    fun getLearningShortMemoryIndicatorImageTitle(): Pair<Int, Int> {
        return Pair(R.drawable.ic_bar_indicator_2, R.string.indicator_short_term_memory)
    }

    fun getLearningLongMemoryIndicatorImageTitle(): Pair<Int, Int> {
        return Pair(R.drawable.ic_bar_indicator_3, R.string.indicator_long_term_memory)
    }

    fun getLearningNeedToReviewIndicatorImageTitle(): Pair<Int, Int> {
        return Pair(R.drawable.ic_bar_indicator_1, R.string.indicator_need_reminding)
    }

    fun getNewWordIndicatorImageTitle(): Pair<Int, Int> {
        return Pair(R.drawable.ic_bar_indicator_0, R.string.new_word)
    }
}
