/*
 * Gives the confirmation dialog two global navigation actions as factory functions. Each one
 * passes its arguments unchanged to MobileNavigationDirections and returns the NavDirections built
 * there. The private constructor leaves the companion functions as the only entry points.
 */
package com.talvelio.ui.dialog

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

class ConfirmationDialogFragmentDirections private constructor() {
    companion object {
        /**
         * wordText defaults to null and openWord to false, so a caller needs to pass only scope
         * and enterFrom.
         */
        fun actionGlobalSearchWordFragment(scope: String, enterFrom: String, wordText: String? = null, openWord: Boolean = false): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(
            scope = scope,
            enterFrom = enterFrom,
            wordText = wordText,
            openWord = openWord
        )

        /**
         * The first ten parameters have no defaults. The three show flags default to true, the
         * three colors to -1 and isBigRightButton to false, and these defaults are applied here
         * before forwarding.
         */
        fun actionGlobalConfirmationDialogFragment(title: String, description: String, rightButtonTitle: String, leftButtonTitle: String, centerButtonTitle: String, resultKey: String, showIcon: Boolean, showTitle: Boolean, cancelable: Boolean, requestKey: String, showRightButton: Boolean = true, showLeftButton: Boolean = true, showCenterButton: Boolean = true, rightButtonColor: Int = -1, leftButtonColor: Int = -1, centerButtonColor: Int = -1, isBigRightButton: Boolean = false): NavDirections = MobileNavigationDirections.actionGlobalConfirmationDialogFragment(
            title = title,
            description = description,
            rightButtonTitle = rightButtonTitle,
            leftButtonTitle = leftButtonTitle,
            centerButtonTitle = centerButtonTitle,
            resultKey = resultKey,
            showIcon = showIcon,
            showTitle = showTitle,
            cancelable = cancelable,
            requestKey = requestKey,
            showRightButton = showRightButton,
            showLeftButton = showLeftButton,
            showCenterButton = showCenterButton,
            rightButtonColor = rightButtonColor,
            leftButtonColor = leftButtonColor,
            centerButtonColor = centerButtonColor,
            isBigRightButton = isBigRightButton
        )
    }
}
