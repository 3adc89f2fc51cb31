/*
 * Builds NavDirections for the user streak screen. It has one local action to the streak name
 * screen, plus wrappers that pass their arguments unchanged to the matching
 * NestedGraphStreakDirections actions. The constructor is private, so callers use only the
 * companion functions.
 */
package com.talvelio.ui.main.streak

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphStreakDirections
import com.talvelio.R

public class UserStreakFragmentDirections private constructor() {
  public companion object {
    /**
     * This action takes no arguments, so the directions carry only the action ID.
     */
    public fun actionUserStreakFragmentToStreakNameFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userStreakFragment_to_streakNameFragment)

    /**
     * Each argument is forwarded by position, so this parameter order must match
     * NestedGraphStreakDirections.actionStreakToOffer.
     */
    public fun actionStreakToOffer(
      afterStreak: Boolean = true,
      courseItemId: Long = 0L,
      requireCourseItem: Boolean = false,
      fromSubscriptionManagement: Boolean = false,
      aiOfferAccountId: String? = null,
    ): NavDirections = NestedGraphStreakDirections.actionStreakToOffer(
        afterStreak,courseItemId,requireCourseItem,fromSubscriptionManagement,aiOfferAccountId)

    /**
     * scope and enterFrom are required, while wordText and openWord default to null and false.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = NestedGraphStreakDirections.actionGlobalSearchWordFragment(
        scope,enterFrom,wordText,openWord)

    /**
     * All seventeen arguments are forwarded by position. Many share a type (String, Boolean, Int),
     * so reordering either list would swap values without a compile error.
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
    ): NavDirections = NestedGraphStreakDirections.actionGlobalConfirmationDialogFragment(
        title,description,rightButtonTitle,leftButtonTitle,centerButtonTitle,resultKey,showIcon,
        showTitle,cancelable,requestKey,showRightButton,showLeftButton,showCenterButton,
        rightButtonColor,leftButtonColor,centerButtonColor,isBigRightButton)
  }
}
