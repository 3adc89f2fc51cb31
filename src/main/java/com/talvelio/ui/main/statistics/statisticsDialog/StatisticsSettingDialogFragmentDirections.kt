/*
 * Builds the navigation actions that start from the statistics setting dialog. One action is local
 * and carries a description string to the no-username dialog. The other two forward to the global
 * actions in MobileNavigationDirections with their arguments unchanged. The private constructor
 * leaves the companion functions as the only entry points.
 */
package com.talvelio.ui.main.statistics.statisticsDialog

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R

class StatisticsSettingDialogFragmentDirections private constructor() {
  /**
   * Being a private data class, two instances with the same description compare equal, and callers
   * only ever see it as NavDirections.
   */
  private data class ActionStatisticsSettingDialogFragmentToNoUsernameDialogFragment(
    public val description: String
  ) : NavDirections {
    /**
     * The navigation controller uses this id to find the target destination in the graph.
     */
    override val actionId: Int = R.id.action_statisticsSettingDialogFragment_to_noUsernameDialogFragment

    /**
     * Each read builds a new Bundle, and the receiving destination must read the value under the
     * same "description" key.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("description", this.description)
        return result
      }
  }

  public companion object {
    public fun actionStatisticsSettingDialogFragmentToNoUsernameDialogFragment(description: String):
        NavDirections = ActionStatisticsSettingDialogFragmentToNoUsernameDialogFragment(description)

    /**
     * The default values match the global action, so leaving an argument out gives the same result
     * as calling MobileNavigationDirections directly.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope,
        enterFrom, wordText, openWord)

    /**
     * The ten arguments without defaults are required; the show flags, the -1 colour defaults and
     * isBigRightButton are passed through as given.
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
      isBigRightButton: Boolean = false,
    ): NavDirections = MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title,
        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
        showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
