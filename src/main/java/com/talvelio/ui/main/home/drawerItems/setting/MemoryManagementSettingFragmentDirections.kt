/*
 * Holds the navigation actions for the memory management screen, reached only through the
 * companion object because the constructor is private. Each method forwards its arguments,
 * defaults included, to the action of the same name on MobileNavigationDirections, not on the
 * nested settings graph that the other screens here use. It returns the resulting NavDirections.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

class MemoryManagementSettingFragmentDirections private constructor() {
  companion object {
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = MobileNavigationDirections
        .actionGlobalSearchWordFragment(scope,enterFrom,wordText,openWord)

    /**
     * Ten arguments are required; the last seven take their defaults when omitted.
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
    ): NavDirections = MobileNavigationDirections
        .actionGlobalConfirmationDialogFragment(title,description,rightButtonTitle,leftButtonTitle,centerButtonTitle,resultKey,showIcon,showTitle,cancelable,requestKey,showRightButton,showLeftButton,showCenterButton,rightButtonColor,leftButtonColor,centerButtonColor,isBigRightButton)
  }
}
