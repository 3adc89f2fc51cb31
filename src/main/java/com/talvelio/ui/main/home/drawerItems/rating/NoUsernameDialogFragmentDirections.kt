/*
 * Builds the navigation actions available from the no-username dialog. One local action leads to
 * the profile screen with no arguments, and two global actions pass their parameters on unchanged
 * to MobileNavigationDirections. The private constructor leaves the companion object as the only
 * way in, and the defaults on the trailing parameters let callers supply only the leading required
 * ones.
 */
package com.talvelio.ui.main.home.drawerItems.rating

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R

class NoUsernameDialogFragmentDirections private constructor() {
    companion object {
        /**
         * ActionOnlyNavDirections carries only the action id and no argument bundle, which matches
         * how the profile button uses it.
         */
        fun actionNoUsernameToProfileFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_no_username_to_profileFragment)

        /**
         * Arguments are forwarded by position in declaration order, so reordering either list
         * would swap same-typed values such as the three button titles without any compile error.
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
                isBigRightButton)

        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false
        ): NavDirections =
                MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText,
                        openWord)
    }
}
