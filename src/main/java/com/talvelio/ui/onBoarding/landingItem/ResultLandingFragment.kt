/*
 * Shows one landing result: newInstance stores a ResultDataLanding in the arguments, onCreate
 * reads it into resultData, and init fills the title and passes the items to LandingResultAdapter
 * along with the layout direction. Create the fragment through newInstance so that resultData is
 * set before init runs.
 */
package com.talvelio.ui.onBoarding.landingItem

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.talvelio.data.source.remote.responses.ResultDataLanding
import com.talvelio.databinding.FragmentLandingResultBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.base.BaseViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Bundle key that newInstance writes and onCreate reads; the two must use the same key.
 */
private const val ARG_PARAM1 = "param1"

@AndroidEntryPoint(BaseFragment::class)
class ResultLandingFragment :
    Hilt_ResultLandingFragment<FragmentLandingResultBinding, BaseViewModel>(false) {
    override val viewModel by viewModels<BaseViewModel>()
    private var resultData: ResultDataLanding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            resultData = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun getLayout(): FragmentLandingResultBinding {
        return FragmentLandingResultBinding.inflate(layoutInflater)
    }

    override fun init() {
        binding.title.text=resultData?.title
        // Needs arguments that carry items: if resultData or its items is null, the non-null
        // assertion throws.
        LandingResultAdapter.build(binding.rv, resultData?.items!!,isRtlMode())
    }


    companion object {

        @JvmStatic
        fun newInstance(resultData: ResultDataLanding) =
            ResultLandingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, resultData)
                }
            }
    }
}
