/*
 * Shows a Compose bottom sheet, hosted in a fragment, telling the learner that a session can't
 * start, and reports which of three actions they took. newInstance packs the options into the
 * fragment arguments, and onCreateView reads them back. It hands them to AccessSheet along with
 * three callbacks, each mapped to one result constant. Button presses and cancelling both go
 * through sendResult, whose responded flag lets only the first result reach the parent fragment
 * manager. AccessSheet picks its texts and the primary button's action from the flags and from a
 * once-a-minute countdown to the refill time, which refillDuration formats.
 */
package com.talvelio.ui.main.lesson

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme
import kotlinx.coroutines.delay

/**
 * Bottom sheet shown when a session cannot be started, for lack of energy or of access.
 *
 * The learner's choice is reported once as a fragment result under [TAG], keyed by [ACTION].
 */
class SessionAccessSheet : BottomSheetDialogFragment() {

    /**
     * Reads the arguments written by newInstance and returns a ComposeView; requireArguments
     * throws if the sheet was created without arguments.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val args = requireArguments()
        val outOfEnergy = args.getBoolean(OUT_OF_ENERGY)
        // A stored 0 (how newInstance encodes a null refillAt) or any negative value becomes null,
        // which turns the countdown off.
        val refillAt = args.getLong(REFILL_AT).takeIf { it > 0L }
        val energyTitle = args.getString(ENERGY_TITLE)
        val aiOnly = args.getBoolean(AI_ONLY)
        // Defaults to true when the key is absent, so a sheet built without this key still offers
        // the plans path.
        val canViewPlans = args.getBoolean(CAN_VIEW_PLANS, true)

        return ComposeView(requireContext()).apply {
            // Dispose the composition together with the view tree's lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // The callbacks map to results as onPrimary to VIEW_PLANS, onRefill to LATER
                    // and onDismiss to RETRY; which button fires which callback is decided inside
                    // AccessSheet.
                    AccessSheet(
                        isEmpty = outOfEnergy,
                        refillAt = refillAt,
                        name = energyTitle,
                        isAiSession = aiOnly,
                        isAiExplainer = canViewPlans,
                        onPrimary = { respond(VIEW_PLANS) },
                        onRefill = { respond(LATER) },
                        onDismiss = { respond(RETRY) },
                    )
                }
            }
        }
    }

    /**
     * Cancelling, by back press or by tapping outside, reports LATER; if a button already reported
     * a result, sendResult drops this one.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        sendResult(LATER)
    }

    /**
     * Set by the first sendResult, so the parent gets at most one result from this sheet instance.
     */
    private var responded = false

    /** Dismisses the sheet and reports the chosen action, unless one was already reported. */
    private fun respond(action: String) {
        if (responded) return
        // Once a result has been sent, the check above stops a second tap, made before the sheet
        // closes, from dismissing or reporting again.
        dismiss()
        sendResult(action)
    }

    private fun sendResult(action: String) {
        if (responded) return
        responded = true
        // The parent listens under TAG and reads the chosen constant from the ACTION key.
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

/**
 * Apart from the countdown, nothing here holds state: the title, explainer, countdown box and
 * primary button all follow from isEmpty, the countdown and the two AI flags, while the outlined
 * button always calls onRefill.
 */
@Composable
internal fun AccessSheet(
    isEmpty: Boolean,
    refillAt: Long?,
    name: String?,
    isAiSession: Boolean,
    isAiExplainer: Boolean,
    onPrimary: () -> Unit,
    onRefill: () -> Unit,
    onDismiss: () -> Unit,
) {
    val zColors = AppTheme.colors
    // Minutes left until refillAt, rounded up and ticking once per minute; stays
    // `null` when there is no refill time and stops at zero.
    val remainingMinutes by produceState<Int?>(initialValue = null, refillAt) {
        val target = refillAt ?: return@produceState
        while (true) {
            val ms = (target - System.currentTimeMillis()).coerceAtLeast(0L)
            // Example: 125 000 ms left gives (125 000 + 59 999) / 60 000 = 3 minutes.
            value = ((ms + 59_999L) / 60_000L).toInt() // ceil to whole minutes
            if (ms == 0L) break
            // Sleeps only until the rounded value next drops: with 125 000 ms left it waits (124
            // 999 % 60 000) + 1 = 5 000 ms, leaving 120 000 ms and showing 2, then waits 60 000 ms
            // per step until 0 ends the loop.
            delay((ms - 1L) % 60_000L + 1L)
        }
    }
    // True only when energy is empty and the countdown has reached 0; a null countdown (no refill
    // time) keeps it false, so the sheet stays in its empty state.
    val availableNow = isEmpty && remainingMinutes == 0
    val lessonName = name ?: stringResource(R.string.energy_name_fallback)
    // Checked in order: a due refill wins over the empty message, and the AI title applies only
    // when energy is not empty.
    val title = when {
        availableNow -> stringResource(R.string.energy_refill_due, lessonName)
        isEmpty -> stringResource(R.string.energy_empty, lessonName)
        isAiSession -> stringResource(R.string.ai_session_access_title)
        else -> stringResource(R.string.access_title)
    }
    Surface(
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        color = zColors.whiteFlexible,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = title,
                color = zColors.blackFlexible,
                style = AppTheme.typography.faPageHeaderCharacterStyle,
                modifier = Modifier.semantics { heading() },
            )
            // The explainer is hidden once the refill is due.
            if (!availableNow) {
                Text(
                    text = when {
                        isEmpty -> stringResource(R.string.energy_explainer, lessonName)
                        isAiSession -> stringResource(R.string.ai_session_access_explainer)
                        else -> stringResource(R.string.access_explainer)
                    },
                    color = zColors.blackFlexible,
                    style = AppTheme.typography.faBodyCharacterStyle,
                )
            }
            // Countdown while the energy is empty and not yet refilled.
            if (isEmpty && !availableNow) {
                Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = zColors.bgColor) {
                    Text(
                        text = if (remainingMinutes == null) {
                            stringResource(R.string.energy_refill_unavailable)
                        } else {
                            // The !! is needed because a delegated property can't be smart-cast
                            // after the null check; in this branch the value is non-null.
                            stringResource(R.string.energy_refill_in, lessonName, refillDuration(remainingMinutes!!))
                        },
                        modifier = Modifier.padding(14.dp),
                        color = zColors.blackFlexible,
                        style = AppTheme.typography.faBodyCharacterStyle,
                    )
                }
            }
            Button(
                onClick = if (!availableNow && isAiExplainer) onPrimary else onDismiss,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = zColors.primaryMain,
                    contentColor = zColors.white_fix,
                ),
            ) {
                Text(
                    when {
                        availableNow -> stringResource(R.string.energy_check_again, lessonName)
                        !isAiExplainer -> stringResource(R.string.retry)
                        else -> stringResource(R.string.energy_view_plans)
                    },
                )
            }
            OutlinedButton(
                onClick = onRefill,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(1.dp, zColors.border),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = zColors.whiteFlexible,
                    contentColor = zColors.blackFlexible,
                ),
            ) {
                Text(
                    stringResource(
                        if (isEmpty) R.string.energy_continue_later else R.string.access_back,
                    ),
                )
            }
        }
    }
}

/** Formats whole minutes as hours and/or minutes, each part pluralized. */
@Composable
private fun refillDuration(totalMinutes: Int): String {
    // Examples: 125 gives 2 hours and 5 minutes joined by energy_hours_and_minutes, 120 gives the
    // hours part alone, and 45 gives the minutes part alone.
    val hours = totalMinutes / 60
    val minutes = totalMinutes % 60
    val minutesPart = pluralStringResource(R.plurals.energy_minutes, minutes, minutes)
    if (hours == 0) return minutesPart
    val hoursPart = pluralStringResource(R.plurals.energy_hours, hours, hours)
    return if (minutes == 0) hoursPart else stringResource(R.string.energy_hours_and_minutes, hoursPart, minutesPart)
}
