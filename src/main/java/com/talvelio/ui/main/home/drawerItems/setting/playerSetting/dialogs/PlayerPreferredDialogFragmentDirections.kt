/*
 * Exposes the navigation actions reachable from the player preference dialog. Each function
 * forwards its arguments unchanged to the function of the same name in
 * NestedGraphSettingDirections and returns the resulting NavDirections. The private constructor
 * leaves the companion functions as the only entry points.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

class PlayerPreferredDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalEditGoalSettingFragment(): NavDirections =
                    NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

        fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
                    NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

        /**
         * wordText defaults to null and openWord to false. Both defaults are passed on explicitly,
         * so a caller that omits them gets these values.
         */
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false,
        ): NavDirections = NestedGraphSettingDirections.actionGlobalSearchWordFragment(
                    scope, enterFrom, wordText, openWord)

        /**
         * Arguments are forwarded by position, and ten of them are Strings. Reordering the
         * parameters here or in the target function would compile and still put titles and keys
         * into the wrong slots. The three visibility flags default to true, the three colours to
         * -1 and isBigRightButton to false.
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
        ): NavDirections = NestedGraphSettingDirections.actionGlobalConfirmationDialogFragment(
                    title, description, rightButtonTitle, leftButtonTitle, centerButtonTitle,
                    resultKey, showIcon, showTitle, cancelable, requestKey, showRightButton,
                    showLeftButton, showCenterButton, rightButtonColor, leftButtonColor,
                    centerButtonColor, isBigRightButton)
    }
}
