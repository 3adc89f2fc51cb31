/*
 * Gives the add-part-comment sheet two global navigation actions by passing each call, with its
 * arguments unchanged, to MobileNavigationDirections. The private constructor leaves only the
 * companion functions usable.
 */
package com.talvelio.ui.main.part.addPartComment

import androidx.navigation.NavDirections

import com.talvelio.MobileNavigationDirections

class AddPartCommentBottomSheetDialogFragmentDirections private constructor() {
    companion object {
        /**
         * wordText defaults to null and openWord to false, so callers may pass only scope and
         * enterFrom.
         */
        fun actionGlobalSearchWordFragment(
    scope: String,
    enterFrom: String,
    wordText: String? = null,
    openWord: Boolean = false
  ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
      wordText, openWord)

        /**
         * The show flags default to true, the three button colors to -1 and isBigRightButton to
         * false, while resultKey and requestKey must always be given.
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
          MobileNavigationDirections.actionGlobalConfirmationDialogFragment(
      title, description, rightButtonTitle, leftButtonTitle, centerButtonTitle,
      resultKey, showIcon, showTitle, cancelable, requestKey, showRightButton, showLeftButton,
      showCenterButton, rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton
  )

    }
}
