/*
 * Shows one onboarding testimonial page. newInstance packs a TestimonialData into the fragment
 * arguments, onCreate unpacks it into testimonialData, and init fills the title and passes the
 * items to TestimonialAdapter for binding.rv.
 */
package com.talvelio.ui.onBoarding.landingItem

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.talvelio.data.source.remote.responses.TestimonialData
import com.talvelio.databinding.FragmentTestimonialLandingBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.base.BaseViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Bundle key shared by newInstance and onCreate; both must use the same constant, or the data
 * reads back as null.
 */
private const val ARG_PARAM1 = "param1"

/**
 * on boarding landing
 * */
@AndroidEntryPoint(BaseFragment::class)
class TestimonialLandingFragment :
    Hilt_TestimonialLandingFragment<FragmentTestimonialLandingBinding, BaseViewModel>(false) {

    /**
     * Stays null unless the fragment was built through newInstance.
     */
    private var testimonialData: TestimonialData? = null

    override val viewModel: BaseViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newInstance(testimonialData: TestimonialData) =
            TestimonialLandingFragment().apply {
                // Fragment arguments survive recreation, so onCreate can restore the data without
                // extra saved-state handling.
                arguments = Bundle().apply {
                    this.putParcelable(ARG_PARAM1, testimonialData)
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            testimonialData = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun getLayout() = FragmentTestimonialLandingBinding.inflate(layoutInflater)

    override fun init() {
        binding.title.text = testimonialData?.title
        // Requires testimonialData and its items to be non-null, since the !! throws
        // NullPointerException otherwise.
        TestimonialAdapter.build(binding.rv, testimonialData?.items!!)
    }
}
