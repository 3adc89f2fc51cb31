/*
 * Exposes the global actions reachable from the Farsi font settings screen as NavDirections. Each
 * function forwards its arguments unchanged to NestedGraphSettingDirections, so destination IDs
 * and argument keys are defined in one place. The private constructor leaves only the companion
 * functions usable.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import androidx.navigation.NavDirections

import com.talvelio.NestedGraphSettingDirections

class ChangeFarsiFontSettingFragmentDirections private constructor() {
    companion object {
        fun actionGlobalEditGoalSettingFragment(): NavDirections = NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

        fun actionGlobalMemoryManagementSettingFragment(): NavDirections = NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

        /**
         * wordText and openWord default to null and false, so a caller can open the search screen
         * with only scope and enterFrom.
         */
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false,
        ): NavDirections = NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope,
            enterFrom, wordText, openWord)

        /**
         * Arguments are forwarded by position in declaration order, so reordering either signature
         * would silently swap same-typed Strings or Booleans. The visibility flags default to
         * true, the colors to -1 and isBigRightButton to false, so callers pass only what differs.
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
            isBigRightButton: Boolean = false,
        ): NavDirections =
            NestedGraphSettingDirections.actionGlobalConfirmationDialogFragment(
            title, description, rightButtonTitle, leftButtonTitle, centerButtonTitle,
            resultKey, showIcon, showTitle, cancelable, requestKey, showRightButton,
            showLeftButton, showCenterButton, rightButtonColor, leftButtonColor,
            centerButtonColor, isBigRightButton)
    }
}
