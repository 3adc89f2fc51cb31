/*
 * Gives the notification consent destination its navigation actions. Each function forwards its
 * arguments, in the same order and with the same defaults, to the matching action in
 * NestedGraphStreakDirections, so the routes are defined by the nested streak graph. Nothing is
 * built here.
 */
package com.talvelio.ui.main.streak

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphStreakDirections

/**
 * The private constructor means the class is never created; only the companion functions are used.
 */
class NotificationConsentFragmentDirections private constructor() {
  public companion object {
    /**
     * With no arguments, this sends afterStreak = true, courseItemId = 0, requireCourseItem =
     * false, fromSubscriptionManagement = false and a null aiOfferAccountId.
     */
    public fun actionStreakToOffer(
      afterStreak: Boolean = true,
      courseItemId: Long = 0,
      requireCourseItem: Boolean = false,
      fromSubscriptionManagement: Boolean = false,
      aiOfferAccountId: String? = null,
    ): NavDirections = NestedGraphStreakDirections.actionStreakToOffer(afterStreak, courseItemId,
        requireCourseItem, fromSubscriptionManagement, aiOfferAccountId)

    /**
     * wordText defaults to null and openWord to false, so only scope and enterFrom are required.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = NestedGraphStreakDirections.actionGlobalSearchWordFragment(scope,
        enterFrom, wordText, openWord)

    /**
     * The first ten parameters are required; the defaults show all three buttons, use -1 for each
     * colour and keep the right button at normal size.
     */
    public fun actionGlobalConfirmationDialogFragment(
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
      isBigRightButton: Boolean = false,
    ): NavDirections =
        NestedGraphStreakDirections.actionGlobalConfirmationDialogFragment(title, description,
        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
