/*
 * Shows the example sentence of whichever word is currently selected in a view model shared
 * through the parent fragment. Each emission of updateSelectedWordLeitnerEvent replaces the text
 * of sampleText with that word's sentence.
 */
package com.talvelio.ui.main.wordNavigationCommon.childPages.sample

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.talvelio.databinding.LeitnerTabExampleBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.ui.main.wordNavigationCommon.BottomSheetViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class SamplePageFragment : Hilt_SamplePageFragment<LeitnerTabExampleBinding, BottomSheetViewModel>(false) {
    /**
     * Scoping the view model to requireParentFragment() lets sibling pages share one instance, and
     * it throws if there is no parent fragment.
     */
    override val viewModel by viewModels<BottomSheetViewModel>({ requireParentFragment() })

    override fun getLayout(): LeitnerTabExampleBinding = LeitnerTabExampleBinding.inflate(layoutInflater)

    override fun init() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so binding
        // is only touched while it exists.
        viewModel!!.updateSelectedWordLeitnerEvent.observe(viewLifecycleOwner) { wordModel ->
            binding!!.sampleText.text = wordModel.sentence
        }
    }
}
