/*
 * Shows an onboarding landing page with a support button. The page's SupportData travels through
 * the arguments bundle: newInstance stores it and onCreate reads it back before init runs. init
 * sends taps to the parent OnBoardingFragment and hides the button when buttonLocation is "fixed".
 */
package com.talvelio.ui.onBoarding.landingItem

import android.os.Bundle
import androidx.core.view.isVisible
import com.talvelio.data.source.remote.responses.SupportData
import com.talvelio.databinding.FragmentSupportLandingBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.ui.onBoarding.OnBoardingFragment
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint

/**
 * Bundle key shared by newInstance and onCreate.
 */
private const val ARG_PARAM1 = "param1"

@AndroidEntryPoint(BaseFragment::class)
class SupportLandingFragment :
    Hilt_SupportLandingFragment<FragmentSupportLandingBinding, BaseViewModel>(false) {
    override val viewModel: BaseViewModel by viewModels()
    private var supportData: SupportData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Stays null if the fragment was built without newInstance, which leaves the button
            // visible.
            supportData = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun getLayout(): FragmentSupportLandingBinding {
        return FragmentSupportLandingBinding.inflate(layoutInflater)
    }

    override fun init() {
        with(binding){
            // The cast assumes the fragment is hosted as a child of OnBoardingFragment; any other
            // parent throws ClassCastException on tap.
            support.setOnSingleClickListener {
                (parentFragment as OnBoardingFragment).goToSupport()
            }
        }

        // Null data or any other location value keeps the button shown.
        if(supportData?.buttonLocation == "fixed") binding.support.isVisible = false

    }

    companion object {
        @JvmStatic
        fun newInstance(supportData:SupportData) =
            SupportLandingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, supportData)
                }
            }
    }
}
