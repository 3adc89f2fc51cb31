/*
 * Lists the navigation actions reachable from the default-pronunciation dialog. Each one is a
 * global action that only delegates to NestedGraphSettingDirections and returns its NavDirections
 * unchanged.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

/**
 * No instances are made: the private constructor leaves the companion functions as the only entry
 * points.
 */
class LeitnerDefaultPronunciationDialogFragmentDirections private
    constructor() {
  public companion object {
    public fun actionGlobalEditGoalSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

    public fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

    /**
     * scope and enterFrom are required. wordText defaults to null and openWord to false, and all
     * four are forwarded in the same order.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * Arguments are forwarded by position, so any change to the parameter order in
     * NestedGraphSettingDirections must be mirrored here. Only the last seven parameters have
     * defaults, and the three colors default to -1.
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
      isBigRightButton: Boolean = false
    ): NavDirections = NestedGraphSettingDirections.actionGlobalConfirmationDialogFragment(title,
        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor,
        isBigRightButton)
  }
}
