/*
 * Gives the goal settings screen its navigation actions by forwarding each call unchanged to the
 * matching action in NestedGraphSettingDirections. The private constructor leaves the companion
 * functions as the only entry points, and each returns whatever NavDirections the graph-level
 * action builds.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

class GoalSettingsFragmentDirections private constructor() {
    companion object {
        /**
         * wordText and openWord are optional here, defaulting to null and false before being
         * passed on.
         */
        fun actionGlobalSearchWordFragment(scope: String, enterFrom: String, wordText: String? = null, openWord: Boolean = false): NavDirections = NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText, openWord)
        fun actionGlobalEditGoalSettingFragment(): NavDirections = NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()
        fun actionGlobalMemoryManagementSettingFragment(): NavDirections = NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()
        /**
         * Ten arguments are required; the show flags default to true, the colours to -1 and
         * isBigRightButton to false, and all are passed on in the same order.
         */
        fun actionGlobalConfirmationDialogFragment(title: String, description: String, rightButtonTitle: String, leftButtonTitle: String, centerButtonTitle: String, resultKey: String, showIcon: Boolean, showTitle: Boolean, cancelable: Boolean, requestKey: String, showRightButton: Boolean = true, showLeftButton: Boolean = true, showCenterButton: Boolean = true, rightButtonColor: Int = -1, leftButtonColor: Int = -1, centerButtonColor: Int = -1, isBigRightButton: Boolean = false): NavDirections = NestedGraphSettingDirections.actionGlobalConfirmationDialogFragment(title, description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton, rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
    }
}
