/*
 * Exposes two global navigation actions from the popup bottom sheet by forwarding every argument
 * unchanged to MobileNavigationDirections, so the caller receives the NavDirections built there.
 * The private constructor blocks instances, which leaves the companion functions as the only entry
 * points.
 */
package com.talvelio.ui.main.popUpDialog

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

class PopupBottomSheetDialogFragmentDirections private constructor() {
    companion object {
        /**
         * scope and enterFrom are required, while wordText defaults to null and openWord defaults
         * to false.
         */
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false
        ): NavDirections =
            MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText,
          openWord)

        /**
         * The three show flags default to true and the three colors default to -1. The arguments
         * are passed by position in the same order the target function declares, so adding or
         * reordering a parameter means matching its position there.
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
            MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title, description,
          rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
          showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
          rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
    }
}
