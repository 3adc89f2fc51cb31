/*
 * Holds Leitner bucket counts and today's review totals, and reduces them to one status; the
 * checks run in a fixed order, so earlier cases win.
 */
package com.talvelio.data.models

import com.talvelio.data.enums.LeitnerWordsExistEnum

data class LeitnerWordsCountModel(
    val learningNeedToReview: Int,
    val learningShortTerm: Int,
    val learningLongTerm: Int,
    val graduate: Int,
    val todayReviewed: Int,
    val todayXpLeitner: Int,
    val remainDayToNextReview: Int
){
    fun getWordStatus(): LeitnerWordsExistEnum{
        return if (learningLongTerm + learningShortTerm + learningNeedToReview + graduate == 0)
            LeitnerWordsExistEnum.NO_USER_WORD_EXIST_AT_ALL
        else if (learningLongTerm + learningShortTerm + learningNeedToReview == 0)
            LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_AT_ALL
        else if (learningNeedToReview != 0)
            LeitnerWordsExistEnum.LEARNING_WORD_TO_REVIEW_EXIST
        else if (todayReviewed == 0)
            // Reached only when learning words exist but none are due; e.g. 0 due, 3 short-term
            // and todayReviewed 0 give this status.
            LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_IN_THIS_TIME
        else
            LeitnerWordsExistEnum.ALL_TODAY_LEARNING_WORDS_REVIEWED
    }
}
