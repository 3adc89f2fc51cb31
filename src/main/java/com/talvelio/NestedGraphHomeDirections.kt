/*
 * Builds NavDirections for the global search-word and confirmation-dialog actions. It forwards
 * each argument, unchanged and in order, to MobileNavigationDirections. No state is kept, so the
 * functions can be called in any order.
 */
package com.talvelio

import androidx.navigation.NavDirections

/**
 * The private constructor prevents instances, so only the companion functions are used.
 */
class NestedGraphHomeDirections private constructor() {
    companion object {
        /**
         * Callers get the defaults declared here (wordText null, openWord false), because every
         * value is then passed on explicitly.
         */
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false
        ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope,
            enterFrom, wordText, openWord)

        /**
         * Arguments are forwarded positionally, so their order must match the delegate's.
         * Reordering parameters of the same type would silently swap them. Omitted trailing values
         * show all three buttons, use colors of -1 and leave isBigRightButton false.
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
        ): NavDirections =
            MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title,
                description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey,
                showIcon, showTitle, cancelable, requestKey, showRightButton, showLeftButton,
                showCenterButton, rightButtonColor, leftButtonColor, centerButtonColor,
                isBigRightButton)
    }
}
