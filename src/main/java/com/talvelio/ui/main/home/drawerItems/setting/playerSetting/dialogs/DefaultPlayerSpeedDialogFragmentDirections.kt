/*
 * Lists the navigation actions reachable from the speed dialog. Each one forwards its arguments
 * unchanged to NestedGraphSettingDirections, so these actions stay the same as the setting graph's
 * global actions. The private constructor leaves the companion functions as the only way in.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

class DefaultPlayerSpeedDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalEditGoalSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

    fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

    /**
     * scope and enterFrom are required. If only those two are given, wordText is sent as null and
     * openWord as false.
     */
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections =
        NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText,
        openWord)

    /**
     * The first ten parameters are required. With only those ten, all three buttons are shown,
     * each button colour is -1 and isBigRightButton is false. resultKey and requestKey are passed
     * through as separate strings.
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
        NestedGraphSettingDirections.actionGlobalConfirmationDialogFragment(title, description,
        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
