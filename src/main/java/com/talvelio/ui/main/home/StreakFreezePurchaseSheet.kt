package com.talvelio.ui.main.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talvelio.R
import com.talvelio.data.repository.StreakFreezes
import com.talvelio.ui.theme.AppTheme

/**
 * Bottom sheet that offers streak freezes for purchase and reports the chosen amount to the parent
 * fragment manager under TAG.
 */
class StreakFreezePurchaseSheet : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "StreakFreezePurchase"
        const val ITEM_ID = "item_id"
        const val AMOUNT = "amount"
        private const val REMAINING = "remaining"
        private const val MAXIMUM = "maximum"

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
     * Set on the first buy so a second tap before the dismissal finishes cannot post a second
     * purchase result.
     */
    private var selected = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val arguments = requireArguments()
        // getInt falls back to 0 for a missing key, so a sheet without these arguments shows zero
        // remaining and zero maximum.
        val remaining = arguments.getInt(REMAINING)
        val maximum = arguments.getInt(MAXIMUM)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    StreakFreezePurchaseContent(
                        remaining = remaining,
                        maximum = maximum,
                        onBuy = { amount ->
                            if (!selected) {
                                selected = true
                                dismiss()
                                // Listeners must be registered on the parent fragment manager
                                // under TAG and read ITEM_ID and AMOUNT from the result bundle.
                                parentFragmentManager.setFragmentResult(
                                    TAG,
                                    bundleOf(
                                        ITEM_ID to arguments.getLong(ITEM_ID),
                                        AMOUNT to amount,
                                    ),
                                )
                            }
                        },
                        onCancel = { dismiss() },
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The design sheet and the window are made transparent so only the Compose content's own
        // background shows, with a 0.5 dim behind it.
        val sheet = dialog as? BottomSheetDialog ?: return
        sheet.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
        sheet.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.5f)
        }
        // With the collapsed state skipped, the sheet opens fully expanded and a drag down goes
        // straight to hidden.
        sheet.behavior.isSkipCollapsed = true
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
