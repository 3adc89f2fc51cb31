/*
 * Exposes the navigation actions available from the forum screen as NavDirections factories. The
 * one local action pairs an action id from R with a Bundle holding its description. The two global
 * actions forward every argument unchanged to MobileNavigationDirections, so the only logic added
 * here is the default values declared on their parameters.
 */
package com.talvelio.ui.main.part.forum

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R

/**
 * With a private constructor no instance is ever made, and all access goes through the companion's
 * factories.
 */
class ForumFragmentDirections private constructor() {
  private data class ActionForumFragmentToNoUsernameDialogFragment(
    public val description: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_forumFragment_to_noUsernameDialogFragment

    /**
     * A new Bundle is built on each read of arguments, holding only the description under the
     * "description" key.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("description", this.description)
        return result
      }
  }

  public companion object {
    public fun actionForumFragmentToNoUsernameDialogFragment(description: String): NavDirections =
        ActionForumFragmentToNoUsernameDialogFragment(description)

    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText,
        openWord)

    /**
     * Only the last seven parameters have defaults, so the ten before them must always be supplied
     * by the caller.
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
    ): NavDirections = MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title,
        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
        showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
