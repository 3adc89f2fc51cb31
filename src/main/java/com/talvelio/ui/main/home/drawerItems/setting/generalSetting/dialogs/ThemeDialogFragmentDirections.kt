/*
 * Exposes the navigation actions reachable from the theme dialog. Each function delegates
 * unchanged to NestedGraphSettingDirections, passing the same arguments and repeating the same
 * defaults. The private constructor means the class is only used through its companion functions.
 */
package com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

class ThemeDialogFragmentDirections private constructor() {
    companion object {
        /**
         * Takes no arguments and returns the shared action unchanged.
         */
        fun actionGlobalEditGoalSettingFragment(): NavDirections {
            return NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()
        }

        fun actionGlobalMemoryManagementSettingFragment(): NavDirections {
            return NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()
        }

        /**
         * wordText defaults to null and openWord to false. All four values are passed by position,
         * so their order must match the target function's parameters.
         */
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false
        ): NavDirections {
            return NestedGraphSettingDirections.actionGlobalSearchWordFragment(
                scope,
                enterFrom,
                wordText,
                openWord
            )
        }

        /**
         * All 17 values are passed by position, so any reordering on either side would silently
         * swap arguments of the same type. The three show flags default to true, the three colors
         * to -1, and isBigRightButton to false.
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
        ): NavDirections {
            return NestedGraphSettingDirections.actionGlobalConfirmationDialogFragment(
                title,
                description,
                rightButtonTitle,
                leftButtonTitle,
                centerButtonTitle,
                resultKey,
                showIcon,
                showTitle,
                cancelable,
                requestKey,
                showRightButton,
                showLeftButton,
                showCenterButton,
                rightButtonColor,
                leftButtonColor,
                centerButtonColor,
                isBigRightButton
            )
        }
    }
}
