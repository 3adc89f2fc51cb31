/*
 * Exposes the global navigation actions reachable from the word sheet, passing each call unchanged
 * to MobileNavigationDirections and returning its NavDirections.
 */
package com.talvelio.ui.main.wordBottomSheet

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class WordBottomSheetDialogFragmentDirections private constructor() {
  companion object {
    /**
     * Opens the word search. If the caller omits them, wordText defaults to null and openWord to
     * false.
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
     * Opens the confirmation dialog. The three show flags default to true, the three colors to -1
     * and isBigRightButton to false, and all are passed on as given.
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
        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton, rightButtonColor,
        leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
