/*
 * Exposes the global navigation actions of the settings graph from this dialog. Each function
 * forwards its arguments unchanged to NestedGraphSettingDirections and returns the NavDirections
 * it builds.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

/**
 * The private constructor prevents instances, so callers use only the companion functions.
 */
class LeitnerDefaultDefinitionDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalEditGoalSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

    fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

    /**
     * wordText defaults to null and openWord to false, so a caller may pass only scope and
     * enterFrom.
     */
    fun actionGlobalSearchWordFragment(
        scope: String,
        enterFrom: String,
        wordText: String? = null,
        openWord: Boolean = false
    ): NavDirections =
    NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText, openWord)

    /**
     * Only the first ten parameters are required. The three show flags default to true, the three
     * colors to -1 and isBigRightButton to false. All seventeen values are forwarded in the same
     * order.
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
      cancelable, requestKey, showRightButton, showLeftButton, showCenterButton, rightButtonColor,
      leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
