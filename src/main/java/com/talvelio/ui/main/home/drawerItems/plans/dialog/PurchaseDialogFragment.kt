/*
 * Shows a full-screen purchase dialog listing the variations of the PurchasableResponse passed as
 * a navigation argument. init fills in the title and builds the variation list. Choosing a
 * variation posts it as a result under "Fragment_REQUEST_KEY" with the key "KEY_VARIATION" and
 * then closes the dialog. onStart sizes the window and gives it a transparent, inset background.
 */
package com.talvelio.ui.main.home.drawerItems.plans.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.fragment.app.setFragmentResult
import com.talvelio.R
import com.talvelio.databinding.FragmentPurchaseDialogBinding
import com.talvelio.tools.base.BaseDialogFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import androidx.fragment.app.viewModels

class PurchaseDialogFragment :
    BaseDialogFragment<FragmentPurchaseDialogBinding, BaseViewModel>(false) {
    override val viewModel: BaseViewModel by viewModels()

    override val layout: FragmentPurchaseDialogBinding
        get() = FragmentPurchaseDialogBinding.inflate(layoutInflater)

    override fun init() {
        val argsFromBundleClassPurchasableResponse =
            requireArguments().let { PurchaseDialogFragmentArgs.fromBundle(it).purchasableResponse }
        binding.title.text = argsFromBundleClassPurchasableResponse?.title
        VariationAdapter.Builder.build(
            rtlMode = isRtlMode,
            recyclerView = binding.rv,
            variations = argsFromBundleClassPurchasableResponse?.variation!!,
        ) { variation ->
            setFragmentResult(
                "Fragment_REQUEST_KEY",
                Bundle().apply {
                    putParcelable("KEY_VARIATION", variation)
                }
            )
            // The result is posted first, then the dialog closes.
            dismiss()
        }.notifyDataSetChanged()
        binding.support.root.setOnSingleClickListener {
            safeNavigate(PurchaseDialogFragmentDirections.actionPurchaseDialogFragmentToInboxFragment())
        }
    }

    /**
     * The window is sized in onStart because the dialog and its window exist by then.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.setLayout(MATCH_PARENT, MATCH_PARENT)
            window?.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            // This second call replaces the plain transparent background set just above. The inset
            // is one 24th of the screen width on every side; for example, a 1080 px wide screen
            // leaves a 45 px transparent margin around the content.
            window?.setBackgroundDrawable(
                InsetDrawable(
                    ColorDrawable(Color.TRANSPARENT),
                    (Utils.getScreenWidth() / 24)
                )
            )
        }
    }
}
