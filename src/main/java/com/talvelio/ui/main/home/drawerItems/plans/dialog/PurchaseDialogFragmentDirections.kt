/*
 * Creates navigation directions for one action that carries a conversation id string; callers use
 * the companion factory, which hides the data class supplying the action id and argument bundle.
 */
package com.talvelio.ui.main.home.drawerItems.plans.dialog

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.R

class PurchaseDialogFragmentDirections private constructor() {
  private data class ActionPurchaseDialogFragmentToInboxFragment(
    val conversationId: String = ""
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_purchaseDialogFragment_to_inboxFragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      // An empty default id is still put into the bundle.
      result.putString("conversationId", this.conversationId)
      return result
    }
  }

  companion object {
    fun actionPurchaseDialogFragmentToInboxFragment(conversationId: String = ""): NavDirections =
        ActionPurchaseDialogFragmentToInboxFragment(conversationId)
  }
}
