package com.talvelio.ui.main.lesson

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talvelio.ui.theme.AppTheme

/**
 * Bottom sheet shown when a session cannot be started, for lack of energy or of access.
 *
 * The learner's choice is reported once as a fragment result under [TAG], keyed by [ACTION].
 */
class SessionAccessSheet : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val args = requireArguments()
        val outOfEnergy = args.getBoolean(OUT_OF_ENERGY)
        // newInstance stores a missing refill time as 0, so any value of 0 or less becomes null
        // here.
        val refillAt = args.getLong(REFILL_AT).takeIf { it > 0L }
        val energyTitle = args.getString(ENERGY_TITLE)
        val aiOnly = args.getBoolean(AI_ONLY)
        // Defaults to true when the key is absent, matching the default in newInstance.
        val canViewPlans = args.getBoolean(CAN_VIEW_PLANS, true)

        return ComposeView(requireContext()).apply {
            // Dispose the composition together with the view tree's lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    AccessSheet(
                        outOfEnergy = outOfEnergy,
                        refillAt = refillAt,
                        energyTitle = energyTitle,
                        aiOnly = aiOnly,
                        canViewPlans = canViewPlans,
                        onViewPlans = { respond(VIEW_PLANS) },
                        onLater = { respond(LATER) },
                        onRetry = { respond(RETRY) },
                    )
                }
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back press or a tap outside counts as LATER; sendResult ignores it if an action was
        // already reported.
        sendResult(LATER)
    }

    /**
     * Shared by respond and onCancel, so this instance reports at most one result.
     */
    private var responded = false

    /** Dismisses the sheet and reports the chosen action, unless one was already reported. */
    private fun respond(action: String) {
        // Checked before dismiss() so a repeated tap neither dismisses again nor reports a second
        // action.
        if (responded) return
        dismiss()
        sendResult(action)
    }

    private fun sendResult(action: String) {
        if (responded) return
        responded = true
        // Listeners on the parent fragment manager under TAG get a bundle whose ACTION is
        // VIEW_PLANS, LATER or RETRY.
        parentFragmentManager.setFragmentResult(
            TAG,
            bundleOf(ACTION to action),
        )
    }

    companion object {
        const val TAG = "SessionAccessSheet"
        const val ACTION = "action"

        /** The learner chose to see the plans. */
        const val VIEW_PLANS = "plans"

        /** Dismissed or postponed without acting. */
        const val LATER = "later"

        /** The learner asked to try again. */
        const val RETRY = "retry"

        private const val OUT_OF_ENERGY = "outOfEnergy"
        private const val REFILL_AT = "refillAt"
        private const val ENERGY_TITLE = "energyTitle"
        private const val AI_ONLY = "aiOnly"
        private const val CAN_VIEW_PLANS = "canViewPlans"

        /**
         * @param refillAt when energy refills; null is stored as 0 and read back as null.
         */
        fun newInstance(
            outOfEnergy: Boolean,
            refillAt: Long?,
            aiOnly: Boolean = false,
            canViewPlans: Boolean = true,
            energyTitle: String? = null,
        ) = SessionAccessSheet().apply {
            arguments = bundleOf(
                OUT_OF_ENERGY to outOfEnergy,
                REFILL_AT to (refillAt ?: 0L),
                ENERGY_TITLE to energyTitle,
                AI_ONLY to aiOnly,
                CAN_VIEW_PLANS to canViewPlans,
            )
        }
    }
}
