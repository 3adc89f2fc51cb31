/*
 * Classifies a looked-up word's learning state from its delay, skipped flag and next review date,
 * and maps that state to an indicator image. Among found words, a delay of 150 splits known or
 * graduated from learning or ignored, and skipped decides which one of each pair applies. A null
 * delay or null skipped makes every state check false.
 */
package com.talvelio.data.models

import android.os.Parcelable
import com.talvelio.tools.utils.LeitnerUtil
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl

@kotlinx.parcelize.Parcelize
data class SearchWordModel(
    val wid: Long, val delay: Float?,
    val nextReviewDate: Long?,
    val text: String, val type: Int,
    val skipped: Boolean?
) : Parcelable {
    fun isTimeToReview(skipToday: Boolean = true): Boolean {
        return Utils.isTimeToReview(isLearning(), nextReviewDate, skipToday)
    }

    // A delay of 150 or more marks a word as known or graduated
    fun isKnownOrGraduated() = isKnown() || isGraduated()
    fun isKnown() = delay != null && isExist() && delay >= 150f && skipped == true
    fun isGraduated() = delay != null && isExist() && delay >= 150f && skipped == false

    fun isLearning() =
        delay != null && isExist() && delay < 150f && skipped == false

    fun isIgnored() =
        delay != null && isExist() && delay < 150f && skipped == true

    /**
     * Long term means the next review date is at least 25 days ahead by the date helper. Short
     * term means it is after today but before that point.
     */
    fun isLongTerm() = nextReviewDate != null && isLearning() && nextReviewDate >= DateUtilImpl.getForwardTodayIsoDate(25);
    fun isShortTerm() = nextReviewDate != null && isLearning() && nextReviewDate < DateUtilImpl.getForwardTodayIsoDate(25) && nextReviewDate > DateUtilImpl.getTodayIsoDate()

    // A delay of -1 means the word was not found
    fun isExist() = delay != -1f
    /**
     * Tests graduated, known and then learning in that order, and falls back to the new-word image
     * for ignored, missing or null-state words.
     */
    fun getLevelIndicatorImage(): Int {
        return when {
            isGraduated() -> LeitnerUtil.getGraduatedWordIndicatorImageTitle().first
            isKnown() -> LeitnerUtil.getKnownWordIndicatorImageTitle().first
            isLearning() -> when {
                // With skipToday false, a true isTimeToReview result takes precedence over both
                // term images.
                isTimeToReview(false) -> LeitnerUtil.getLearningNeedToReviewIndicatorImageTitle().first
                isShortTerm() -> LeitnerUtil.getLearningShortMemoryIndicatorImageTitle().first
                else -> LeitnerUtil.getLearningLongMemoryIndicatorImageTitle().first
            }
            else -> LeitnerUtil.getNewWordIndicatorImageTitle().first
        }
    }
}
