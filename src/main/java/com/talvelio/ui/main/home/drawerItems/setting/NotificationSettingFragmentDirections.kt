/*
 * Lists the navigation actions for the notification settings screen: goal editing, memory
 * management, word search and a confirmation dialog. Each method only hands its arguments to the
 * action of the same name on NestedGraphSettingDirections and returns that NavDirections, keeping
 * no state.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

class NotificationSettingFragmentDirections private constructor() {
  companion object {
    fun actionGlobalEditGoalSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

    fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

    /**
     * wordText may be null and openWord defaults to false, so a caller can open the search with
     * only scope and enterFrom.
     */
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = NestedGraphSettingDirections
        .actionGlobalSearchWordFragment(scope,enterFrom,wordText,openWord)

    /**
     * Button visibility flags default to true and colors to -1. These defaults are filled in here
     * before the call, so they reach the target even when the caller leaves them out.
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
    ): NavDirections = NestedGraphSettingDirections
        .actionGlobalConfirmationDialogFragment(title,description,rightButtonTitle,leftButtonTitle,centerButtonTitle,resultKey,showIcon,showTitle,cancelable,requestKey,showRightButton,showLeftButton,showCenterButton,rightButtonColor,leftButtonColor,centerButtonColor,isBigRightButton)
  }
}
