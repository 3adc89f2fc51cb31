/*
 * Shows one onboarding explanation section as a title above a list of items that
 * LandingExplanationAdapter builds into the RecyclerView. newInstance packs the ExplanationData
 * into the fragment's arguments, onCreate reads it back into a field, and init fills the bound
 * views from that field, so init relies on onCreate having run first.
 */
package com.talvelio.ui.onBoarding.landingItem

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.talvelio.data.source.remote.responses.ExplanationData
import com.talvelio.databinding.FragmentExplanationLandingBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Key under which newInstance stores the section and onCreate reads it; both must use this same
 * key.
 */
private const val ARG_PARAM1 = "param1"

/**
 * on boarding landing: the explanation section, its title and items
 * */
@AndroidEntryPoint(BaseFragment::class)
class ExplanationLandingFragment :
    Hilt_ExplanationLandingFragment<FragmentExplanationLandingBinding, BaseViewModel>(false) {

    @Inject
    lateinit var imageLoader: ImageLoaderManager

    /**
     * Stays null when the fragment is created without arguments; init then shows no title and an
     * empty list.
     */
    private var explanationData: ExplanationData? = null

    override val viewModel: BaseViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newInstance(explanationData: ExplanationData) =
            ExplanationLandingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, explanationData)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reading the section from arguments, not from a constructor value, lets it survive
            // the system recreating the fragment.
            explanationData = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun getLayout() = FragmentExplanationLandingBinding.inflate(layoutInflater)

    override fun init() {
        binding.title.text = explanationData?.title
        // orEmpty turns a missing section or item list into an empty list, so the adapter always
        // gets a list.
        LandingExplanationAdapter.build(binding.rv, explanationData?.items.orEmpty(), imageLoader)
    }
}
