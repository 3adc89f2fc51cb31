/*
 * Exposes the navigation actions reachable from the storage dialog. Each one builds its
 * NavDirections by forwarding every argument unchanged to the same-named function in
 * NestedGraphSettingDirections. The private constructor leaves only the companion functions
 * usable. Defaults declared here apply whenever a caller leaves those parameters out.
 */
package com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs

import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections

class StorageDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalEditGoalSettingFragment(): NavDirections =
            NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

        fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
            NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

        /**
         * A call that passes only scope and enterFrom forwards wordText as null and openWord as
         * false.
         */
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false,
        ): NavDirections = NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText, openWord)

        /**
         * The first ten parameters are required. The three show flags default to true, the three
         * colours default to -1 and isBigRightButton defaults to false. All seventeen are passed
         * on in their declared order.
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
            isBigRightButton,
        )
    }
}
