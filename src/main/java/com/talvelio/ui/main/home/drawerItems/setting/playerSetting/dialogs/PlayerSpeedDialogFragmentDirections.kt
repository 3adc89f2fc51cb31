/*
 * Lists the navigation actions available from the speed dialog. Each function delegates to the
 * same-named global action in NestedGraphSettingDirections. The private constructor leaves only
 * the companion functions.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

class PlayerSpeedDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalEditGoalSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

    fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

    /**
     * wordText and openWord default to null and false and are passed through unchanged.
     */
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope,
        enterFrom, wordText, openWord)
  }
}
