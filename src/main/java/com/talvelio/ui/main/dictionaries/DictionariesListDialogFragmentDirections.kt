/*
 * Builds navigation actions for the dictionaries list dialog by passing each call unchanged to the
 * shared MobileNavigationDirections factory and returning the NavDirections it produces. Nothing
 * here holds state.
 */
package com.talvelio.ui.main.dictionaries

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

/**
 * The constructor is private, so the companion functions are the only entry points.
 */
class DictionariesListDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false
        ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText, openWord)

        /**
         * Arguments are forwarded by position, so this parameter order must match the shared
         * factory's. Reordering parameters here would silently swap values that share a type, such
         * as the three button titles or the three button colors.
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
        ): NavDirections = MobileNavigationDirections.actionGlobalConfirmationDialogFragment(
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
