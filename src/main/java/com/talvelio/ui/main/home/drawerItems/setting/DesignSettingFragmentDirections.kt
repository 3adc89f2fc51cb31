/*
 * Builds the navigation actions that leave the design settings screen, each returned as a
 * NavDirections that a NavController reads for its action id and argument bundle. Only one action
 * is defined here: it carries a ThemeState to the theme dialog. The other four functions forward
 * their arguments unchanged to NestedGraphSettingDirections. The private constructor leaves the
 * companion functions as the only entry point.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections
import com.talvelio.R
import com.talvelio.usecase.appSettingManager.ThemeState
import java.io.Serializable

class DesignSettingFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with equal themeState are equal, so repeated requests for
   * the same theme compare equal.
   */
  private data class ActionDesignSettingFragmentToThemeDialogFragment(
    val themeState: ThemeState
  ) : NavDirections {
    override val actionId: Int = R.id.action_designSettingFragment_to_themeDialogFragment

    /**
     * The Bundle is rebuilt on every read of arguments, so later changes to the bundle do not
     * affect this object.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The branch is chosen from the ThemeState class, not the instance, so every call takes
        // the same path; an enum ThemeState goes to putSerializable because Kotlin enums are
        // Serializable.
        if (Parcelable::class.java.isAssignableFrom(ThemeState::class.java)) {
          result.putParcelable("themeState", this.themeState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ThemeState::class.java)) {
          result.putSerializable("themeState", this.themeState as Serializable)
        } else {
          // This throws when arguments is read, not when the action is created.
          throw UnsupportedOperationException(ThemeState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * The action is built directly with the given themeState; no null or validity check happens
     * here.
     */
    fun actionDesignSettingFragmentToThemeDialogFragment(themeState: ThemeState): NavDirections =
        ActionDesignSettingFragmentToThemeDialogFragment(themeState)

    fun actionGlobalEditGoalSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

    fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

    /**
     * Omitted wordText and openWord arrive in the delegate as null and false.
     */
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText,
        openWord)

    /**
     * Omitted trailing arguments arrive as true for each show flag, -1 for each colour and false
     * for isBigRightButton.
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
    ): NavDirections = NestedGraphSettingDirections.actionGlobalConfirmationDialogFragment(title, description,
        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton, rightButtonColor,
        leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
