/*
 * Creates the navigation actions that leave the part comments screen. Two of them are local:
 * private data classes that pair a generated action id with a Bundle of their arguments. The two
 * global actions only delegate to MobileNavigationDirections. Callers reach all four through the
 * companion functions, because the class itself cannot be instantiated.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R

class PartCommentsFragmentDirections private constructor() {
  companion object {
    /**
     * The add-comment sheet receives only the part id, which is stored as a long under the key
     * partId.
     */
    public fun actionPartCommentsFragmentToAddPartCommentBottomSheetDialogFragment(
      partId: Long,
    ): NavDirections
        = ActionPartCommentsFragmentToAddPartCommentBottomSheetDialogFragment(partId)

    public fun actionPartCommentsFragmentToNoUsernameDialogFragment(description: String):
        NavDirections = ActionPartCommentsFragmentToNoUsernameDialogFragment(description)

    /**
     * Forwards to the shared global action, so the destination and its arguments are defined
     * there; wordText and openWord default to null and false.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * All seventeen values are passed through in the same order. Unless given, every button is
     * shown, the three colors are -1 and the right button is not enlarged.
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

  private data class ActionPartCommentsFragmentToAddPartCommentBottomSheetDialogFragment(
    public val partId: Long,
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_partCommentsFragment_to_addPartCommentBottomSheetDialogFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on each read of arguments, so changing one returned Bundle does
        // not affect later reads.
        val result = Bundle()
        result.putLong("partId", this.partId)
        return result
      }
  }

  private data class ActionPartCommentsFragmentToNoUsernameDialogFragment(
    public val description: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_partCommentsFragment_to_noUsernameDialogFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("description", this.description)
        return result
      }
  }
}
