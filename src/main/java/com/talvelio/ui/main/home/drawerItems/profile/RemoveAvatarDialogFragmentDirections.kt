/*
 * Navigation directions reachable from the remove-avatar dialog. Each function only forwards its
 * arguments, defaults included, to the matching global action in MobileNavigationDirections. That
 * shared action builds the NavDirections. The private constructor leaves the companion functions
 * as the only entry points.
 */
package com.talvelio.ui.main.home.drawerItems.profile

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

class RemoveAvatarDialogFragmentDirections private constructor() {
  companion object {
    /**
     * wordText defaults to null and openWord to false, matching the global action.
     */
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * Only the last seven parameters have defaults: each button is shown, each color is -1 and the
     * right button is not big. Every other value must be passed in.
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
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
