/*
 * Shows a bottom sheet for buying streak freezes, either filling every empty slot at once or
 * buying a single one, and reports the choice to the parent fragment. newInstance packs the
 * inventory into the arguments. onCreateView reads them and hosts the Compose content. onStart
 * restyles the dialog once it exists. A choice travels from the onChoose callback to a fragment
 * result keyed by TAG that carries ITEM_ID and AMOUNT, while the Later button only dismisses the
 * sheet.
 */
package com.talvelio.ui.main.home

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talvelio.R
import com.talvelio.data.repository.StreakFreezes
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.ui.theme.AppTheme

class StreakFreezePurchaseSheet : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "StreakFreezePurchase"
        const val ITEM_ID = "item_id"
        const val AMOUNT = "amount"
        private const val REMAINING = "remaining"
        private const val MAXIMUM = "maximum"

        /**
         * requireNotNull throws IllegalArgumentException when the inventory has no maximum, so
         * only capped inventories can open this sheet. REMAINING and MAXIMUM stay private because
         * only onCreateView reads them, while the listener reads ITEM_ID and AMOUNT from the
         * result.
         */
        fun newInstance(inventory: StreakFreezes): StreakFreezePurchaseSheet {
            return StreakFreezePurchaseSheet().apply {
                arguments = bundleOf(
                    ITEM_ID to inventory.itemId,
                    REMAINING to inventory.remaining,
                    MAXIMUM to requireNotNull(inventory.maximum),
                )
            }
        }
    }

    /**
     * Set on the first choice and never reset, so repeated taps deliver at most one fragment
     * result per fragment instance.
     */
    private var selected = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val arguments = requireArguments()
        // Bundle.getInt returns 0 for a missing key, so arguments not built by newInstance show an
        // inventory of zero.
        val remaining = arguments.getInt(REMAINING)
        val maximum = arguments.getInt(MAXIMUM)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    StreakFreezePurchaseContent(
                        filled = remaining,
                        total = maximum,
                        onChoose = { amount ->
                            if (!selected) {
                                // Set before dismiss and the result are sent, so a second tap that
                                // lands in between is ignored.
                                selected = true
                                dismiss()
                                // Sent to the parent fragment manager under TAG. The item id is
                                // read back from the arguments as a Long, and AMOUNT is what the
                                // pressed button passed: the number of empty slots or 1.
                                parentFragmentManager.setFragmentResult(
                                    TAG,
                                    bundleOf(
                                        ITEM_ID to arguments.getLong(ITEM_ID),
                                        AMOUNT to amount,
                                    ),
                                )
                            }
                        },
                        onDismiss = { dismiss() },
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Only a BottomSheetDialog is restyled; in any other case the default styling stays.
        val sheet = dialog as? BottomSheetDialog ?: return
        // Clearing both the container and the window backgrounds lets the Surface's rounded top
        // corners show instead of a square background behind them.
        sheet.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        sheet.window?.run {
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.5f)
        }
        // Skipping the collapsed state and setting it to expanded opens the sheet at full height,
        // and a downward drag hides it instead of stopping halfway.
        sheet.behavior.skipCollapsed = true
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}

@Composable
fun StreakFreezePurchaseContent(
    filled: Int,
    total: Int,
    onChoose: (count: Int) -> Unit,
    onDismiss: () -> Unit
) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // Number of empty slots. For example, total 3 and filled 1 give 2, so the primary button
    // offers to refill 2 and the outlined buy-one button also appears.
    val slotsToFill = total - filled
    val cardShape = RoundedCornerShape(16.dp)
    // Resolved once because both the primary button (with one empty slot) and the outlined button
    // show it.
    val buyOneLabel = stringResource(R.string.streak_freeze_buy_one)

    Surface(
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        color = colors.whiteFlexible
    ) {
        // navigationBarsPadding keeps the buttons above the system navigation bar, and
        // verticalScroll lets the content scroll when it is taller than the sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(start = 20.dp, end = 20.dp, top = 10.dp, bottom = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Box(
                Modifier
                    .width(32.dp)
                    .height(4.dp)
                    .background(colors.border, CircleShape)
            )

            // Marked as a heading so screen readers can jump to it.
            Text(
                text = stringResource(R.string.streak_freeze_title),
                modifier = Modifier.semantics { heading() },
                style = typography.faPageHeaderCharacterStyle,
                color = colors.blackFlexible,
                textAlign = TextAlign.Center
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(
                        Brush.linearGradient(listOf(Color(0xFF0C526A), Color(0xFF177F7B)))
                    )
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Slots fill from the start of the row. For example, total 4 and filled 1 give
                    // one filled slot followed by three empty ones.
                    if (total in 1..4) {
                        repeat(total) { index ->
                            FreezeSlot(isFilled = index < filled)
                        }
                    } else {
                        // Outside the 1..4 range only a single filled slot is shown
                        FreezeSlot(isFilled = true)
                    }
                }
                // Both counts pass through StringFormatPersian.format with the layout direction
                // flag before they go into the inventory string.
                Text(
                    text = stringResource(
                        R.string.streak_freeze_inventory,
                        StringFormatPersian.format(filled, isRtl),
                        StringFormatPersian.format(total, isRtl)
                    ),
                    style = typography.faSubtitle1CharacterStyle,
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            }

            Text(
                text = stringResource(R.string.streak_freeze_description),
                style = typography.faBodyCharacterStyle,
                color = colors.grey1,
                textAlign = TextAlign.Center
            )

            // Sends the whole slotsToFill count, so with exactly one empty slot this button alone
            // buys a single freeze.
            Button(
                onClick = { onChoose(slotsToFill) },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 50.dp),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                shape = cardShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colors.primaryMain,
                    contentColor = colors.white_fix
                )
            ) {
                // A count of exactly one uses the buy-one label. Any other count uses the refill
                // string with the formatted count.
                val primaryLabel = if (slotsToFill == 1) {
                    buyOneLabel
                } else {
                    stringResource(
                        R.string.streak_freeze_refill,
                        StringFormatPersian.format(slotsToFill, isRtl)
                    )
                }
                Text(
                    text = primaryLabel,
                    style = typography.faSubtitle1CharacterStyle,
                    color = colors.white_fix,
                    textAlign = TextAlign.Center
                )
            }

            // Shown only when more than one slot is empty, because otherwise the primary button
            // already buys exactly one.
            if (slotsToFill > 1) {
                OutlinedButton(
                    onClick = { onChoose(1) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp),
                    shape = cardShape,
                    border = BorderStroke(1.dp, colors.border),
                    colors = ButtonDefaults.outlinedButtonColors(backgroundColor = colors.whiteFlexible)
                ) {
                    Text(
                        text = buyOneLabel,
                        style = typography.faSubtitle1CharacterStyle,
                        color = colors.blackFlexible
                    )
                }
            }

            // Only dismisses the sheet and sets no fragment result.
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.heightIn(min = 48.dp)
            ) {
                Text(
                    text = stringResource(R.string.later),
                    style = typography.faBodyCharacterStyle,
                    color = colors.grey1
                )
            }
        }
    }
}

/**
 * Draws a 48 dp translucent tile with the full or empty freeze icon. The icon has no content
 * description because the inventory text already states the counts.
 */
@Composable
private fun FreezeSlot(isFilled: Boolean) {
    Box(
        modifier = Modifier
            .size(48.dp)
            .background(
                color = Color.White.copy(alpha = 0.16f),
                shape = RoundedCornerShape(14.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(
                if (isFilled) R.drawable.ic_freezed_full else R.drawable.ic_freezed_empty
            ),
            contentDescription = null,
            modifier = Modifier.size(34.dp)
        )
    }
}
