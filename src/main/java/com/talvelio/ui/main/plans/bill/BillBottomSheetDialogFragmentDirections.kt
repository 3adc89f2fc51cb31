/*
 * Provides the navigation actions that can be taken from the bill bottom sheet, as NavDirections
 * factories. The private constructor leaves only the companion functions for callers. One action
 * returns home without arguments. The global actions delegate to MobileNavigationDirections, so
 * their parameters and defaults must stay in step with it.
 */
package com.talvelio.ui.main.plans.bill

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R

public class BillBottomSheetDialogFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries only the action id and an empty argument Bundle.
     */
    public fun actionBillBottomSheetDialogFragmentToNavHome(): NavDirections =
        ActionOnlyNavDirections(R.id.action_billBottomSheetDialogFragment_to_nav_home)

    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections =
        MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText,
        openWord)

    /**
     * Arguments are forwarded positionally in declaration order, so reordering the parameters here
     * or in MobileNavigationDirections must be done in both places.
     */
    public fun actionGlobalConfirmationDialogFragment(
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
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
