/*
 * Gives this screen's navigation code entry points for the app-wide global actions. Each function
 * forwards its arguments unchanged to MobileNavigationDirections and returns the NavDirections
 * built there, so argument order and defaults must stay in step with that class.
 */
package com.talvelio.ui.main.home.drawerItems.aboutUs

import androidx.navigation.NavDirections

import com.talvelio.MobileNavigationDirections

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class AboutUsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * Colour arguments default to -1 and the show flags to true; values pass straight through, so
     * what -1 means is decided by the dialog that reads them.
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
    ): NavDirections = MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title,
        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
        showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor,
        centerButtonColor, isBigRightButton)
  }
}
