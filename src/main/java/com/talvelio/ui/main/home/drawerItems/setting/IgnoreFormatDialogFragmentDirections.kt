/*
 * Provides navigation actions for IgnoreFormatDialogFragment. Each function forwards its arguments
 * unchanged to the matching global action in NestedGraphSettingDirections and returns the
 * NavDirections it gets back. The constructor is private, so callers use only the companion
 * functions.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

class IgnoreFormatDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalEditGoalSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

    fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

    /**
     * When wordText and openWord are omitted, null and false are forwarded.
     */
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = NestedGraphSettingDirections.actionGlobalSearchWordFragment(
        scope,
        enterFrom,
        wordText,
        openWord)

    /**
     * Ten arguments are required. The show flags default to true, the colors to -1 and
     * isBigRightButton to false. All values are passed by position, so any change to the order
     * must match the callee's parameter order.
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
    ): NavDirections = NestedGraphSettingDirections.actionGlobalConfirmationDialogFragment(
        title,
        description,
        rightButtonTitle,
        leftButtonTitle,
        centerButtonTitle,
        resultKey,
        showIcon,
        showTitle,
        cancelable,
        requestKey,
        showRightButton,
        showLeftButton,
        showCenterButton,
        rightButtonColor,
        leftButtonColor,
        centerButtonColor,
        isBigRightButton)
  }
}
