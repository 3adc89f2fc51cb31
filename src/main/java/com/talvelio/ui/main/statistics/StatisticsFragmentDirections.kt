/*
 * Builds the NavDirections used to leave the statistics screen. One local action opens the
 * statistics settings dialog. Two global actions pass their arguments straight to
 * MobileNavigationDirections. The private constructor leaves the companion functions as the only
 * entry points.
 */
package com.talvelio.ui.main.statistics

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R

class StatisticsFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries no arguments, only the action id.
     */
    fun actionStatisticsFragmentToStatisticsSettingDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_statisticsFragment_to_statisticsSettingDialogFragment)

    /**
     * Arguments are passed in the same order; wordText defaults to null and openWord to false.
     */
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * By default all three buttons are shown, the three colours are -1 and isBigRightButton is
     * false; arguments must stay in the order MobileNavigationDirections expects.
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
    ): NavDirections =
        MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title, description,
        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
