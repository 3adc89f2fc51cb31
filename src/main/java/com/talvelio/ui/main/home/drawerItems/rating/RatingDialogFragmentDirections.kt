/*
 * Exposes the navigation actions available from the rating dialog, each one forwarding its
 * arguments in the same order to MobileNavigationDirections and returning the NavDirections it
 * builds. The private constructor leaves the companion functions as the only entry points, so
 * callers use the two actions under this dialog's own name.
 */
package com.talvelio.ui.main.home.drawerItems.rating

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

class RatingDialogFragmentDirections private constructor() {
    companion object {
        /**
         * Only scope and enterFrom are required, so a call such as
         * actionGlobalSearchWordFragment("a", "b") forwards wordText as null and openWord as
         * false.
         */
        fun actionGlobalSearchWordFragment(
            scope:String,
            enterFrom:String,
            wordText:String? = null,
            openWord:Boolean = false
        ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText, openWord)

        /**
         * The first ten parameters have no default and must always be given. The last seven
         * default to showing all three buttons, passing -1 for each button color and false for
         * isBigRightButton, and all seven are forwarded unchanged.
         */
        @Suppress("LOCAL_VARIABLE_EARLY_DECLARATION")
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
                MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title, description,
                        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
                        showTitle, cancelable, requestKey, showRightButton, showLeftButton,
                        showCenterButton, rightButtonColor, leftButtonColor, centerButtonColor,
                        isBigRightButton)
    }
}
