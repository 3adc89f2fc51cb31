package com.talvelio.ui.main.wordNavigationCommon.childPages.sample

import android.os.Bundle
import android.view.View
import com.talvelio.R
import com.talvelio.databinding.LeitnerTabExampleBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.ui.main.wordNavigationCommon.BottomSheetViewModel

class SamplePageFragment : BaseFragment<BottomSheetViewModel, LeitnerTabExampleBinding>(
    BottomSheetViewModel::class,
    sharedOnParentFragment = true,
    sharedFrom = "BOTTOM_SHEET_VIEW_MODEL_KEY"
) {
    override fun getLayout(): Int = R.layout.leitner_tab_example

    /**
     * Nothing to set up here. Binding happens in onViewCreated, once the view lifecycle exists.
     */
    override fun init() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery after the view is destroyed, so binding
        // is only touched while it exists.
        viewModel!!.updateSelectedWordLeitnerEvent.observe(viewLifecycleOwner) { wordModel ->
            binding!!.sampleText.text = wordModel.sentence
        }
    }
}
