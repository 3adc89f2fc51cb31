/*
 * Describes the one way out of the no-access dialog, to the plans screen, with an optional status
 * string.
 */
package com.talvelio.ui.main.home.drawerItems.plans.dialog

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.R

class NoAccessBigDialogFragmentDirections private constructor() {
  private data class ActionNoAccessBigDialogFragmentToPlansFragment(
    val status: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_noAccessBigDialogFragment_to_plansFragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      // putString accepts null, so the status key is always present and holds null when no status
      // is given.
      result.putString("status", this.status)
      return result
    }
  }

  companion object {
    fun actionNoAccessBigDialogFragmentToPlansFragment(status: String? = null): NavDirections =
        ActionNoAccessBigDialogFragmentToPlansFragment(status)
  }
}
