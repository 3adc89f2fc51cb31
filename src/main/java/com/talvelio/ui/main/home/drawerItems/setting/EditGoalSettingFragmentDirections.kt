/*
 * Supplies the navigation actions available from the goal-editing settings screen. It has no
 * action of its own: both functions forward every argument unchanged to
 * MobileNavigationDirections, which builds the action id and argument bundle. The private
 * constructor leaves the companion functions as the only entry point.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

class EditGoalSettingFragmentDirections private constructor() {
  companion object {
    /**
     * This targets MobileNavigationDirections, while the design settings screen uses
     * NestedGraphSettingDirections for its search action.
     */
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText,
        openWord)

    /**
     * Only the first ten parameters are required; the omitted trailing ones reach the delegate as
     * true, -1 and false.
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
    ): NavDirections = MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title, description,
        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton, rightButtonColor,
        leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
