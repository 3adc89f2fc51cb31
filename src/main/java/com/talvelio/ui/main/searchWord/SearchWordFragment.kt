/*
 * Provides a word-search dialog: typed text is debounced and sent to the view model's search with
 * a scope taken from the arguments, and each result list replaces the contents of a list that the
 * RecyclerView adapter reads. Picking a word, by tap or automatically on the first result when
 * openWord is set, asks the view model for a Leitner word model. When that model arrives, the
 * lesson entry dismisses the dialog and sets the activity-scoped sheet's selected word. Other
 * entries make it the sheet's primary word, half-expand the sheet and hide the dialog until the
 * sheet's close event brings it back with restyled rows swapped in. A pronunciation player is
 * built on first use and released in onStop.
 */
package com.talvelio.ui.main.searchWord

import com.talvelio.tools.base.BaseDialogFragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.SearchWordClickTypeEnum
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.models.SearchWordModel
import com.talvelio.data.models.toSearchWordModel
import com.talvelio.databinding.FragmentSearchWordBinding
import com.talvelio.di.assistedFactory.PronunciationFactory
import com.talvelio.tools.extensionFunctions.afterTextChangedFlow
import com.talvelio.tools.extensionFunctions.onDrawableStartClick
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.utils.player.PronunciationPlayer
import com.talvelio.ui.custom.BottomSheetMultiAnchorScaffoldValue
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint(BaseDialogFragment::class)
class SearchWordFragment :
    Hilt_SearchWordFragment<FragmentSearchWordBinding, SearchWordViewModel>(true) {
    companion object {
        const val SEARCH_WORD_ARG_ENTER_FROM = "enterFrom"
        const val SEARCH_WORD_ARG_SCOPE = "scope"
        const val SEARCH_WORD_ARG_WORD_TEXT = "wordText"
        const val SEARCH_WORD_ARG_OPEN_EXPAND = "openExpand"
        const val SEARCH_WORD_ARG_OPEN_WORD = "openWord"

        /**
         * The lazy fields below read this same bundle through SearchWordFragmentArgs.fromBundle,
         * so these keys have to keep the argument names it expects; wordText may be stored as
         * null.
         */
        fun newInstance(
            wordText: String?,
            openExpand: Boolean,
            scope: String,
            enterFromEnum: String,
            openWord: Boolean = false
        ) =
            SearchWordFragment().apply {
                arguments = Bundle().apply {
                    putString(SEARCH_WORD_ARG_ENTER_FROM, enterFromEnum)
                    putString(SEARCH_WORD_ARG_SCOPE, scope)
                    putString(SEARCH_WORD_ARG_WORD_TEXT, wordText)
                    putBoolean(SEARCH_WORD_ARG_OPEN_EXPAND, openExpand)
                    putBoolean(SEARCH_WORD_ARG_OPEN_WORD, openWord)
                }
            }
    }

    override val viewModel: SearchWordViewModel by viewModels()
    internal lateinit var edtSearch: EditText
    internal val wordBottomSheetViewModel: WordBottomSheetViewModel by activityViewModels()
    /**
     * The adapter is built over this list, and the code changes it in place, so each change is
     * followed by a notifyItemChanged or notifyDataSetChanged call.
     */
    private val suggestedWords = mutableListOf<SearchWordModel>()
    /**
     * One-shot flag: after the first non-empty result opens its first word, it is cleared so later
     * searches do not reopen a word.
     */
    private var openWord = false
    private val wordsAdaptor by lazy { SearchWordAdaptor(suggestedWords, this::onWordClick) }
    private val wordText: String? by lazy {
        SearchWordFragmentArgs.fromBundle(requireArguments())
            .wordText
    }
    private val wordsScope: String by lazy {
        SearchWordFragmentArgs.fromBundle(requireArguments())
            .scope
    }
    internal val enterFrom: String by lazy {
        SearchWordFragmentArgs.fromBundle(requireArguments())
            .enterFrom
    }
    /**
     * Set only when the lazy below is evaluated, so onStop can tell whether a player exists
     * without creating one.
     */
    private var needReleasePronunciationPlayer = false
    private var pronunciationPlayerLazy = newPronunciationPlayerLazy()
    private val pronunciationPlayer get() = pronunciationPlayerLazy.value

    /**
     * The player is tied to the view lifecycle's scope, so it must first be read while a view
     * exists; each call returns a fresh, unevaluated lazy.
     */
    private fun newPronunciationPlayerLazy() = lazy {
        needReleasePronunciationPlayer = true
        pronunciationFactory.createPronunciationPlayer(
            this@SearchWordFragment.viewLifecycleOwner.lifecycleScope,
            viewModel.appSettingManager.appSetting.leitnerSetting.defaultPronunciation
        )
    }

    @Inject
    lateinit var pronunciationFactory: PronunciationFactory
    override val layout: FragmentSearchWordBinding
        get() = FragmentSearchWordBinding.inflate(layoutInflater)

    override fun init() {
        // If enterFrom matches no constant, the shared view model keeps whatever value it already
        // had.
        EnterFromEnum.values().find { it.name == enterFrom }?.let {
            wordBottomSheetViewModel.enterFrom = it
        }
        // Lesson entry uses the second field and other entries use the first; the unused one is
        // hidden, and edtSearch points at the visible one for the rest of the class.
        if (enterFrom == EnterFromEnum.LESSON.name) {
            edtSearch = binding.edtSearch2
            binding.edtSearch1.visibility = View.GONE
        } else {
            edtSearch = binding.edtSearch1
            binding.edtSearch2.visibility = View.GONE
        }
        openWord = SearchWordFragmentArgs.fromBundle(requireArguments()).openWord
        // Back is routed to navigateUp; registering with viewLifecycleOwner removes the callback
        // when the view is destroyed.
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().navigateUp()
                }
            }
        // The clear button and the watcher below act on edtSearch1 specifically, not on edtSearch.
        binding.clearSearchText.setOnSingleClickListener { binding.edtSearch1.setText("") }
        binding.edtSearch1.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                // Clear button and start drawable appear only while there is text; typing "a"
                // shows both, and deleting it hides both again.
                if (s.isEmpty()) {
                    binding.clearSearchText.visibility = View.GONE
                    binding.edtSearch1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                } else {
                    binding.clearSearchText.visibility = View.VISIBLE
                    binding.edtSearch1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clear_search,0,0,0)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        callback.isEnabled = true
        this.activity?.onBackPressedDispatcher?.addCallback(this.viewLifecycleOwner, callback)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wordBottomSheetViewModel
            .closeWordBottomSheetEvent
            .onEach {
                // The search, hidden while the sheet was up, comes back.
                dialog?.show()
                edtSearch.post {
                    edtSearch.requestFocus()
                    Utils.showSoftKeyboard(edtSearch)
                }
                // reStyledWords is keyed by wid: a key found at index 2 has its row replaced at
                // index 2 and only that row redrawn, while keys with no row are skipped.
                wordBottomSheetViewModel.reStyledWords.forEach { (key, value) ->
                    val wordIndex = suggestedWords.indexOfFirst { it.wid == key }
                    if (wordIndex != -1) {
                        suggestedWords.removeAt(wordIndex)
                        suggestedWords.add(wordIndex, value.toSearchWordModel())
                        wordsAdaptor.notifyItemChanged(wordIndex)
                    }
                }
                // Cleared after use so the same restyling is not applied again on the next close
                // event.
                wordBottomSheetViewModel.reStyledWords.clear()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        binding.recyclerWords.adapter = wordsAdaptor
        binding.recyclerWords.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Collected only while RESUMED, and a query is sent only after 200 ms pass with no further
        // edits, so typing "cat" quickly triggers one search.
        edtSearch.afterTextChangedFlow()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .debounce(200)
            .onEach {
                ZLog.i(it.toString(), tag = "ffsdn465s")
                // wordsScope must equal a SearchWordScopeEnum name; first throws
                // NoSuchElementException otherwise.
                viewModel.searchWord(it.toString(), SearchWordScopeEnum.values().first { it.name == wordsScope })
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // isRtlMode is passed along so the helper can locate the start drawable.
        edtSearch.onDrawableStartClick(isRtlMode) { edtSearch.setText("") }
        viewModel.notifyWordsList.observe(viewLifecycleOwner) {
            suggestedWords.clear()
            suggestedWords.addAll(it)

            // The auto-open check runs before the list is redrawn and uses the first result only.
            if (suggestedWords.isNotEmpty() && openWord) {
                viewModel.getLeitnerWordModelAndOpenWordDialog(suggestedWords.first())
                openWord = false
            }

            wordsAdaptor.notifyDataSetChanged()
        }
        // Prefills any passed text and puts the cursor at its end.
        wordText?.let { edtSearch.setText(it); edtSearch.setSelection(it.length) }
        // Posted so focus and the keyboard are requested on a later turn of the message loop,
        // after the view is attached.
        edtSearch.post {
            edtSearch.requestFocus()
            Utils.showSoftKeyboard(edtSearch)
        }
        // Runs the first search right away, with an empty query when no text was passed, instead
        // of waiting for the debounced flow.
        viewModel.searchWord(wordText.orEmpty(), SearchWordScopeEnum.values().first { it.name == wordsScope })
        viewModel.resultLeitnerWordModel.observe(viewLifecycleOwner) { wordModel ->
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.Main) {
                    Utils.hideSoftKeyboard(edtSearch)
                    delay(50)
                }
                if (enterFrom == EnterFromEnum.LESSON.name) {
                    // Lesson path dismisses first and then updates the selected word; wordModel!!
                    // throws if the model is null here, while the other branch passes it through
                    // as nullable.
                    dismissAllowingStateLoss()
                    wordBottomSheetViewModel.updateSelectedWord(wordModel!!)
                } else {
                    wordBottomSheetViewModel.updatePrimaryWord(wordModel)
                    wordBottomSheetViewModel.updateBottomSheetState(BottomSheetMultiAnchorScaffoldValue.HALF_EXPANDED)
                    // The sheet is in the activity's window, under this dialog's: the dialog steps aside until it closes.
                    dialog?.hide()
                }
            }
        }
        // In lesson mode this dialog is closed directly after hiding the keyboard; otherwise the
        // back step goes through navigation.
        binding.back.setOnSingleClickListener {
            if (enterFrom == EnterFromEnum.LESSON.name) {
                Utils.hideSoftKeyboardInDialog(binding.root)
                dismissAllowingStateLoss()
            } else {
                findNavController().navigateUp()
            }
        }

    }

    /**
     * Adds the dialog with commitAllowingStateLoss so a show after state is saved does not throw;
     * any IllegalStateException that still occurs is only logged.
     */
    override fun show(fragmentManager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = fragmentManager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Log.d("", "Exception", e)
        }

    }

    /**
     * data is cast to SearchWordModel in both branches, so passing another type throws
     * ClassCastException.
     */
    internal fun onWordClick(type: SearchWordClickTypeEnum, data: Any) {
        when (type) {
            SearchWordClickTypeEnum.OPEN_WORD_BOTTOM_SHEET -> {
                (data as SearchWordModel).let {
                    viewModel.getLeitnerWordModelAndOpenWordDialog(
                        word = it
                    )
                }
            }

            SearchWordClickTypeEnum.PLAY_PRONUNCIATION -> (data as SearchWordModel).let {
                // First use of pronunciationPlayer here builds the player and sets the release
                // flag.
                pronunciationPlayer.playWordByDialect(it.text, lexemeId = it.wid)
            }

        }
    }


    override fun onStop() {
        super.onStop()
        // Checking the flag keeps onStop from forcing the lazy, which would build a player only to
        // release it.
        if (needReleasePronunciationPlayer) {
            pronunciationPlayer.release()
            // A released player is not reused: the next use builds a new one for the current view.
            needReleasePronunciationPlayer = false
            pronunciationPlayerLazy = newPronunciationPlayerLazy()
        }
    }
}
