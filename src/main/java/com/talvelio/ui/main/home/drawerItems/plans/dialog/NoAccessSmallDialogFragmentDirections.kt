/*
 * Builds the navigation action from the small no-access dialog to the plans screen, carrying an
 * optional status string.
 */
package com.talvelio.ui.main.home.drawerItems.plans.dialog

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.R

class NoAccessSmallDialogFragmentDirections private constructor() {
    companion object {
        /**
         * status defaults to null when the caller passes nothing.
         */
        fun actionNoAccessSmallDialogFragmentToPlansFragment(status: String? = null): NavDirections =
            ActionNoAccessSmallDialogFragmentToPlansFragment(status)
    }

    private data class ActionNoAccessSmallDialogFragmentToPlansFragment(
        val status: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_noAccessSmallDialogFragment_to_plansFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The status key is written even when status is null, so the destination finds the
                // key present with a null value.
                result.putString("status", this.status)
                return result
            }
    }
}
