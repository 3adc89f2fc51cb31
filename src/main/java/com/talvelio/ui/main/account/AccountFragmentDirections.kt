/*
 * Supplies the navigation action from the account screen to the inbox, with a conversationId
 * argument that defaults to an empty string.
 */
package com.talvelio.ui.main.account

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.R

class AccountFragmentDirections private constructor() {
    private data class ActionAccountFragmentToInboxFragment(
        val conversationId: String = ""
    ) : NavDirections {
        override val actionId: Int = R.id.action_accountFragment_to_inboxFragment

        /**
         * A new Bundle is built on each read, holding conversationId under that key for the action
         * id above.
         */
        override val arguments: Bundle
          get() {
            val result = Bundle()
            result.putString("conversationId", this.conversationId)
            return result
        }
    }

    companion object {
        fun actionAccountFragmentToInboxFragment(conversationId: String = ""): NavDirections =
                ActionAccountFragmentToInboxFragment(conversationId)
    }
}
