package com.talvelio.ui.main.home.drawerItems.plans.dialog

import android.os.Bundle
import com.talvelio.R
import com.talvelio.data.enums.AnalyticsEventEnum
import com.talvelio.databinding.FragmentNoAccessBigDialogBinding
import com.talvelio.tools.base.BaseDialogFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.di.licensesManager.LicensesManagerImpl
import com.talvelio.tools.setOnSingleClickListener

class NoAccessBigDialogFragment : BaseDialogFragment<FragmentNoAccessBigDialogBinding, BaseViewModel>(
    BaseViewModel::class
) {

    override fun getLayout(): Int = R.layout.fragment_no_access_big_dialog

    override fun init() {

        val from = NoAccessBigDialogFragmentArgs.fromBundle(requireArguments()).from
        // from is used as an ordinal. A value outside 0 until values().size throws, and any FROM
        // other than ZOOM or ZBOOK leaves the description blank.
        val desc = when (LicensesManagerImpl.FROM.values()[from]) {
            LicensesManagerImpl.FROM.ZOOM -> getString(R.string.purchase_required_zoom)
            LicensesManagerImpl.FROM.ZBOOK -> getString(R.string.purchase_required_zbook)
            else -> ""
        }

        val itemId = NoAccessBigDialogFragmentArgs.fromBundle(requireArguments()).itemId
        val data = Bundle().apply {
            putInt(AnalyticsEventEnum.ITEM_ID_PARAM.value, itemId)
        }

        // Logged on each init, before the user acts, tagged with itemId.
        viewModel.appAnalyticsEvent.logEvent(AnalyticsEventEnum.PRESENT_OFFER_EVENT, data)

        binding.txtDescription.text = desc
        binding.btnUpgrade.setOnSingleClickListener {
            // Opens plans with status left null.
            safeNavigate(
                NoAccessBigDialogFragmentDirections.actionNoAccessBigDialogFragmentToPlansFragment()
            )
        }
    }

}
