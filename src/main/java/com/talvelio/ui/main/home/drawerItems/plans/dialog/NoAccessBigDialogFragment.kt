/*
 * Shows a dialog saying a feature needs a purchase and offers a way to the plans screen. On init
 * it reads from and itemId out of the fragment arguments and picks the description from from. It
 * then records a subscription bottom sheet analytics event for itemId and binds the text and the
 * upgrade button. Both arguments must be present, because requireArguments and fromBundle throw
 * otherwise.
 */
package com.talvelio.ui.main.home.drawerItems.plans.dialog

import android.os.Bundle
import com.talvelio.R
import com.talvelio.databinding.FragmentNoAccessBigDialogBinding
import com.talvelio.tools.base.BaseDialogFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.usecase.licensesManager.LicensesManagerImpl
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import com.talvelio.tools.setOnSingleClickListener

@AndroidEntryPoint(BaseDialogFragment::class)
class NoAccessBigDialogFragment : Hilt_NoAccessBigDialogFragment<FragmentNoAccessBigDialogBinding, BaseViewModel>(
    false
) {
    override val viewModel: BaseViewModel by viewModels()

    override val layout: FragmentNoAccessBigDialogBinding
        get() = FragmentNoAccessBigDialogBinding.inflate(layoutInflater)

    override fun init() {

        val from = NoAccessBigDialogFragmentArgs.fromBundle(requireArguments()).from
        // from is an ordinal into LicensesManagerImpl.FROM, and an index outside that range
        // throws. For example, ZOOM's ordinal shows purchase_required_zoom, while values other
        // than ZOOM and ZBOOK leave the description empty.
        val desc = when (LicensesManagerImpl.FROM.values()[from]) {
            LicensesManagerImpl.FROM.ZOOM -> getString(R.string.purchase_required_zoom)
            LicensesManagerImpl.FROM.ZBOOK -> getString(R.string.purchase_required_zbook)
            else -> ""
        }

        val itemId = NoAccessBigDialogFragmentArgs.fromBundle(requireArguments()).itemId
        viewModel.appAnalyticsManager.openSubscriptionBottomSheetEvent(itemId.toString())

        binding.txtDescription.text = desc
        binding.btnUpgrade.setOnSingleClickListener {
            // No status is passed, so the plans screen receives a null status argument.
            safeNavigate(
                NoAccessBigDialogFragmentDirections.actionNoAccessBigDialogFragmentToPlansFragment()
            )
        }
    }

}
