/*
 * Builds the NavDirections for navigating away from the inbox screen. The one local action, to the
 * no-username dialog, places its description in an argument Bundle. The two global actions hand
 * their arguments unchanged to NestedGraphInboxDirections. The class cannot be instantiated, so
 * callers use only the companion functions.
 */
package com.talvelio.ui.main.home.inbox

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphInboxDirections
import com.talvelio.R

class InboxFragmentDirections private constructor() {
    /**
     * Declared private, so callers only ever see it as NavDirections; because it is a data class,
     * two actions with the same description compare equal.
     */
    private data class ActionInboxFragmentToNoUsernameDialogFragment(
        val description: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_inboxFragment_to_noUsernameDialogFragment

        /**
         * The getter builds a new Bundle on each access, holding only the description.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("description", this.description)
                return result
            }
    }

    companion object {
        fun actionInboxFragmentToNoUsernameDialogFragment(description: String): NavDirections =
                ActionInboxFragmentToNoUsernameDialogFragment(description)

        /**
         * Given only scope and enterFrom, this passes on wordText as null and openWord as false.
         */
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false
        ): NavDirections = NestedGraphInboxDirections.actionGlobalSearchWordFragment(scope,
                enterFrom, wordText, openWord)

        /**
         * When omitted, the three show flags are passed as true, the three colors as -1 and
         * isBigRightButton as false; every argument is forwarded in declaration order.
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
        ): NavDirections = NestedGraphInboxDirections.actionGlobalConfirmationDialogFragment(title,
                description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey,
                showIcon, showTitle, cancelable, requestKey, showRightButton, showLeftButton,
                showCenterButton, rightButtonColor, leftButtonColor, centerButtonColor,
                isBigRightButton)
    }
}
