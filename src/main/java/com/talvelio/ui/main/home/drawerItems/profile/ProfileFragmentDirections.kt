/*
 * Builds the navigation actions that leave the profile screen as AndroidX NavDirections objects,
 * each pairing an action id with an argument Bundle. Companion factory functions are the only
 * entry point: the two profile-specific actions wrap their parameters in private data classes,
 * while the two global actions forward unchanged to MobileNavigationDirections. Each Bundle is
 * built only when `arguments` is read, so a direction object holds plain values until then.
 */
package com.talvelio.ui.main.home.drawerItems.profile

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R

/**
 * The private constructor means the class is never instantiated; callers use only the companion
 * functions.
 */
class ProfileFragmentDirections private constructor() {
  companion object {
    /**
     * The avatar may be null or omitted; omitted gives an empty string, and either value goes into
     * the Bundle as is.
     */
    fun actionProfileFragmentToRemoveAvatarDialogFragment(avatar: String? = ""): NavDirections =
        ActionProfileFragmentToRemoveAvatarDialogFragment(avatar)

    /**
     * The ten leading parameters are required and the seven button options have defaults. All are
     * passed positionally, so their order must match the data class constructor below.
     */
    fun actionProfileFragmentToConfirmationDialogFragment(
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
    ): NavDirections = ActionProfileFragmentToConfirmationDialogFragment(
        title,
        description,
        rightButtonTitle,
        leftButtonTitle,
        centerButtonTitle,
        resultKey,
        showIcon,
        showTitle,
        cancelable,
        requestKey,
        showRightButton,
        showLeftButton,
        showCenterButton,
        rightButtonColor,
        leftButtonColor,
        centerButtonColor,
        isBigRightButton
        )

    /**
     * Passes its arguments through unchanged, so the resulting action id and keys are those of the
     * shared global action.
     */
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * Takes the same parameters as the profile confirmation action but uses the global action id
     * instead of the profile-specific one.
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
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }

  /**
   * Being a data class, two directions with the same avatar compare equal.
   */
  private data class ActionProfileFragmentToRemoveAvatarDialogFragment(
    val avatar: String? = ""
  ) : NavDirections {
    override val actionId: Int = R.id.action_profileFragment_to_removeAvatarDialogFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is created on every read, so changing a returned Bundle does not affect
        // later reads.
        val result = Bundle()
        result.putString("avatar", this.avatar)
        return result
      }
  }

  private data class ActionProfileFragmentToConfirmationDialogFragment(
    val title: String,
    val description: String,
    val rightButtonTitle: String,
    val leftButtonTitle: String,
    val centerButtonTitle: String,
    val resultKey: String,
    val showIcon: Boolean,
    val showTitle: Boolean,
    val cancelable: Boolean,
    val requestKey: String,
    val showRightButton: Boolean = true,
    val showLeftButton: Boolean = true,
    val showCenterButton: Boolean = true,
    val rightButtonColor: Int = -1,
    val leftButtonColor: Int = -1,
    val centerButtonColor: Int = -1,
    val isBigRightButton: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_profileFragment_to_ConfirmationDialogFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("description", this.description)
        // The three button title keys use snake_case while the other keys use camelCase. Each key
        // must match exactly what the destination reads.
        result.putString("right_button_title", this.rightButtonTitle)
        result.putString("left_button_title", this.leftButtonTitle)
        result.putString("center_button_title", this.centerButtonTitle)
        result.putString("resultKey", this.resultKey)
        result.putBoolean("showIcon", this.showIcon)
        result.putBoolean("showTitle", this.showTitle)
        result.putBoolean("cancelable", this.cancelable)
        result.putBoolean("showRightButton", this.showRightButton)
        result.putBoolean("showLeftButton", this.showLeftButton)
        result.putBoolean("showCenterButton", this.showCenterButton)
        // Colors are stored as plain ints. A default of -1 is written as -1 and not left out.
        result.putInt("rightButtonColor", this.rightButtonColor)
        result.putInt("leftButtonColor", this.leftButtonColor)
        result.putInt("centerButtonColor", this.centerButtonColor)
        // requestKey is written after the color keys although it is the tenth parameter; order
        // does not matter because Bundle lookups go by key.
        result.putString("requestKey", this.requestKey)
        result.putBoolean("isBigRightButton", this.isBigRightButton)
        return result
      }
  }
}
