/*
 * Exposes the two global navigation actions to this sheet by forwarding every argument, in order
 * and unchanged, to MobileNavigationDirections. The private constructor leaves the companion
 * functions as the only entry points.
 */
package com.talvelio.ui.main.part.report

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

class AddReportBottomSheetDialogFragmentDirections private constructor() {
  companion object {
    /**
     * Callers usually pass only scope and enterFrom; wordText then stays null and openWord false.
     */
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * The ten leading arguments are required; all three buttons show by default, isBigRightButton
     * is off, and the three colors are passed on as -1 unless the caller sets them.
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
    ): NavDirections = MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title,
        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
        showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
