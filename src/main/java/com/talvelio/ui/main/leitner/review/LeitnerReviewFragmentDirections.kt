/*
 * Builds navigation requests that take the Leitner review screen to a word search screen, a user
 * streak screen or a confirmation dialog. Callers use only the companion factory functions, and
 * each returns a NavDirections whose action id and argument Bundle the navigation library reads
 * when it navigates. The search and dialog requests are private data classes that hold their
 * parameters and turn them into Bundle entries only when the arguments are read. The global
 * variants build nothing here and hand every parameter, unchanged and in order, to
 * NestedGraphLeitnerDirections.
 */
package com.talvelio.ui.main.leitner.review

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphLeitnerDirections
import com.talvelio.R

/**
 * The private constructor means no instance can be made, so the companion object is the only way
 * in.
 */
class LeitnerReviewFragmentDirections private constructor() {
  /**
   * Being a data class, two requests with equal field values compare equal, and the defaults here
   * repeat those of the matching factory function.
   */
  private data class ActionLeitnerFragmentToSearchWordFragment(
    val scope: String,
    val enterFrom: String,
    val wordText: String? = null,
    val openWord: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_leitnerFragment_to_searchWordFragment

    /**
     * A new Bundle is built on every read, so changing the returned Bundle does not change this
     * request.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null wordText is stored under its key as a null value, not left out of the Bundle.
        result.putString("wordText", this.wordText)
        result.putString("scope", this.scope)
        result.putString("enterFrom", this.enterFrom)
        result.putBoolean("openWord", this.openWord)
        return result
      }
  }

  /**
   * The first ten fields have no default and must be given by the caller, while the seven show,
   * color and size options default to true, -1 or false.
   */
  private data class ActionLeitnerFragmentToConfirmationDialogFragment(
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
    override val actionId: Int =
        R.id.action_leitnerFragment_to_ConfirmationDialogFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("description", this.description)
        // The three button-title keys are snake_case while every other key is camelCase, and
        // whatever reads these arguments must use exactly these strings, such as
        // "right_button_title" and not "rightButtonTitle".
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
        // The color ints are stored as given, so the default of -1 reaches the Bundle unchanged
        // when a caller does not set a color.
        result.putInt("rightButtonColor", this.rightButtonColor)
        result.putInt("leftButtonColor", this.leftButtonColor)
        result.putInt("centerButtonColor", this.centerButtonColor)
        result.putString("requestKey", this.requestKey)
        result.putBoolean("isBigRightButton", this.isBigRightButton)
        return result
      }
  }

  companion object {
    public fun actionLeitnerFragmentToSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = ActionLeitnerFragmentToSearchWordFragment(scope, enterFrom, wordText, openWord)

    /**
     * This action takes no arguments, so ActionOnlyNavDirections wraps just the action id and its
     * arguments Bundle is empty.
     */
    public fun actionLeitnerFragmentToUserStreakFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_leitnerFragment_to_userStreakFragment)

    /**
     * Parameters are passed to the data class by position, so the order here must match its
     * constructor or two values of the same type would be silently swapped.
     */
    public fun
        actionLeitnerFragmentToConfirmationDialogFragment(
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
        ActionLeitnerFragmentToConfirmationDialogFragment(title, description, rightButtonTitle,
        leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle, cancelable, requestKey,
        showRightButton, showLeftButton, showCenterButton, rightButtonColor, leftButtonColor,
            centerButtonColor, isBigRightButton)

    /**
     * Unlike the local search action, this passes the same four values on to
     * NestedGraphLeitnerDirections and builds no Bundle here.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = NestedGraphLeitnerDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * Takes the same parameters and defaults as the local dialog action but forwards them to
     * NestedGraphLeitnerDirections, so the action id it ends up with comes from there.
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
        NestedGraphLeitnerDirections.actionGlobalConfirmationDialogFragment(title, description,
        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton, rightButtonColor,
        leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
