/*
 * Defines the streak-to-offer action, which packs five optional values into a Bundle under fixed
 * string keys. It also forwards the global search-word and confirmation-dialog actions to
 * MobileNavigationDirections. Callers go through the companion factory functions, and the private
 * data class is only visible to them through the NavDirections interface.
 */
package com.talvelio

import android.os.Bundle
import androidx.navigation.NavDirections

class NestedGraphStreakDirections private constructor() {
    /**
     * As a data class, two instances with equal fields compare equal and share a hash code.
     */
    private data class ActionStreakToOffer(
        val afterStreak: Boolean = true,
        val courseItemId: Long = 0L,
        val requireCourseItem: Boolean = false,
        val fromSubscriptionManagement: Boolean = false,
        val aiOfferAccountId: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_streak_to_offer

        /**
         * A fresh Bundle is built on each read, so changes to a returned Bundle do not affect
         * later reads.
         */
        override val arguments: Bundle
            get() {
            val result = Bundle()
            // These key strings are what the receiving destination must read, so renaming one here
            // changes which key the value arrives under.
            result.putBoolean("afterStreak", this.afterStreak)
            result.putLong("courseItemId", this.courseItemId)
            result.putBoolean("requireCourseItem", this.requireCourseItem)
            result.putBoolean("fromSubscriptionManagement", this.fromSubscriptionManagement)
            // A null aiOfferAccountId is still stored, as a null value under its key.
            result.putString("aiOfferAccountId", this.aiOfferAccountId)
            return result
        }
    }

    companion object {
        /**
         * Example: actionStreakToOffer(courseItemId = 42) gives afterStreak true, courseItemId 42,
         * requireCourseItem and fromSubscriptionManagement false, and aiOfferAccountId null.
         */
        fun actionStreakToOffer(
            afterStreak: Boolean = true,
            courseItemId: Long = 0,
            requireCourseItem: Boolean = false,
            fromSubscriptionManagement: Boolean = false,
            aiOfferAccountId: String? = null
        ): NavDirections = ActionStreakToOffer(afterStreak, courseItemId, requireCourseItem,
            fromSubscriptionManagement, aiOfferAccountId)

        /**
         * The defaults for wordText (null) and openWord (false) are the ones that take effect,
         * since both are always passed on explicitly.
         */
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false
        ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope,
            enterFrom, wordText, openWord)

        /**
         * Ten parameters are required, and the rest take the defaults shown. All of them are
         * forwarded positionally, so their order must match the delegate's.
         */
        fun actionGlobalConfirmationDialogFragment(
            title: String,
            description: String,
            rightButtonTitle: String,
            leftButtonTitle: String,
            centerButtonTitle: String,
            resultKey: String,
            showIcon: Boolean,
            showTitle: Boolean,
            cancelable: Boolean,
            requestKey: String,
            showRightButton: Boolean = true,
            showLeftButton: Boolean = true,
            showCenterButton: Boolean = true,
            rightButtonColor: Int = -1,
            leftButtonColor: Int = -1,
            centerButtonColor: Int = -1,
            isBigRightButton: Boolean = false
        ): NavDirections =
            MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title,
                description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey,
                showIcon, showTitle, cancelable, requestKey, showRightButton, showLeftButton,
                showCenterButton, rightButtonColor, leftButtonColor, centerButtonColor,
                isBigRightButton)
    }
}
