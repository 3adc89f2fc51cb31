/*
 * Shows a search dialog that starts from a LeitnerWordModel's text, lists matching WordEntity
 * suggestions and hands the chosen word's model back to whoever asked for it. The starting word
 * comes from the arguments through SearchWordFragmentArgs. Its text fills the search field and
 * runs a first search, and later typing runs debounced searches through the view model. Results
 * from notifyWordsList refill the shared suggestedWords list behind the adapter. Tapping a
 * suggestion asks the view model for a model, and when resultLeitnerWordModel emits, the dialog
 * closes and publishes a fragment result.
 */
package com.talvelio.ui.main.wordSearch

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvelio.R
import com.talvelio.data.entities.WordEntity
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.databinding.FragmentSearchWordBinding
import com.talvelio.tools.base.BaseDialogFragment
import com.talvelio.tools.extensionFunctions.afterTextChangedFlow
import com.talvelio.tools.extensionFunctions.onDrawableEndClick
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce

class SearchWordFragment :
    BaseDialogFragment<FragmentSearchWordBinding, SearchWordViewModel>(
        SearchWordViewModel::class,
        true
    ) {

    override fun getLayout(): Int = R.layout.fragment_search_word

    /**
     * The adapter is given this list, and the notifyWordsList observer clears and refills it in
     * place rather than assigning a new list, then calls notifyDataSetChanged.
     */
    private val suggestedWords = mutableListOf<WordEntity>()

    private val wordsAdaptor by lazy {
        SearchWordAdaptor(suggestedWords) { wordEntity -> onWordClick(wordEntity) }
    }

    /**
     * Resolved on first use in onViewCreated. requireArguments throws if no arguments were set,
     * and fromBundle throws if "word" is absent or null, so the bundle built in newInstance
     * satisfies it.
     */
    private val word by lazy { SearchWordFragmentArgs.fromBundle(requireArguments()).word }

    companion object {
        fun newInstance(selectedWordData: LeitnerWordModel, openExpand: Boolean) =
            SearchWordFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("word", selectedWordData)
                    putBoolean("openExpand", openExpand)
                }
            }
    }


    override fun init() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerWords.apply {
            adapter = wordsAdaptor
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }

        // Search again once typing has paused for 200 ms
        lifecycleScope.launchWhenResumed {
            // launchWhenResumed suspends collection while the fragment is not resumed. If the user
            // types "ca" and then "cat" within 200 ms, only "cat" is searched.
            binding.edtSearch.afterTextChangedFlow().debounce(200).collect { editable ->
                ZLog.i(editable.toString(), tag = "ffsdn465s")
                viewModel.searchWord(editable.toString())
            }
        }

        binding.edtSearch.onDrawableEndClick {
            binding.edtSearch.setText("")
        }

        viewModel.notifyWordsList.observe(viewLifecycleOwner) {
            suggestedWords.clear()
            suggestedWords.addAll(it)
            wordsAdaptor.notifyDataSetChanged()
        }

        val text = word.text
        binding.edtSearch.apply {
            setText(text)
            requestFocus()
        }.also {
            Utils.showSoftKeyboardInDialog(it)
        }
        // Runs the first search straight away instead of waiting for the debounced flow, so
        // suggestions for the starting word appear at once.
        viewModel.searchWord(text)

        // The keyboard is hidden while the binding root is still attached. The bundle then goes to
        // the parent FragmentManager under "REQUEST_SEARCH_FRAGMENT_KEY", with "search" set to
        // true and the chosen model under "KEY_WORD_MODEL".
        viewModel.resultLeitnerWordModel.observe(viewLifecycleOwner) {
            Utils.hideSoftKeyboardInDialog(binding.root)
            dismissAllowingStateLoss()
            setFragmentResult("REQUEST_SEARCH_FRAGMENT_KEY", bundleOf(
                "search" to true,
                "KEY_WORD_MODEL" to it
            ))
        }

        binding.back.setOnSingleClickListener {
            Utils.hideSoftKeyboardInDialog(binding.root)
            dismissAllowingStateLoss()
        }
    }

    fun onWordClick(entity: WordEntity) {
        viewModel.getLeitnerWordModel(entity)
    }

    /**
     * Adds the dialog in its own transaction and commits it with commitAllowingStateLoss, so it
     * can still be shown after the host has saved its state. Any IllegalStateException is logged
     * and the dialog is simply not shown.
     */
    override fun show(fragmentManager: FragmentManager, str: String?) {
        try {
            val beginTransaction = fragmentManager.beginTransaction()
            beginTransaction.add(this, str)
            beginTransaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Log.d("", "Exception", e)
        }
    }
}
