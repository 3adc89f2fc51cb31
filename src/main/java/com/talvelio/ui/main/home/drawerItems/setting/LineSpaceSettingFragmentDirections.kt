/*
 * Gives the line-spacing settings screen its navigation actions. Each method only forwards its
 * arguments to the action of the same name on NestedGraphSettingDirections and returns that
 * NavDirections unchanged, for a NavController to follow. No state is kept between calls.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

/**
 * The private constructor keeps the class from being created, so callers reach the actions only
 * through the companion object.
 */
class LineSpaceSettingFragmentDirections private constructor() {
  companion object {
    fun actionGlobalEditGoalSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

    fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = NestedGraphSettingDirections
        .actionGlobalSearchWordFragment(scope,enterFrom,wordText,openWord)

    /**
     * All seventeen arguments pass through in declared order, so a change to the target's
     * parameter list must be made here as well.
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
