/*
 * Lists the global navigation actions available from the accent dialog. Each companion function
 * forwards its arguments unchanged to NestedGraphSettingDirections, so destinations and arguments
 * match those of the nested setting graph, and the private constructor permits no instances.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

class LeitnerSentenceReaderAccentDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalEditGoalSettingFragment(): NavDirections =
            NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

        fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
            NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

        /**
         * When left out, wordText defaults to null and openWord defaults to false.
         */
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false
        ): NavDirections = NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText, openWord)
    }
}
