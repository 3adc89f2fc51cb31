/*
 * Shows a prediction's title and its list of items. newInstance stores the PredictionData in the
 * argument bundle, and onCreate reads it back. init writes the title and builds a
 * LandingPredictionAdapter on the rv list with the current RTL mode. If the arguments or the data
 * are missing, the title gets null text and no adapter is attached.
 */
package com.talvelio.ui.onBoarding.landingItem

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.talvelio.data.source.remote.responses.PredictionData
import com.talvelio.databinding.FragmentPredictionLandingBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.ui.main.plans.PlansViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Bundle key that both newInstance and onCreate must use for the same value.
 */
private const val ARG_PARAM1 = "param1"

@AndroidEntryPoint(BaseFragment::class)
class PredictionLandingFragment :
    Hilt_PredictionLandingFragment<FragmentPredictionLandingBinding, BaseViewModel>(false) {
    /**
     * Stays null until onCreate finds arguments holding a value under ARG_PARAM1.
     */
    private var predictionData: PredictionData? = null

    override val viewModel: PlansViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            predictionData = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun getLayout(): FragmentPredictionLandingBinding {
        return FragmentPredictionLandingBinding.inflate(layoutInflater)
    }

    override fun init() {
        binding.title.text = predictionData?.title
        // The outer let runs even when items is null, so only the inner null check stops the
        // adapter from being built.
        predictionData?.items.let {
            it?.let { it1 ->
                LandingPredictionAdapter.build(binding.rv, it1, isRtlMode())
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param predictionData The prediction data to show.
         * @return A new instance of fragment PredictionLandingFragment.
         */
        @JvmStatic
        fun newInstance(predictionData: PredictionData): PredictionLandingFragment {
            val fragment = PredictionLandingFragment()
            val args = Bundle()
            // The data goes in as a Parcelable, so PredictionData must implement Parcelable for
            // onCreate to read it back.
            args.putParcelable(ARG_PARAM1, predictionData)
            fragment.arguments = args
            return fragment
        }
    }
}
