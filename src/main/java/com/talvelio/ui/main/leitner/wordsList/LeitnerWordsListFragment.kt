/*
 * Shows a paged list of Leitner words for the scope given in the navigation arguments. The screen
 * title depends on that scope, a popup menu changes the sort order, and other controls open the
 * search and remove screens. The view model's notifyList paging data goes into the word adapter,
 * wrapped with header and footer load-state adapters, only while the view is resumed. Tapping a
 * word opens a bottom sheet through an activity-scoped view model shared with other screens; when
 * that sheet closes, any restyled words are reset and the list is reloaded. A pronunciation player
 * is built on first use, released in onStop, and then replaced by a fresh lazy holder.
 */
package com.talvelio.ui.main.leitner.wordsList

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.LeitnerMainClickTypeEnum
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.enums.SortByWordLeitnerEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.databinding.LeitnerWordsListFragmentBinding
import com.talvelio.di.assistedFactory.PronunciationFactory
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.paging.PagingLoadStateAdapter
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.LeitnerUtil
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.custom.BottomSheetMultiAnchorScaffoldValue
import com.talvelio.ui.main.leitner.remove.LeitnerRemoveWordsFragment
import com.talvelio.ui.main.leitner.wordsListAdapter.LeitnerMainWordAdapter
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class LeitnerWordsListFragment :
    Hilt_LeitnerWordsListFragment<LeitnerWordsListFragmentBinding, LeitnerWordsListViewModel>(false) {

    @Inject
    lateinit var pronunciationFactory: PronunciationFactory
    override fun getLayout(): LeitnerWordsListFragmentBinding =
        LeitnerWordsListFragmentBinding.inflate(layoutInflater)
    override val viewModel by viewModels<LeitnerWordsListViewModel>()
    /**
     * Scoped to the activity, so the word bottom sheet and other screens see the same instance and
     * its state, such as reStyledWords.
     */
    private val wordBottomSheetViewModel by activityViewModels<WordBottomSheetViewModel>()


    /**
     * Lazy, so the header, footer and concat adapters all wrap this one instance; word clicks come
     * back through clickOnWord.
     */
    val adapter: LeitnerMainWordAdapter by lazy {
        LeitnerMainWordAdapter(
            isRtlMode(),
            ::clickOnWord
        )
    }

    private val footerAdapter by lazy {
        PagingLoadStateAdapter(adapter)
    }

    /**
     * Header and footer both follow the same adapter's load states, at the top and bottom of the
     * list.
     */
    private val headerAdapter by lazy {
        PagingLoadStateAdapter(adapter)
    }

    private val concatAdapter by lazy {
        adapter.withLoadStateHeaderAndFooter(headerAdapter, footerAdapter)
    }

    /**
     * Nullable: a null scope gives an empty title, but the search, sort and remove actions force
     * it with !! and would throw.
     */
    private val wordsScope by lazy {
        LeitnerWordsListFragmentArgs.fromBundle(requireArguments()).scope
    }

    /**
     * Set only inside the lazy initializer, so onStop releases a player that was actually created
     * rather than building one just to release it.
     */
    private var needReleasePronunciationPlayer = false
    private var pronunciationPlayerLazy = newPronunciationPlayerLazy()
    private val pronunciationPlayer get() = pronunciationPlayerLazy.value

    /**
     * The player is tied to the view lifecycle scope and takes the default pronunciation from
     * settings when it is created, so a settings change only applies after the next recreation.
     */
    private fun newPronunciationPlayerLazy() = lazy {
        needReleasePronunciationPlayer = true
        pronunciationFactory.createPronunciationPlayer(
            this@LeitnerWordsListFragment.viewLifecycleOwner.lifecycleScope,
            viewModel.appSettingManager.appSetting.leitnerSetting.defaultPronunciation
        )
    }


    override fun init() {
        // Set before any word can be tapped, so the shared bottom sheet knows this list opened it.
        wordBottomSheetViewModel.enterFrom = EnterFromEnum.LEITNER_WORDS_LIST

        setupWordsRecyclerView()
    }

    private fun setupWordsRecyclerView() {
        binding.recyclerLeitnerWords.layoutManager = LinearLayoutManager(
            binding.recyclerLeitnerWords.context,
            RecyclerView.VERTICAL,
            false
        )
        // Stops a saved scroll position from being applied to the still-empty adapter before the
        // first page arrives.
        adapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding.recyclerLeitnerWords.adapter =
            concatAdapter
    }

    /**
     * submitData suspends for as long as its PagingData is current, so each new emission cancels
     * the previous job before submitting.
     */
    private var submitListJob: Job? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the remove screen reports back, the list is invalidated so removed words disappear.
        setFragmentResultListener(LeitnerRemoveWordsFragment.REQUEST_KEY_REMOVE_WORDS) { _, _ -> viewModel.invalidateList() }

        // Each of the four Leitner scopes maps to the string resource in the second element of its
        // indicator pair.
        binding.txtTitle.text = when (wordsScope) {
            SearchWordScopeEnum.LEARNING_NEED_TO_REVIEW -> getString(
                LeitnerUtil.getLearningNeedToReviewIndicatorImageTitle().second
            )
            SearchWordScopeEnum.LEARNING_SHORT_TERM_MEMORY -> getString(
                LeitnerUtil.getLearningShortMemoryIndicatorImageTitle().second
            )
            SearchWordScopeEnum.LEARNING_LONG_TERM_MEMORY -> getString(
                LeitnerUtil.getLearningLongMemoryIndicatorImageTitle().second
            )
            SearchWordScopeEnum.GRADUATE -> getString(
                LeitnerUtil.getGraduatedWordIndicatorImageTitle().second
            )
            else -> ""
        }

        wordBottomSheetViewModel.closeWordBottomSheetEvent
            .onEach {
                // Only restyled words get their four seen flags cleared and trigger a reload; the
                // map is cleared on every close either way, so the next sheet session starts
                // empty.
                if (wordBottomSheetViewModel.reStyledWords.isNotEmpty()) {
                    wordBottomSheetViewModel.reStyledWords.map { it.value }.forEach {
                        it.seenSample = false
                        it.seenWord = false
                        it.seenDefinition = false
                        it.seenDictionary = false
                    }
                    viewModel.invalidateList()
                }
                wordBottomSheetViewModel.reStyledWords.clear()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)


        // ViewModel flow => notify Adapter
        viewModel.notifyList.onEach {
            submitListJob?.cancel()
            submitListJob = viewLifecycleOwner.lifecycleScope.launch {
                adapter.submitData(it)
            }
        }.flowWithLifecycle( // Start collecting the flow when the app is in a RESUMED state
            viewLifecycleOwner.lifecycle,
            Lifecycle.State.RESUMED
        ).launchIn(viewLifecycleOwner.lifecycleScope)


        // The search screen gets the scope name and "LEITNER_MAIN" as its source, with no third
        // argument.
        binding.edtSearchWords.setOnSingleClickListener {
            safeNavigate(
                LeitnerWordsListFragmentDirections.actionLeitnerWordsListFragmentToSearchWordFragment(
                    wordsScope!!.name, "LEITNER_MAIN", null
                )
            )
        }
        binding.back.setOnSingleClickListener {
            findNavController().navigateUp()
        }

        binding.sortedBy.setOnSingleClickListener {
            addPopUpMenu(binding.sortedBy) { value ->
                if (viewModel.sortedBy != value) {
                    viewModel.sortedBy = value
                    viewModel.getAllLeitnerWords(wordsScope!!)
                }
            }
        }
    }

    /**
     * data arrives as Any and is cast to LeitnerWordModel for each click type.
     */
    private fun clickOnWord(type: LeitnerMainClickTypeEnum, data: Any) {
        when (type) {
            LeitnerMainClickTypeEnum.OPEN_WORD_BOTTOM_SHEET -> {
                wordBottomSheetViewModel.updatePrimaryWord(data as LeitnerWordModel)
                wordBottomSheetViewModel.updateBottomSheetState(BottomSheetMultiAnchorScaffoldValue.HALF_EXPANDED)
            }
            LeitnerMainClickTypeEnum.PLAY_PRONUNCIATION -> {
                (data as LeitnerWordModel).let {
                    // The first tap on a word creates the player through pronunciationPlayerLazy.
                    pronunciationPlayer.playWordByDialect(it.text, lexemeId = it.wid)
                }
            }
            LeitnerMainClickTypeEnum.OPEN_REMOVE -> {
                // wid is passed as a string, which opens the remove screen for that single word.
                openRemovePage((data as LeitnerWordModel).wid.toString())
            }
        }
    }



    override fun onStop() {
        super.onStop()
        // Releasing the player and installing a new lazy holder means the next tap after a restart
        // builds a fresh player.
        if(needReleasePronunciationPlayer) {
            pronunciationPlayer.release()
            needReleasePronunciationPlayer = false
            pronunciationPlayerLazy = newPronunciationPlayerLazy()
        }
    }


    override fun onDestroy() {
        // Releases the shared activity-scoped bottom sheet state before the fragment is torn down.
        wordBottomSheetViewModel.release()

        super.onDestroy()

    }

    /**
     * Always returns true. The selected sort reaches the caller through menuClick, except item id
     * 0, which opens the remove screen instead.
     */
    private fun addPopUpMenu(
        view: ImageView,
        menuClick: ((sortedBy: SortByWordLeitnerEnum) -> Unit)
    ): Boolean {
        view.setImageResource(R.drawable.ic_dots)
        val pm = PopupMenu(ContextThemeWrapper(view.context,R.style.FaBodyCharacterStyle ),view)
        // Only the first three sort values are offered, and the id 0 entry is left out for the
        // GRADUATE scope. For example, a graduate list shows at most two items.
        SortByWordLeitnerEnum.values().take(3).forEach { sOn ->
            if(wordsScope == SearchWordScopeEnum.GRADUATE && sOn.id == 0) {
                return@forEach
            }
            pm.menu.add(
                0,
                sOn.id,
                0,
                if (viewModel.sortedBy == sOn) {
                    // The active sort is shown in the theme's blue; the other items use plain
                    // text.
                    Utils.getSpannableColorText(
                        view.context,
                        sOn.titleStringId,
                        Utils.getThemeColor(view.context, R.attr.system_color_blue)
                    )
                } else {
                    view.context.resources.getString(sOn.titleStringId)
                }
            )
        }


        // The item with id 0 opens the remove page instead of sorting
        pm.setOnMenuItemClickListener {
            if(it.itemId != 0) {
                // The item id is mapped back to its enum value; ids come from those same values,
                // so a match exists.
                menuClick(SortByWordLeitnerEnum.values().first { item -> item.id == it.itemId})
            }else{
                openRemovePage()
            }
            false
        }
        pm.setOnDismissListener {
            // Puts the dots icon back when the menu closes, matching the icon set when the menu
            // opened.
            view.setImageResource(R.drawable.ic_dots)

        }
        pm.show()

        return true
    }

    /**
     * Called without wid from the menu, and with a word's wid from a row; the current sort order
     * is passed on in both cases.
     */
    private fun openRemovePage(wid: String? = null){
        safeNavigate(
            LeitnerWordsListFragmentDirections.actionLeitnerWordsListFragmentToLeitnerRemoveWordsFragment(
                leitnerWordState = wordsScope!!,
                wid = wid,
                sortedBy = viewModel.sortedBy
            )
        )
    }
}
