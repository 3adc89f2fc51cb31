/*
 * Builds the navigation requests that leave the Leitner remove-words screen. Each companion
 * function returns a NavDirections whose actionId picks the destination and whose arguments Bundle
 * carries the parameters. The local confirmation-dialog action writes its fields into a Bundle
 * under fixed string keys each time arguments is read. The two global actions hand their
 * parameters unchanged to NestedGraphLeitnerDirections.
 */
package com.talvelio.ui.main.leitner.remove

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphLeitnerDirections
import com.talvelio.R

/**
 * The private constructor stops the class from being created, so callers reach every action
 * through the companion object.
 */
class LeitnerRemoveWordsFragmentDirections private constructor() {
  /**
   * Being a private data class, two instances built from the same 17 values compare equal, and
   * callers only ever see the NavDirections type.
   */
  private data class ActionLeitnerRemoveWordsFragmentToConfirmationDialogFragment(
    public val title: String,
    public val description: String,
    public val rightButtonTitle: String,
    public val leftButtonTitle: String,
    public val centerButtonTitle: String,
    public val resultKey: String,
    public val showIcon: Boolean,
    public val showTitle: Boolean,
    public val cancelable: Boolean,
    public val requestKey: String,
    public val showRightButton: Boolean = true,
    public val showLeftButton: Boolean = true,
    public val showCenterButton: Boolean = true,
    public val rightButtonColor: Int = -1,
    public val leftButtonColor: Int = -1,
    public val centerButtonColor: Int = -1,
    public val isBigRightButton: Boolean = false
  ) : NavDirections {
    override public val actionId: Int =
        R.id.action_leitnerRemoveWordsFragment_to_ConfirmationDialogFragment

    /**
     * Every read builds a fresh Bundle, so changes to a returned Bundle do not reach later reads.
     * A destination reading these arguments must use these exact keys. The three button titles use
     * snake_case keys, while every other key matches its property name.
     */
    override public val arguments: Bundle
      @SuppressLint("SyntheticAccessor")
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("description", this.description)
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
        // The -1 defaults are written as they are, so the Bundle always holds all 17 keys,
        // including those the caller left at their defaults.
        result.putInt("rightButtonColor", this.rightButtonColor)
        result.putInt("leftButtonColor", this.leftButtonColor)
        result.putInt("centerButtonColor", this.centerButtonColor)
        result.putString("requestKey", this.requestKey)
        result.putBoolean("isBigRightButton", this.isBigRightButton)
        return result
      }
  }

  public companion object {
    /**
     * Arguments are passed by position in declared order. Many of them share a type (ten Strings
     * and Booleans in a row), so reordering the data class parameters would silently swap values
     * instead of failing to compile.
     */
    public fun actionLeitnerRemoveWordsFragmentToConfirmationDialogFragment(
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
        ActionLeitnerRemoveWordsFragmentToConfirmationDialogFragment(title, description,
        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton, rightButtonColor,
        leftButtonColor, centerButtonColor, isBigRightButton)

    /**
     * With the defaults, wordText goes on as null and openWord as false.
     * NestedGraphLeitnerDirections supplies the action id and the Bundle.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = NestedGraphLeitnerDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * This takes the same parameters as the local dialog action. The destination and keys come
     * from the global action in NestedGraphLeitnerDirections, not from the local actionId.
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
    ): NavDirections = NestedGraphLeitnerDirections.actionGlobalConfirmationDialogFragment(title,
        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
        showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
