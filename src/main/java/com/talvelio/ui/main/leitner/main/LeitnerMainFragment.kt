/*
 * Runs the Leitner home screen: four stage tiles with word counts, a paged list of the user's
 * words, a review button and an empty state, all driven by LeitnerMainViewModel. Paged data from
 * notifyList is handed to the word adapter. Count models from wordsCountEvent fill the tiles and
 * pick which block of views is visible. Taps on a word go through clickOnWord to a lazily built
 * pronunciation player, the activity-scoped word bottom sheet model, or the removal screen.
 * Closing the bottom sheet after words were restyled reloads both the list and the counts, and
 * onStop releases the player and queues a fresh one.
 */
package com.talvelio.ui.main.leitner.main

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.LeitnerMainClickTypeEnum
import com.talvelio.data.enums.LeitnerWordsExistEnum
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.enums.SortByWordLeitnerEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LeitnerWordsCountModel
import com.talvelio.databinding.LeitnerMainFragmentBinding
import com.talvelio.di.assistedFactory.PronunciationFactory
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.extensionFunctions.numberSeparation
import com.talvelio.tools.paging.PagingLoadStateAdapter
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.LeitnerUtil
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.utils.player.PronunciationPlayer
import com.talvelio.ui.custom.BottomSheetMultiAnchorScaffoldValue
import com.talvelio.ui.main.leitner.wordsListAdapter.LeitnerMainWordAdapter
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class LeitnerMainFragment :
    Hilt_LeitnerMainFragment<LeitnerMainFragmentBinding, LeitnerMainViewModel>(false) {
    override val viewModel: LeitnerMainViewModel by viewModels()

    /**
     * Scoped to the activity, so this screen and the word bottom sheet share it: this fragment
     * writes the entry point and the primary word, and reads reStyledWords and the close event
     * back.
     */
    private val wordBottomSheetViewModel: WordBottomSheetViewModel by activityViewModels()

    /**
     * Built on first access with the current RTL mode; every row callback is routed to
     * clickOnWord.
     */
    val adapter: LeitnerMainWordAdapter by lazy {
        LeitnerMainWordAdapter(isRtlMode()) { type, data ->
            clickOnWord(type, data)
        }
    }

    /**
     * Becomes true only inside the lazy initializer, so onStop can tell whether a player was ever
     * built. Reading pronunciationPlayer there without this check would create a player just to
     * release it.
     */
    private var needReleasePronunciationPlayer: Boolean = false

    /**
     * Uses the fragment's lifecycleScope, so it stays valid when the view is recreated.
     */
    private var pronunciationPlayerLazy = newPronunciationPlayerLazy()
    private val pronunciationPlayer: PronunciationPlayer get() = pronunciationPlayerLazy.value

    /**
     * The default pronunciation setting is read only when this lazy is evaluated. A changed
     * setting therefore applies to the player built after the next onStop, not to the current one.
     */
    private fun newPronunciationPlayerLazy() = lazy {
        needReleasePronunciationPlayer = true
        pronunciationFactory.createPronunciationPlayer(
            lifecycleScope,
            viewModel.appSettingManager.getAppSetting().leitnerSetting.defaultPronunciation
        )
    }

    /**
     * Filled by Hilt before the fragment is used; the player lazy depends on it, but it only runs
     * on a pronunciation tap, which comes after injection.
     */
    @Inject
    lateinit var pronunciationFactory: PronunciationFactory

    /**
     * Footer and header both wrap the same word adapter; in concatAdapter the header receives the
     * prepend load state and the footer the append load state.
     */
    private val footerAdapter: PagingLoadStateAdapter<LeitnerWordModel, LeitnerMainWordAdapter.LeitnerWordViewHolder> by lazy {
        PagingLoadStateAdapter(adapter)
    }
    private val headerAdapter: PagingLoadStateAdapter<LeitnerWordModel, LeitnerMainWordAdapter.LeitnerWordViewHolder> by lazy {
        PagingLoadStateAdapter(adapter)
    }
    private val concatAdapter by lazy {
        adapter.withLoadStateHeaderAndFooter(headerAdapter, footerAdapter)
    }

    /**
     * submitData suspends for as long as its PagingData is being collected, so the running job is
     * kept here and cancelled before the next emission is submitted.
     */
    private var submitListJob: Job? = null

    /**
     * Last counts received; null until the first emission, and the tile click handlers do nothing
     * while it is null.
     */
    private var leitnerWordsCountModel: LeitnerWordsCountModel? = null

    override fun getLayout(): LeitnerMainFragmentBinding {
        return LeitnerMainFragmentBinding.inflate(layoutInflater)
    }

    override val screenTrackName: ScreenTrackName by lazy {
        ScreenTrackName.LeitnerMain
    }

    override fun init() {
        // Stored on the shared model, so the bottom sheet reports LEITNER_MAIN as where it was
        // opened from until another screen overwrites it.
        wordBottomSheetViewModel.enterFrom =
            EnterFromEnum.LEITNER_MAIN
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWordsRecyclerView()
        setupIndicatorLayouts()
        // On every close of the bottom sheet, the list is invalidated and counts refetched only if
        // some word was restyled. The set is then cleared so the next close starts empty.
        wordBottomSheetViewModel.closeWordBottomSheetEvent.onEach {
            if (wordBottomSheetViewModel.reStyledWords.isNotEmpty()) {
                viewModel.invalidateList()
                viewModel.getLeitnerWordsCount()
            }
            wordBottomSheetViewModel.reStyledWords.clear()
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Collection pauses whenever the view drops below RESUMED and restarts on resume.
        viewModel.notifyList
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach { list: PagingData<LeitnerWordModel> ->
                ZLog.i("notifyList...", tag = "ffsdn1wsaZ")
                submitListJob?.cancel()
                submitListJob = viewLifecycleOwner.lifecycleScope.launch {
                    adapter.submitData(list)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // onSubscription runs after the collector is registered, so the count request is sent only
        // once this collector can receive its result. Because flowWithLifecycle re-subscribes on
        // each resume, counts are requested again each time the screen resumes.
        viewModel.wordsCountEvent
            .onSubscription {
                viewModel.getLeitnerWordsCount()
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach { leitnerWordsCountModel: LeitnerWordsCountModel ->
                this.leitnerWordsCountModel = leitnerWordsCountModel
                // numberSeparation formats each stage count before it is shown; the same model
                // then selects the layout state below.
                binding.lytIndicatorNeedToReview.txtCountWord.text =
                    leitnerWordsCountModel.learningNeedToReview.numberSeparation()
                binding.lytIndicatorShortMemory.txtCountWord.text =
                    leitnerWordsCountModel.learningShortTerm.numberSeparation()
                binding.lytIndicatorLongMemory.txtCountWord.text =
                    leitnerWordsCountModel.learningLongTerm.numberSeparation()
                binding.lytIndicatorGraduate.txtCountWord.text =
                    leitnerWordsCountModel.graduate.numberSeparation()
                setUpReviewStateView(leitnerWordsCountModel)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        binding.startReview.setOnSingleClickListener {
            safeNavigate(
                LeitnerMainFragmentDirections.actionLeitnerMainFragmentToLeitnerReviewFragment()
            )
        }

        // The list is reloaded only when a different sort option is picked; choosing the current
        // one does nothing.
        binding.sortedBy.setOnSingleClickListener {
            addPopUpMenu(binding.sortedBy) {
                if (viewModel.sortedBy != it) {
                    viewModel.sortedBy = it
                    viewModel.getAllLeitnerWords()
                }
            }
        }

        // Opens search with the scope and origin passed as plain strings.
        binding.edtSearchWords.setOnSingleClickListener {
            safeNavigate(
                LeitnerMainFragmentDirections.actionLeitnerMainFragmentToSearchWordFragment(
                    "ALL",
                    "LEITNER_MAIN"
                )
            )
        }

        binding.lytIndicatorNeedToReview.root.setOnSingleClickListener {
            // The tiles for short term, long term and graduated words follow the same rule. A tile
            // opens the filtered list only when its stage count is above zero, so tapping a tile
            // for an empty stage, or before counts arrive, does nothing.
            if (leitnerWordsCountModel != null && leitnerWordsCountModel!!.learningNeedToReview > 0) {
                safeNavigate(
                    LeitnerMainFragmentDirections.actionLeitnerMainFragmentToLeitnerWordsListFragment(
                        SearchWordScopeEnum.LEARNING_NEED_TO_REVIEW
                    )
                )
            }
        }

        binding.lytIndicatorShortMemory.root.setOnSingleClickListener {
            if (leitnerWordsCountModel != null && leitnerWordsCountModel!!.learningShortTerm > 0) {
                safeNavigate(
                    LeitnerMainFragmentDirections.actionLeitnerMainFragmentToLeitnerWordsListFragment(
                        SearchWordScopeEnum.LEARNING_SHORT_TERM_MEMORY
                    )
                )
            }
        }

        binding.lytIndicatorLongMemory.root.setOnSingleClickListener {
            if (leitnerWordsCountModel != null && leitnerWordsCountModel!!.learningLongTerm > 0) {
                safeNavigate(
                    LeitnerMainFragmentDirections.actionLeitnerMainFragmentToLeitnerWordsListFragment(
                        SearchWordScopeEnum.LEARNING_LONG_TERM_MEMORY
                    )
                )
            }
        }

        binding.lytIndicatorGraduate.root.setOnSingleClickListener {
            if (leitnerWordsCountModel != null && leitnerWordsCountModel!!.graduate > 0) {
                safeNavigate(
                    LeitnerMainFragmentDirections.actionLeitnerMainFragmentToLeitnerWordsListFragment(
                        SearchWordScopeEnum.GRADUATE
                    )
                )
            }
        }
    }

    /**
     * Maps the status derived from the counts model to one of five visibility layouts. Only
     * LEARNING_WORD_TO_REVIEW_EXIST shows the start review button, and only
     * NO_USER_WORD_EXIST_AT_ALL hides the list and shows the empty box.
     */
    private fun setUpReviewStateView(wordsExistModel: LeitnerWordsCountModel) {
        when (wordsExistModel.getWordStatus()) {
            LeitnerWordsExistEnum.NO_USER_WORD_EXIST_AT_ALL -> {
                binding.lytNoLearningWord.visibility = View.GONE
                binding.recyclerLeitnerMainWords.visibility = View.GONE
                binding.startReview.visibility = View.GONE
                binding.line1.visibility = View.GONE
                binding.line2.visibility = View.GONE

                binding.emptyBox.visibility = View.VISIBLE
                binding.emptyImage.setImageResource(R.drawable.ic_leitner_add_first_word)
                binding.emptyTitle.text = getString(R.string.no_words_to_learn)
                binding.emptyDesc.text = getString(R.string.add_first_word)
                val params: AppBarLayout.LayoutParams =
                    binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
                // Clearing the scroll flags stops the collapsing toolbar from scrolling away. The
                // params are reassigned because changing the object alone does not relayout the
                // view.
                params.scrollFlags = 0
                binding.collapsingToolbar.layoutParams = params

            }

            // This branch and NO_LEARNING_WORD_EXIST_IN_THIS_TIME set identical views: the
            // calendar message with score and reviewed count hidden.
            LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_AT_ALL -> {
                binding.txtLeitnerDesc.text = getString(R.string.no_learning_word_exist_for_today)
                binding.imgLeitnerDesc.setImageResource(R.drawable.ic_leitner_calendar)
                binding.txtScore.visibility = View.GONE
                binding.imgScore.visibility = View.GONE
                binding.imgReviewedCount.visibility = View.GONE
                binding.txtReviewedCount.visibility = View.GONE
                binding.startReview.visibility = View.GONE
                binding.lytNoLearningWord.visibility = View.VISIBLE
                binding.recyclerLeitnerMainWords.visibility = View.VISIBLE

                binding.emptyBox.visibility = View.GONE
            }

            LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_IN_THIS_TIME -> {
                binding.txtLeitnerDesc.text = getString(R.string.no_learning_word_exist_for_today)
                binding.imgLeitnerDesc.setImageResource(R.drawable.ic_leitner_calendar)
                binding.txtScore.visibility = View.GONE
                binding.imgScore.visibility = View.GONE
                binding.imgReviewedCount.visibility = View.GONE
                binding.txtReviewedCount.visibility = View.GONE
                binding.startReview.visibility = View.GONE
                binding.lytNoLearningWord.visibility = View.VISIBLE
                binding.recyclerLeitnerMainWords.visibility = View.VISIBLE

                binding.emptyBox.visibility = View.GONE
            }

            LeitnerWordsExistEnum.ALL_TODAY_LEARNING_WORDS_REVIEWED -> {
                binding.txtLeitnerDesc.text = getString(R.string.you_reviewed_all_words_today)
                binding.imgLeitnerDesc.setImageResource(R.drawable.ic_leitner_congrats)
                // Text is built by concatenation, e.g. todayXpLeitner 40 gives "40 " followed by
                // the localized score label; the reviewed count works the same way with the word
                // label.
                binding.txtScore.text =
                    wordsExistModel.todayXpLeitner.toString() + " " + getString(R.string.score)
                binding.txtReviewedCount.text =
                    wordsExistModel.todayReviewed.toString() + " " + getString(R.string.word)
                binding.txtScore.visibility = View.VISIBLE
                binding.imgScore.visibility = View.VISIBLE
                binding.imgReviewedCount.visibility = View.VISIBLE
                binding.txtReviewedCount.visibility = View.VISIBLE
                binding.startReview.visibility = View.GONE
                binding.lytNoLearningWord.visibility = View.VISIBLE
                binding.recyclerLeitnerMainWords.visibility = View.VISIBLE

                binding.emptyBox.visibility = View.GONE
            }

            // The message block is hidden here, so its texts and images from an earlier state are
            // left as they were.
            LeitnerWordsExistEnum.LEARNING_WORD_TO_REVIEW_EXIST -> {
                binding.startReview.visibility = View.VISIBLE
                binding.lytNoLearningWord.visibility = View.GONE
                binding.recyclerLeitnerMainWords.visibility = View.VISIBLE

                binding.emptyBox.visibility = View.GONE
            }
        }
    }


    private fun setupWordsRecyclerView() {
        binding.recyclerLeitnerMainWords.layoutManager = LinearLayoutManager(
            binding.recyclerLeitnerMainWords.context,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.recyclerLeitnerMainWords.adapter =
            concatAdapter

        // With PREVENT_WHEN_EMPTY, saved scroll state is applied only after the adapter has items,
        // so a paged reload does not restore the position onto an empty list.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)

    }

    private fun setupIndicatorLayouts() {
        // Each LeitnerUtil call returns a pair of a drawable resource and a string resource for
        // one tile.
        val pairPairBreakDown = LeitnerUtil.getLearningNeedToReviewIndicatorImageTitle()
        binding.lytIndicatorNeedToReview.imgIndicator.setImageResource(pairPairBreakDown.first)
        binding.lytIndicatorNeedToReview.txtTitle.text =
            resources.getString(pairPairBreakDown.second)

        val pairShortTermMemory = LeitnerUtil.getLearningShortMemoryIndicatorImageTitle()
        binding.lytIndicatorShortMemory.imgIndicator.setImageResource(pairShortTermMemory.first)
        binding.lytIndicatorShortMemory.txtTitle.text =
            resources.getString(pairShortTermMemory.second)

        val pairLongTermMemory = LeitnerUtil.getLearningLongMemoryIndicatorImageTitle()
        binding.lytIndicatorLongMemory.imgIndicator.setImageResource(pairLongTermMemory.first)
        binding.lytIndicatorLongMemory.txtTitle.text = resources.getString(pairLongTermMemory.second)

        val pairGraduate = LeitnerUtil.getGraduatedWordIndicatorImageTitle()
        binding.lytIndicatorGraduate.imgIndicator.setImageResource(pairGraduate.first)
        binding.lytIndicatorGraduate.txtTitle.text = resources.getString(pairGraduate.second)
    }

    /**
     * Builds the sort menu from the first three SortByWordLeitnerEnum values and shows the current
     * sort in the theme's blue. The Boolean result is true on every call.
     */
    private fun addPopUpMenu(
        imageView: ImageView,
        onMenuClick: (SortByWordLeitnerEnum) -> Unit
    ): Boolean {
        imageView.setImageResource(R.drawable.ic_dots)
        // Menu items are styled through this theme wrapper rather than the image view's own
        // context.
        val wrapper = ContextThemeWrapper(imageView.context, R.style.FaBodyCharacterStyle)
        val popupMenu = PopupMenu(wrapper, imageView)
        val context = imageView.context

        SortByWordLeitnerEnum.values().take(3)
            .forEach {
                popupMenu.menu.add(
                    0,
                    it.id,
                    0,
                    if (viewModel.sortedBy == it) {
                        Utils.getSpannableColorText(
                            context,
                            it.titleStringId,
                            Utils.getThemeColor(context, R.attr.system_color_blue)
                        )
                    } else {
                        context.resources.getString(it.titleStringId)
                    }
                )
            }

        popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                // An item whose id is 0 opens the removal screen with the current sort and no word
                // id, instead of calling onMenuClick.
                0 -> {
                    safeNavigate(
                        LeitnerMainFragmentDirections.actionLeitnerMainFragmentToLeitnerRemoveWordsFragment(
                            SearchWordScopeEnum.ALL_LEARNING,
                            null,
                            viewModel.sortedBy
                        )
                    )
                }

                else -> {
                    // Other ids are mapped back to their enum value by id. A match exists because
                    // every item was added with an enum value's id.
                    onMenuClick(SortByWordLeitnerEnum.values().first { it.id == menuItem.itemId })
                }
            }
            false
        }
        popupMenu.setOnDismissListener {
            imageView.setImageResource(R.drawable.ic_dots)
        }
        popupMenu.show()
        return true
    }

    //------------------------------------adapter click listener e.g pronunciation--------------------------------------
    internal fun clickOnWord(type: LeitnerMainClickTypeEnum, data: Any) {
        // data arrives untyped from the adapter and each branch casts it to LeitnerWordModel; any
        // other object throws ClassCastException.
        when (type) {
            LeitnerMainClickTypeEnum.PLAY_PRONUNCIATION -> {
                data as LeitnerWordModel
                ZLog.i("text=>${data.text}", tag = "ffsdn2swzaaq")
                // The first tap after creation or after an onStop builds the player through the
                // lazy before playing.
                pronunciationPlayer.playWordByDialect(data.text, lexemeId = data.wid)
            }

            LeitnerMainClickTypeEnum.OPEN_WORD_BOTTOM_SHEET -> {
                data as LeitnerWordModel
                // The primary word is set before the sheet is half-expanded, so the sheet opens on
                // this word.
                wordBottomSheetViewModel.updatePrimaryWord(data)
                wordBottomSheetViewModel.updateBottomSheetState(BottomSheetMultiAnchorScaffoldValue.HALF_EXPANDED)
            }
            LeitnerMainClickTypeEnum.OPEN_REMOVE -> {
                val wordModel = data as LeitnerWordModel
                // Same removal screen as the menu entry, but with this word's id passed as a
                // string.
                safeNavigate(
                    LeitnerMainFragmentDirections.actionLeitnerMainFragmentToLeitnerRemoveWordsFragment(
                        SearchWordScopeEnum.ALL_LEARNING,
                        wordModel.wid.toString(),
                        viewModel.sortedBy
                    )
                )
            }

        }

    }

    override fun onStop() {
        super.onStop()
        ZLog.i("onStop", tag = "XXXXXXXXX")
        // Only a player that was actually built is released.
        if (needReleasePronunciationPlayer) {
            pronunciationPlayer.release()
            // A released player is not reused: the next use builds a new one.
            needReleasePronunciationPlayer = false
            pronunciationPlayerLazy = newPronunciationPlayerLazy()
        }
    }

    override fun onDestroy() {
        // Called before super.onDestroy on the activity-scoped model, which outlives this
        // fragment, so other screens using it see the released state.
        wordBottomSheetViewModel.release()
        super.onDestroy()
    }
}
