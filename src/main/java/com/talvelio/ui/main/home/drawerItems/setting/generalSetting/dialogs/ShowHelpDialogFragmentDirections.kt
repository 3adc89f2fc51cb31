/*
 * Exposes the global navigation actions reachable from the show-help dialog. Each function
 * forwards unchanged to NestedGraphSettingDirections, so both produce identical NavDirections, and
 * the private constructor leaves the companion functions as the only entry point.
 */
package com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

class ShowHelpDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalEditGoalSettingFragment(): NavDirections =
            NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

        fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
            NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

        /**
         * Leaving out the last two arguments passes wordText = null and openWord = false; for
         * example, actionGlobalSearchWordFragment("a", "b") forwards ("a", "b", null, false).
         */
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false
        ): NavDirections = NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText, openWord)
    }
}
