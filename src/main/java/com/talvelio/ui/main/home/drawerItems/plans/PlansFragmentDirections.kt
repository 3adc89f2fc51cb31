/*
 * Builds the navigation requests that lead away from the plans screen. Callers reach them only
 * through the companion functions, which return the NavDirections interface and keep the data
 * classes private. A NavController then reads getActionId and getArguments to move on.
 */
package com.talvelio.ui.main.home.drawerItems.plans

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.R
import com.talvelio.data.responses.PurchasableResponse
import java.io.Serializable

class PlansFragmentDirections private constructor() {
  private data class ActionPlansFragmentToPurchaseDialogFragment(
    val purchasableResponse: PurchasableResponse?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_plansFragment_to_PurchaseDialogFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The Bundle method is chosen at runtime from the class's interfaces. Parcelable is tried
      // first, so a type implementing both is stored as Parcelable. A null purchasableResponse is
      // still stored under the key, as null.
      if (Parcelable::class.java.isAssignableFrom(PurchasableResponse::class.java)) {
        result.putParcelable("purchasableResponse", this.purchasableResponse as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(PurchasableResponse::class.java)) {
        result.putSerializable("purchasableResponse", this.purchasableResponse as Serializable?)
      } else {
        // Reached only when the type is neither Parcelable nor Serializable, so the error surfaces
        // when arguments are read, not when the direction is created.
        throw UnsupportedOperationException(PurchasableResponse::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * conversationId defaults to the empty string, so the no-argument factory call still puts a
   * non-null string in the Bundle.
   */
  private data class ActionPlansFragmentToInboxFragment(
    val conversationId: String = "",
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_plansFragment_to_inboxFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("conversationId", this.conversationId)
      return result
    }
  }

  private data class ActionPlansFragmentToAlertDialogFragment(
    val title: String,
    val body: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_plansFragment_to_alertDialogFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("title", this.title)
      result.putString("body", this.body)
      return result
    }
  }

  companion object {
    fun actionPlansFragmentToPurchaseDialogFragment(purchasableResponse: PurchasableResponse?):
        NavDirections = ActionPlansFragmentToPurchaseDialogFragment(purchasableResponse)

    fun actionPlansFragmentToInboxFragment(conversationId: String = ""): NavDirections =
        ActionPlansFragmentToInboxFragment(conversationId)

    fun actionPlansFragmentToAlertDialogFragment(title: String, body: String): NavDirections =
        ActionPlansFragmentToAlertDialogFragment(title, body)

    /**
     * This action has no arguments, so ActionOnlyNavDirections is enough and supplies an empty
     * Bundle.
     */
    fun actionPlansFragmentToNavHome(): NavDirections =
        ActionOnlyNavDirections(R.id.action_plansFragment_to_nav_home)
  }
}
