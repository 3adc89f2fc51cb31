/*
 * Builds navigation requests for two global actions: a word search screen and a confirmation
 * dialog. The outer class cannot be created, so callers use the companion factories. Each factory
 * wraps its parameters in a private data class that implements NavDirections. That object reports
 * a fixed action resource id. Each time its arguments are read, it packs its fields into a new
 * Bundle under string keys. Because the holders are data classes, two requests built with equal
 * parameters compare equal.
 */
package com.talvelio

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavDirections

class MobileNavigationDirections private constructor() {
  /**
   * Value holder for a search request; as a data class it compares by its four fields, not by
   * identity.
   */
  private data class ActionGlobalSearchWordFragment(
    public val scope: String,
    public val enterFrom: String,
    public val wordText: String? = null,
    public val openWord: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_searchWordFragment

    public override val arguments: Bundle
      @SuppressLint("CheckResult")
      get() {
        // A new Bundle is built on every access, so changing a returned Bundle affects neither
        // this object nor later reads.
        val result = Bundle()
        // A null wordText is still written under its key, so the receiver finds the key present
        // with a null value rather than missing.
        result.putString("wordText", this.wordText)
        result.putString("scope", this.scope)
        result.putString("enterFrom", this.enterFrom)
        result.putBoolean("openWord", this.openWord)
        return result
      }
  }

  /**
   * Carries every setting of the confirmation dialog; the first ten fields have no default and
   * must always be supplied, while button visibility, colours and isBigRightButton fall back to
   * the defaults below.
   */
  private data class ActionGlobalConfirmationDialogFragment(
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
    public override val actionId: Int = R.id.action_global_confirmationDialogFragment

    public override val arguments: Bundle
      @SuppressLint("CheckResult")
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("description", this.description)
        // The three button-title keys use underscores while the other keys are camelCase; whoever
        // reads the Bundle must use exactly these spellings.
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
        result.putInt("rightButtonColor", this.rightButtonColor)
        result.putInt("leftButtonColor", this.leftButtonColor)
        result.putInt("centerButtonColor", this.centerButtonColor)
        result.putString("requestKey", this.requestKey)
        result.putBoolean("isBigRightButton", this.isBigRightButton)
        return result
      }
  }

  public companion object {
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = ActionGlobalSearchWordFragment(scope, enterFrom, wordText, openWord)

    /**
     * Arguments are handed to the data class constructor by position, so reordering parameters in
     * one place but not the other would silently swap values of the same type.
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
    ): NavDirections = ActionGlobalConfirmationDialogFragment(title, description, rightButtonTitle,
        leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle, cancelable, requestKey,
        showRightButton, showLeftButton, showCenterButton, rightButtonColor, leftButtonColor,
        centerButtonColor, isBigRightButton)
  }
}
