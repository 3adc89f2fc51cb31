/*
 * Lists the navigation actions available from the English font setting screen, and each one
 * forwards its arguments to the function of the same name on NestedGraphSettingDirections. The
 * private constructor leaves the companion as the only way to reach them. Each call only builds a
 * NavDirections value, which has no effect until it is handed to a navigation controller;
 * @CheckResult flags calls whose result is thrown away.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

public class ChangeEnglishFontSettingFragmentDirections private constructor() {
  public companion object {
    @CheckResult
    public fun actionGlobalEditGoalSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

    @CheckResult
    public fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

    /**
     * Only scope and enterFrom are required, because wordText defaults to null and openWord
     * defaults to false.
     */
    @CheckResult
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * The first ten parameters have no defaults and must be supplied. All three buttons default to
     * shown, each button color defaults to -1, and isBigRightButton defaults to false.
     */
    @CheckResult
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
        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
        showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
