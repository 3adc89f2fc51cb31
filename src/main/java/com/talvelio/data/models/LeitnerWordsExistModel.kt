/*
 * Holds a LeitnerWordsExistEnum result plus three counters, where -1 marks a counter left unset.
 */
package com.talvelio.data.models

import com.talvelio.data.enums.LeitnerWordsExistEnum

data class LeitnerWordsExistModel(
    val type: LeitnerWordsExistEnum,
    val remainDaysToReview: Int = -1,
    val todayLeitnerXp: Int = -1,
    val todayReviewedWordsCount: Int = -1
)
