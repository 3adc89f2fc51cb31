/*
 * Gives the streak name destination its navigation actions. It matches the notification consent
 * directions function for function, since both forward to the same NestedGraphStreakDirections
 * actions with the same arguments and defaults. A change to a shared streak action therefore
 * affects both screens at once.
 */
package com.talvelio.ui.main.streak

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphStreakDirections

/**
 * The class is never created; callers use the companion functions.
 */
class StreakNameFragmentDirections private constructor() {
  public companion object {
    /**
     * The defaults set afterStreak to true and everything else to false, 0 or null, and they are
     * forwarded unchanged.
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
     * scope and enterFrom are required; the optional wordText and openWord flag are passed through
     * as given.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = NestedGraphStreakDirections.actionGlobalSearchWordFragment(scope,
        enterFrom, wordText, openWord)

    /**
     * Every argument, including the -1 colour defaults, reaches the nested graph action in the
     * same order.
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
