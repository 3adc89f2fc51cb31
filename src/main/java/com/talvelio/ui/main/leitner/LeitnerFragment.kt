/*
 * Runs a Leitner review screen built from a horizontal list of word cards and a bottom sheet that
 * holds tabs and the knew/didn't-know buttons. It plays pronunciations and sample sentences
 * through TextToSpeech or ExoPlayer, and tracks sample downloads. `init` asks the view model for
 * the words and builds the text-to-speech engine, the card list and the sheet. `onViewCreated`
 * builds the player, registers dialog result listeners and observes the view model's events, and
 * `updateWordEvent` redraws the current card, progress and sheet. An answer travels from
 * `submitAnswer` through `secondaryViewModel.submitEvent` into `submitWordAfterDelay`, and moving
 * to the next word first collapses an open sheet. Flags such as `isSubmitButtonActive`,
 * `manualCollapsing`, `ttsIsSpeaking` and `isWord` are internal, so the helper classes that
 * receive this fragment can read them.
 */
package com.talvelio.ui.main.leitner

import android.net.Uri
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tonyodev.fetch2.Status
import com.talvelio.R
import com.talvelio.data.enums.AnalyticsEventEnum
import com.talvelio.data.enums.BottomSheetTabsEnum
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.LeitnerClickTypeEnum
import com.talvelio.data.enums.LeitnerWordsExistEnum
import com.talvelio.data.enums.PartDownloadingStatusEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.TextDialectModel
import com.talvelio.databinding.FragmentLeitnerBinding
import com.talvelio.databinding.PopupLeitnerProgressLayoutBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.di.appSettingManager.LeitnerSentenceReader
import com.talvelio.tools.di.appSettingManager.LeitnerSentenceReaderAccent
import com.talvelio.tools.extensionFunctions.afterClose
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.wordNavigationCommon.BottomSheetCallback
import com.talvelio.ui.main.wordNavigationCommon.BottomSheetPagerAdapter
import com.talvelio.ui.main.wordNavigationCommon.BottomSheetViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Fragment for the Leitner review screen; it handles its own clicks through `onClick` and passes
 * itself to helper classes such as `LeitnerPagingListener`, `BottomSheetCallbackAction`,
 * `SentencePlaybackListener` and `LogAndNotifyWordStatus`, which reach its internal members.
 */
@AndroidEntryPoint(BaseFragment::class)
class LeitnerFragment : Hilt_LeitnerFragment<FragmentLeitnerBinding, LeitnerViewModel>(false), View.OnClickListener {

    /**
     * Owns `leitnerWords`, `currentWordIndex` and the playback and download events observed in
     * `onViewCreated`; the card adapter is handed its `leitnerWords` list directly.
     */
    override val viewModel by viewModels<LeitnerViewModel>()

    /**
     * Scoped to this fragment; the sheet's pages share it through their parent fragment.
     */
    private val secondaryViewModel by viewModels<BottomSheetViewModel>()

    /**
     * Nullable navigation argument read from the fragment arguments on first use; it is passed to
     * `getAllTodayLeitnerWords` as a Long, or as null when absent.
     */
    private val partId by lazy { LeitnerFragmentArgs.fromBundle(requireArguments()).pid }

    /**
     * True when no part id was given; it chooses between the "today" and "lesson" versions of
     * every message and popup title.
     */
    private val isEnterFromHome by lazy { partId == null }

    /**
     * Rebuilt by `setTextToSpeechConfig`, which shuts any previous engine down first; it is
     * stopped and shut down in `onDestroy`.
     */
    private var textToSpeech: TextToSpeech? = null

    /**
     * Assigned in `setBottomSheetViews`; the observers, the back callback and
     * `bottomSheetCallback` read it, so none of them may run before that method.
     */
    internal lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    internal lateinit var wordsAdapter: LeitnerWordsAdapter

    private lateinit var pagerAdapter: BottomSheetPagerAdapter

    /**
     * Cleared by `submitAnswer` so that taps arriving before something sets it back to true are
     * ignored; it is volatile because submit work is launched on the IO dispatcher with this
     * fragment as argument.
     */
    @Volatile
    internal var isSubmitButtonActive = true

    /**
     * Set to true just before each collapse that this fragment requests from a click, a back press
     * or a next-word event.
     */
    internal var manualCollapsing: Boolean = false

    /**
     * Becomes true only inside the engine's init callback on SUCCESS; the `playTTS` observer uses
     * it to choose between speaking at once and rebuilding the engine with a deferred speak
     * action.
     */
    private var ttsReady: Boolean = false

    /**
     * `stopMediaPlayerAndTTS` stops the engine only when this flag is true and the engine itself
     * also reports that it is speaking.
     */
    internal var ttsIsSpeaking: Boolean = false

    /**
     * Copied from the last `TextDialectModel` passed to `playTTS`.
     */
    internal var isWord: Boolean = false

    /**
     * Horizontal with reverseLayout set to true, so item 0 sits at the right-hand edge and later
     * items follow to its left; it is lazy because it needs `requireContext()`.
     */
    internal val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            true
        )
    }

    /**
     * Built in `onViewCreated` only when a context exists, and released in `onDestroyView`.
     */
    private var simpleExoPlayer: SimpleExoPlayer? = null

    /**
     * Set to false the first time `updateWordEvent` arrives with a non-empty word list.
     */
    internal var isLeitnerWordsEmpty = true

    /**
     * Cancelled, if set, by `stopMediaPlayerAndTTS` whenever playback is stopped.
     */
    var sentencePlayerScope: Job? = null

    /**
     * A single instance is reused: `updateWordEvent` clears all scroll listeners and then adds
     * this one again, so only one copy is ever attached.
     */
    private val pagingListener by lazy { LeitnerPagingListener(this) }

    /**
     * Lazy, and it reads `bottomSheetBehavior`, so it is first touched in `setBottomSheetViews`
     * after that field is assigned; the same instance is removed in `onDestroyView`.
     */
    private val bottomSheetCallback by lazy { BottomSheetCallback(bottomSheetBehavior, BottomSheetCallbackAction(this)) }

    companion object {
        /**
         * Dialect codes passed to `playWordByDialect`; `playTTS` maps "us" to Locale.US and any
         * other value to Locale.UK.
         */
        const val US_DIALECT = "us"
        const val UK_DIALECT = "uk"

        /**
         * Result-bundle keys read by the fragment result listeners in `onViewCreated`.
         */
        const val KEY_DELETE_WORD: String = "KEY_DELETE_WORD"
        const val KEY_SENTENCE_PLAYER_TYPE: String = "KEY_SENTENCE_PLAYER_TYPE"
        const val KEY_UPDATE_COMMENT: String = "KEY_UPDATE_COMMENT"
    }

    /**
     * Inflates the view binding that the base class exposes as `binding`.
     */
    override fun getLayout(): FragmentLeitnerBinding {
        return FragmentLeitnerBinding.inflate(layoutInflater)
    }

    /**
     * Hides the sheet card until `updateWordEvent` delivers a word or `setEmptyViews` keeps it
     * hidden.
     */
    override fun init() {
        binding.bottomSheet.bottomSheetCardView.visibility = View.GONE
        // A null part id is passed through as null; otherwise the lesson's id is converted to
        // Long.
        viewModel.getAllTodayLeitnerWords(partId?.toLong())
        setTextToSpeechConfig()
        // The card list is set up before the sheet; `setBottomSheetViews` then assigns
        // `bottomSheetBehavior`, which later observers need.
        initWordsRecyclerView()
        setBottomSheetViews()
        binding.back.setOnClickListener(this)
        binding.bottomSheet.closeIcon.setOnClickListener(this)
        binding.bottomSheet.knowButton.setOnClickListener(this)
        binding.bottomSheet.knewBoxSpoiledExpand.knew.setOnClickListener(this)
        binding.bottomSheet.knewBoxSpoiledHalf.knew.setOnClickListener(this)
        binding.bottomSheet.knewBoxSpoiledExpand.didNotKnow.setOnClickListener(this)
        binding.bottomSheet.knewBoxSpoiledHalf.didNotKnow.setOnClickListener(this)
        binding.bottomSheet.optionIcon.setOnClickListener(this)
        binding.bottomSheet.dragHandler.setOnClickListener(this)
        binding.mainToolbarLayout.setOnClickListener(this)
        binding.continueBtn.setOnClickListener(this)
        binding.bottomSheet.wordText.setOnClickListener(this)

        // The popup shows `countProgress.max` as the total and `progress` as the reviewed count,
        // so it reflects the last call to `updateProgress`.
        binding.mainToolbarLayout.setOnSingleClickListener {
            val popupBinding: PopupLeitnerProgressLayoutBinding = PopupLeitnerProgressLayoutBinding.inflate(
                LayoutInflater.from(requireContext()), null, false
            )
            popupBinding.txtAllLeitnerWords.text = getString(
                if (isEnterFromHome) R.string.total_words_today else R.string.total_words_lesson
            )
            popupBinding.txtTotalWords.text = binding.countProgress.max.toString()
            popupBinding.txtTodayReviewed.text = binding.countProgress.progress.toString()
            Utils.showPopupDropDownWindow(binding.mainToolbarLayout, popupBinding.root, binding.root)
        }

        // Tied to `viewLifecycleOwner`, so the dispatcher drops this callback when the view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backButtonPressActionCallBack())
    }

    /**
     * `playTTS` runs only after the engine reports SUCCESS; on any other status neither `ttsReady`
     * nor the deferred action is touched.
     */
    private fun setTextToSpeechConfig(playTTS: () -> Unit = LeitnerTtsNoopAction) {
        textToSpeech?.shutdown()
        textToSpeech = TextToSpeech(requireContext()) { status ->
            if (status == TextToSpeech.SUCCESS) {
                // The accent setting picks the initial locale; `playTTS` later overrides it for
                // each utterance according to its dialect.
                if (viewModel.appSettingManager.appSetting.leitnerSetting.leitnerSentenceReaderAccent.state
                    == LeitnerSentenceReaderAccent.BRITISH.state
                )
                    textToSpeech?.language = Locale.UK
                else
                    textToSpeech?.language = Locale.US

                ttsReady = true
                playTTS()
            }
        }.apply {
            // The utterance callbacks arrive off the main thread, so each one moves to Main
            // through `lifecycleScope` before touching the fragment.
            setOnUtteranceProgressListener(
                object : UtteranceProgressListener() {
                    override fun onStart(utteranceId: String) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            this@LeitnerFragment.handleTtsStart()
                        }
                    }

                    override fun onStop(p0: String?, interrupted: Boolean) {
                        super.onStop(p0, interrupted)
                        lifecycleScope.launch(Dispatchers.Main) {
                            this@LeitnerFragment.handleTtsStop()
                        }
                    }

                    override fun onDone(utteranceId: String) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            this@LeitnerFragment.handleTtsDone()
                        }
                    }

                    override fun onError(utteranceId: String) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            this@LeitnerFragment.handleTtsError()
                        }
                    }
                }
            )
        }
    }

    /**
     * Wires the sheet behaviour, its pager and tabs, and the page and tab listeners.
     */
    private fun setBottomSheetViews() {

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet.bottomSheetCardView)
        // The sheet starts collapsed, so only the small know button is reachable until the user
        // expands it.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.addBottomSheetCallback(
            bottomSheetCallback
        )

        //Setup Bottom Sheet ViewPager with TabLayout
        binding.bottomSheet.viewPager.isSaveEnabled = false
        // No page transformer, and `offscreenPageLimit = 1` keeps the neighbouring page of each
        // side alive.
        binding.bottomSheet.viewPager.setPageTransformer(null)
        binding.bottomSheet.viewPager.offscreenPageLimit = 1
        // Pages are created through `childFragmentManager` on the view lifecycle, so they live and
        // die with this fragment's view.
        pagerAdapter = BottomSheetPagerAdapter(
            childFragmentManager, viewLifecycleOwner.lifecycle, EnterFromEnum.LEITNER_REVIEW, null
        )
        binding.bottomSheet.viewPager.adapter = pagerAdapter
        // The tab title at each position comes from `BottomSheetTabsEnum` in declaration order, so
        // that order must match the page order of `BottomSheetPagerAdapter`.
        TabLayoutMediator(binding.bottomSheet.tabLayout, binding.bottomSheet.viewPager) { tab, position ->
            tab.text = getString(BottomSheetTabsEnum.values()[position].titleId)
        }.attach()

        //Set ViewModel selected page on page selected and toggle nested scrolling of the page list
        binding.bottomSheet.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            // Stores the position in the shared view model, then finds the pager's inner
            // RecyclerView among its child views.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                secondaryViewModel.setSelectedPage(position)
                val recyclerView = binding.bottomSheet.viewPager.children.firstOrNull {
                    it is RecyclerView
                } as? RecyclerView
                // Nested scrolling is off for page 0 and on for every other page; `requestLayout`
                // makes the change take effect. Nothing happens if no RecyclerView child is found.
                if (position == 0)
                    recyclerView?.let {
                        recyclerView.isNestedScrollingEnabled = false
                        recyclerView.requestLayout()
                    }
                else
                    recyclerView?.let {
                        recyclerView.isNestedScrollingEnabled = true
                        recyclerView.requestLayout()
                    }
            }
        })

        binding.bottomSheet.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Any tab change hides the soft keyboard.
                Utils.closeKeyboard(binding.root, requireContext())
                // The analytics event is chosen by matching the tab's text against the localised
                // note string, not by position.
                if (tab?.text.toString().contains(getString(R.string.note)))
                    viewModel.appAnalyticsManager.logEvent(AnalyticsEventEnum.WORD_NOTE_VIEWED)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Builds the card adapter over the view model's live list and routes each card action to the
     * view model or a local handler.
     */
    private fun initWordsRecyclerView() {

        // The adapter holds `viewModel.leitnerWords` itself, so every change to that list must be
        // followed by a notify call on the adapter.
        wordsAdapter = LeitnerWordsAdapter(
            viewModel.leitnerWords,
            { clickType, item ->
                when (clickType) {
                    LeitnerClickTypeEnum.US_PRONUNCIATION -> viewModel.playWordByDialect(item.text, US_DIALECT)

                    LeitnerClickTypeEnum.UK_PRONUNCIATION -> viewModel.playWordByDialect(item.text, UK_DIALECT)

                    LeitnerClickTypeEnum.PLAY_SAMPLE -> playStopSentence()

                    LeitnerClickTypeEnum.SEEN_DEFINITION -> changeToSpoiledState()

                    LeitnerClickTypeEnum.SEEN_SAMPLE -> {
                            ZLog.i("SEEN_SAMPLE, currentWordIndex-->${viewModel.currentWordIndex}", tag = "ffsdn23qwd")
                            // Recomputes the download status of this word;
                            // `LogAndNotifyWordStatus` receives the fragment for its follow-up.
                            viewModel.setWordDownloadingStatus(
                                requireContext(),
                                item,
                                LogAndNotifyWordStatus(this)
                            )
                        }

                    LeitnerClickTypeEnum.DOWNLOAD_SAMPLE -> {
                        // A download in progress is cancelled and then deleted from Fetch, and the
                        // word's status is recomputed; with a stored id of -1, nothing happens.
                        if (item.partDownloadedStatus.status == PartDownloadingStatusEnum.DOWNLOADING) {
                            if (item.partDownloadedStatus.downloadId != -1) {
                                viewModel.downloadManager.getFetchInstance().cancel(item.partDownloadedStatus.downloadId)
                                viewModel.downloadManager.getFetchInstance().delete(item.partDownloadedStatus.downloadId)
                                viewModel.setWordDownloadingStatus(
                                    requireContext(),
                                    item,
                                    NotifyCurrentWordChanged(this)
                                )
                            }
                        } else {
                            // Any status other than DOWNLOADING starts a sentence download for the
                            // current word.
                            viewModel.downloadSentence(requireContext())
                        }
                    }

                    else -> Unit
                }
            })

        binding.wordsRecyclerView.layoutManager = layoutManager
        binding.wordsRecyclerView.adapter = wordsAdapter
        // `WordsRecyclerViewEmptyAction` is handed to the custom item animator.
        binding.wordsRecyclerView.itemAnimator = LeitnerItemAnimator(WordsRecyclerViewEmptyAction)
    }

    /**
     * The know button and both "knew" buttons submit a known answer; both "didNotKnow" buttons
     * submit an unknown answer.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.closeIcon -> {
                manualCollapsing = true
                openCloseBottomSheet(shouldOpenSheet = false)
            }

            R.id.knowButton -> {
                manualCollapsing = true
                submitAnswer(isKnown = true)
            }

            // Tapping the drag handle expands the sheet; the close icon and back press collapse
            // it.
            R.id.dragHandler -> openCloseBottomSheet(shouldOpenSheet = true)

            R.id.optionIcon -> {
                // The menu has a single item, so any item click opens the remove-word dialog.
                val popupMenu = PopupMenu(
                    ContextThemeWrapper(requireContext(), R.style.FarsiBodyTextStyle),
                    binding.bottomSheet.optionIcon
                )
                popupMenu.menu.add(resources.getString(R.string.remove_from_leitner))
                popupMenu.setOnMenuItemClickListener {
                    showRemoveLeitnerDialog()
                    return@setOnMenuItemClickListener true
                }
                popupMenu.show()
            }

            R.id.knew -> {
                manualCollapsing = true
                submitAnswer(isKnown = true)
            }

            R.id.didNotKnow -> {
                manualCollapsing = true
                submitAnswer(isKnown = false)
            }

            // Continue leaves the screen without setting `manualCollapsing`; back sets it first.
            R.id.continueBtn -> checkUserStreakShownState()

            R.id.back -> {
                manualCollapsing = true
                checkUserStreakShownState()
            }
        }
    }

    /**
     * Clears `isSubmitButtonActive` and then sends the current word and the answer to the shared
     * sheet view model. If there is no current word, the flag is still cleared and nothing is
     * sent.
     */
    private fun submitAnswer(isKnown: Boolean) {
        if (isSubmitButtonActive) {
            isSubmitButtonActive = false
            viewModel.currentWordOrNull?.let {
                secondaryViewModel.submitAnswer(
                    wordModel = it,
                    isKnown = isKnown
                )
            }
        }
    }

    /**
     * The engine is stopped and shut down only when the fragment is destroyed, not when its view
     * is, so it outlives view recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        textToSpeech?.stop()
        textToSpeech?.shutdown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            // Full volume with `playWhenReady` set, so any media that is prepared later starts on
            // its own once ready.
            simpleExoPlayer = SimpleExoPlayer.Builder(it).build()
            simpleExoPlayer?.volume = 1f
            simpleExoPlayer?.playWhenReady = true
        }

        // A true answer from the sentence-player dialog switches the setting to
        // PLAY_FILE_OTHERWISE_TTS and retries playback; false is ignored.
        setFragmentResultListener("REQUEST_KEY_CONFIRM_DIALOG") { _, result ->
            if (result.containsKey(KEY_SENTENCE_PLAYER_TYPE)) {
                with(result.get(KEY_SENTENCE_PLAYER_TYPE) as Boolean) {
                    if (this) {
                        viewModel.changeSentencePlayerSetting(LeitnerSentenceReader.PLAY_FILE_OTHERWISE_TTS)
                        playStopSentence()
                    }
                }
            }
        }

        setFragmentResultListener("REQUEST_KEY_COMMON_BOTTOM_SHEET") { _, result ->
            if (result.containsKey(KEY_UPDATE_COMMENT)) {
                // Both values are cast directly, so "wordId" must be a Long; the new comment is
                // written only into the in-memory word whose `wid` matches, and an unknown id
                // changes nothing.
                val comment = result.get(KEY_UPDATE_COMMENT) as String
                val wordId = result.get("wordId") as Long
                viewModel.leitnerWords.find {
                    it.wid == wordId
                }?.comment = comment
            }
        }

        setFragmentResultListener("REQUEST_KEY_REMOVE_WORD_DIALOG") { _, result ->
            if (result.containsKey(KEY_DELETE_WORD)) {
                // True marks the removed word as known, false marks it as ignored.
                if (result.get(KEY_DELETE_WORD) as Boolean) {
                    viewModel.removeAndUpdateStatusToKnown()
                } else {
                    viewModel.removeAndUpdateStatusToIgnore()
                }
            }
        }

        // Each submit event is handled on the IO dispatcher by `submitWordAfterDelay`.
        secondaryViewModel.submitEvent.observe(viewLifecycleOwner) {
            lifecycleScope.launch(Dispatchers.IO) {
                submitWordAfterDelay(this@LeitnerFragment, it)
            }
        }

        // When the sheet is not collapsed, `ProceedToNextWordAction` is registered through
        // `afterClose` and the sheet is then collapsed; otherwise the view model moves on at once.
        viewModel.closeBottomSheetAndGoNextEvent.observe(viewLifecycleOwner) { action ->
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.afterClose(ProceedToNextWordAction(action, this))
                manualCollapsing = true
                openCloseBottomSheet(shouldOpenSheet = false)
            } else {
                viewModel.proceedToNextWord()
            }
        }

        // The main redraw for each word change; an empty word list skips everything.
        viewModel.updateWordEvent.observe(viewLifecycleOwner) { model ->
            if (viewModel.leitnerWords.isNotEmpty()) {
                isLeitnerWordsEmpty = false
                val currentWordIndex: Int = viewModel.currentWordIndex
                val word: LeitnerWordModel = model.wordModel
                // When the previous word has been removed, exactly one item is reported as
                // removed. If it was the last item, for example an index now at 3 after the old
                // item 4 went, position 4 is notified; otherwise, for example at index 2, position
                // 2 is notified, because the next word has slid into that slot.
                if (model.isPreviousWordRemoved) {
                    if (model.isLastItem) {
                        wordsAdapter.notifyItemRangeRemoved(currentWordIndex + 1, 1)
                    } else {
                        wordsAdapter.notifyItemRangeRemoved(currentWordIndex, 1)
                    }
                } else {
                    wordsAdapter.notifyDataSetChanged()
                }
                // Stops any playback, refreshes the progress bar and hands the word to the sheet
                // pages.
                stopMediaPlayerAndTTS()
                updateProgress()
                secondaryViewModel.updateWord(word)
                // All scroll listeners are cleared here and `pagingListener` is added again below,
                // so repeated updates never stack listeners.
                binding.wordsRecyclerView.clearOnScrollListeners()

                binding.emptyLayout.visibility = View.GONE
                binding.wordsRecyclerView.visibility = View.VISIBLE
                binding.bottomSheet.bottomSheetCardView.visibility = View.VISIBLE

                // A spoiled word, or an unspoiled one while the sheet is expanded, shows the
                // knew/didn't-know pair; otherwise only the small know button is shown.
                if (word.isSpoiled()) {
                    changeToSpoiledState()
                } else {
                    if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED)
                        changeToUnSpoiledState()
                    else
                        changeToSpoiledState()
                }

                // A word's pronunciation plays automatically in the default dialect the first time
                // it is shown; marking `seenWord` keeps it from playing again on revisits.
                if (!word.seenWord) {
                    viewModel.playWordByDialect(
                        word.text, viewModel.appSettingManager.appSetting.leitnerSetting.defaultPronunciation.code
                    )
                    word.seenWord = true
                }
                binding.bottomSheet.wordText.text = viewModel.leitnerWords[currentWordIndex].text

                // Text containing a space gets three lines, while a single word gets one.
                if (viewModel.leitnerWords[currentWordIndex].text.contains(" ")) {
                    binding.bottomSheet.wordText.setLines(3)
                } else {
                    binding.bottomSheet.wordText.setLines(1)
                }
                // `attachToRecyclerView` throws when a fling listener is already set, and a new
                // `PagerSnapHelper` is attached on every update, so the old listener is removed
                // first.
                binding.wordsRecyclerView.onFlingListener = null
                val snapHelper = PagerSnapHelper()
                snapHelper.attachToRecyclerView(binding.wordsRecyclerView)
                binding.wordsRecyclerView.addOnScrollListener(pagingListener)
            }
        }

        // The "none at all" case fills the empty views directly; the "none right now" case is
        // passed to `updateEmptyStatus` in a Main coroutine.
        viewModel.leitnerWordsExistEvent.observe(viewLifecycleOwner) { emitter ->
            when (emitter.type) {
                LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_AT_ALL -> setEmptyViews(LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_AT_ALL)
                LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_IN_THIS_TIME -> {
                    lifecycleScope.launch(Dispatchers.Main) {
                        this@LeitnerFragment.updateEmptyStatus(emitter)
                    }
                }
                else -> Unit
            }
        }

        // Playback is stopped first; if the engine is not ready, it is rebuilt and
        // `LeitnerPlayTtsAction` speaks once initialisation succeeds.
        viewModel.playTTS.observe(viewLifecycleOwner) {
            stopMediaPlayerAndTTS()
            if (ttsReady)
                playTTS(it)
            else setTextToSpeechConfig(LeitnerPlayTtsAction(this, it))
        }

        // The dialog's requestKey and result key match the listener registered above for
        // "REQUEST_KEY_CONFIRM_DIALOG".
        viewModel.askPreferPlayerEvent.observe(viewLifecycleOwner) {
            safeNavigate(
                LeitnerFragmentDirections.actionLeitnerFragmentToConfirmationDialogFragment(
                    "",
                    getString(R.string.sentence_player_tip),
                    getString(R.string.ok),
                    getString(R.string.no),
                    getString(R.string.ok),
                    KEY_SENTENCE_PLAYER_TYPE,
                    false,
                    false,
                    true,
                    false,
                    false,
                    true,
                    requestKey = "REQUEST_KEY_CONFIRM_DIALOG"
                )
            )
        }

        // Any playback in progress is paused before the new request is handled.
        viewModel.sentencePlayingDataModel.observe(viewLifecycleOwner) { sentencePlayData ->
            ZLog.i("sentencePlayData -> $sentencePlayData", tag = "ffsdn")
            simpleExoPlayer?.apply {
                if (isPlaying)
                    pause()
                if (sentencePlayData.playState) {
                    // The local file is loaded with its position reset, then prepared; because
                    // `playWhenReady` is true, it starts as soon as it is ready.
                    setMediaItem(MediaItem.Builder().setUri(Uri.fromFile(File(sentencePlayData.filePath))).build(), true)
                    prepare()
                    // A word clip is played at once and the sentence icon is cleared; for a
                    // sentence, a `SentencePlaybackListener` is added to the player instead.
                    if (sentencePlayData.isWord) {
                        updateIsPlayingSentenceIcon(false)
                        play()
                    } else {
                        addListener(SentencePlaybackListener(sentencePlayData, this@LeitnerFragment, this))
                    }
                } else {
                    // A stop request stops the player and resets the sentence icon.
                    stop()
                    updateIsPlayingSentenceIcon(false)
                }
            }
        }

        viewModel.todayLeitnerXp.observe(viewLifecycleOwner) { todayScoreCount ->
            binding.todayScoreCount.text = todayScoreCount.toString()
        }

        // Download updates are matched to words by comparing the "pid" extra with each word's part
        // id as a string.
        viewModel.currentDownloadLiveData.observe(viewLifecycleOwner) { fetchDownload ->
            ZLog.i(
                "downloaded= ${fetchDownload.downloaded},total= ${fetchDownload.total},progress= ${fetchDownload.progress}", tag = "ffsdn23qwd"
            )
            fetchDownload?.let {
                val oldUrl = fetchDownload.extras.getString("url", "")
                val fileType = fetchDownload.extras.getString("fileType", "")
                val pId = fetchDownload.extras.getString("pid", "")

                viewModel.currentWordOrNull?.let { currentWord ->
                    if (pId == currentWord.address.pid.toString()) {
                        // A progress of zero or less is stored as 0.
                        currentWord.partDownloadedStatus.percent = if (fetchDownload.progress <= 0) 0 else fetchDownload.progress
                    }
                }
                viewModel.leitnerWords.forEach { word ->
                    if (pId == word.address.pid.toString()) {
                        // QUEUED records the Fetch id and marks the word as downloading,
                        // DOWNLOADING updates its percent, and COMPLETED marks it as downloaded;
                        // any other status has the view model recompute the status.
                        when (fetchDownload.status) {
                            Status.QUEUED -> {
                                word.partDownloadedStatus.downloadId = fetchDownload.id
                                word.partDownloadedStatus.status = PartDownloadingStatusEnum.DOWNLOADING
                            }
                            Status.DOWNLOADING -> {
                                word.partDownloadedStatus.status = PartDownloadingStatusEnum.DOWNLOADING
                                word.partDownloadedStatus.percent = if (fetchDownload.progress <= 0) 0 else fetchDownload.progress
                            }
                            Status.COMPLETED -> {
                                word.partDownloadedStatus.status = PartDownloadingStatusEnum.DOWNLOADED
                            }
                            else -> {
                                viewModel.setWordDownloadingStatus(
                                    requireContext(),
                                    word,
                                    NotifyCurrentWordChangedAlt(this)
                                )
                            }
                        }
                        // Runs once for each matching word, and always rebinds the current card
                        // with the download payload rather than the matching word's own position.
                        wordsAdapter.notifyItemChanged(viewModel.currentWordIndex, LeitnerWordsAdapter.PAYLOAD_DOWNLOADING_STATUS)
                    }
                }
            }
        }

        backButtonPressActionCallBack()
    }

    /**
     * Any dialect other than "us" is spoken with Locale.UK; QUEUE_FLUSH drops whatever is still
     * queued, and the constant string is used as the utterance id.
     */
    internal fun playTTS(it: TextDialectModel) {
        textToSpeech?.language = if (it.dialect == US_DIALECT) Locale.US else Locale.UK
        isWord = it.isWord
        textToSpeech?.speak(it.text, TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED)
    }

    /**
     * Total is unreviewed plus reviewed; for example, 7 and 3 give a maximum of 10, filled to
     * `progressValue`.
     */
    private fun updateProgress() {
        binding.countProgress.max = viewModel.unReviewedSize + viewModel.reviewedSize
        binding.countProgress.progress = viewModel.progressValue

        viewModel.appLogManager.sendLog(
            "Leitner", "${viewModel.progressValue} words reviewed from ${binding.countProgress.max}"
        )
    }

    /**
     * Opens the streak page when the view model asks for it; otherwise it pops this screen.
     */
    private fun checkUserStreakShownState() {
        if (viewModel.isNeedToShowUserStreakPage()) {
            safeNavigate(LeitnerFragmentDirections.actionLeitnerFragmentToUserStreakFragment())
        } else {
            findNavController().navigateUp()
        }
    }

    /*There are two states
    * first state: That white card and small know button in bottom that needs to expand card to show definition
    * second state: That white card and two know/did not know buttons in bottom that needs to press
    * */

    internal fun changeToSpoiledState() {
        // Shows the knew/didn't-know pair at full opacity and hides the single know button.
        binding.bottomSheet.knewBoxSpoiledHalf.knewBoxSpoiled.visibility = View.VISIBLE
        binding.bottomSheet.knowButton.visibility = View.GONE
        binding.bottomSheet.knewBoxSpoiledHalf.didNotKnow.alpha = 1F
        binding.bottomSheet.knewBoxSpoiledHalf.knew.alpha = 1F
    }

    internal fun changeToUnSpoiledState() {
        // Reverses `changeToSpoiledState`: hides the pair and shows the single know button at full
        // opacity.
        binding.bottomSheet.knewBoxSpoiledHalf.knewBoxSpoiled.visibility = View.GONE
        binding.bottomSheet.knowButton.visibility = View.VISIBLE
        binding.bottomSheet.knowButton.alpha = 1F
    }

    /**
     * Toggles playback: if the current word is marked as playing, everything is stopped; otherwise
     * the view model starts its sentence.
     */
    private fun playStopSentence() {
        if (viewModel.currentWordOrNull?.isPlayingSentence == true) stopMediaPlayerAndTTS()
        else context?.let { context -> viewModel.playSentence(context) }
    }

    /**
     * Stores the flag on the current word and rebinds only that card with the playing-icon
     * payload.
     */
    internal fun updateIsPlayingSentenceIcon(showAsStop: Boolean) {
        viewModel.currentWordOrNull?.let {
            it.isPlayingSentence = showAsStop
        }
        wordsAdapter.notifyItemChanged(viewModel.currentWordIndex, LeitnerWordsAdapter.PAYLOAD_PLAYING_ICON)
    }

    private fun showRemoveLeitnerDialog() {
        safeNavigate(LeitnerFragmentDirections.actionLeitnerFragmentToRemoveWordDialogFragment())
    }

    /**
     * Back collapses an expanded sheet; from any other sheet state it leaves the screen through
     * the streak check.
     */
    private fun backButtonPressActionCallBack(): OnBackPressedCallback {
        return object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Utils.closeKeyboard(binding.root, requireContext())
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    manualCollapsing = true
                    openCloseBottomSheet(shouldOpenSheet = false)
                } else {
                    checkUserStreakShownState()
                }
            }
        }
    }

    /**
     * Fills and shows the empty layout for the given state; `daysCount` is used only in the
     * "nothing to review yet" tips.
     */
    internal fun setEmptyViews(state: LeitnerWordsExistEnum, daysCount: Int = 0) {
        val imageResourceId: Int
        val tipMessage: String
        val message: String
        when (state) {
            LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_AT_ALL -> {
                message = if (isEnterFromHome) {
                    resources.getString(R.string.you_did_not_add_yet)
                } else {
                    resources.getString(R.string.you_did_not_add_yet_lesson)
                }
                tipMessage = resources.getString(R.string.add_first_word_from_lesson)
                imageResourceId = R.drawable.ic_leitner_plus
            }
            LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_IN_THIS_TIME -> {
                // A positive `progressValue` means words were reviewed, so the finish view with
                // its totals is shown and today's XP is requested.
                if (viewModel.progressValue > 0) {
                    if (isEnterFromHome) {
                        message = resources.getString(R.string.you_reviewed_all_words_today)
                        tipMessage = resources.getString(R.string.you_can_add_new_word)
                    } else {
                        message = resources.getString(R.string.you_reviewed_all_words_in_lesson)
                        tipMessage = resources.getString(R.string.you_can_add_new_word_from_lesson)
                    }
                    imageResourceId = R.drawable.ic_leitner_finish
                    binding.wordBox.visibility = View.VISIBLE
                    binding.scoreBox.visibility = View.VISIBLE
                    binding.continueBtn.visibility = View.VISIBLE
                    binding.todayWordsCount.text = (viewModel.unReviewedSize + viewModel.reviewedSize).toString()
                    viewModel.getTodayLeitnerXp()
                } else {
                    if (isEnterFromHome) {
                        message = resources.getString(R.string.you_do_not_have_any_word_to_review)
                        // The day count is prefixed with a space, so 2 becomes "2 " followed by
                        // the message.
                        tipMessage = (daysCount.toString() + " " + resources.getString(R.string.come_back_next_day_or_add_today))
                    } else {
                        message = resources.getString(R.string.you_do_not_have_any_word_to_review_in_lesson)
                        tipMessage = (daysCount.toString() + " " + resources.getString(R.string.come_back_next_day_or_add_today_for_lesson))
                    }
                    imageResourceId = R.drawable.ic_leitner_remain
                    binding.wordBox.visibility = View.GONE
                    binding.scoreBox.visibility = View.GONE
                    binding.continueBtn.visibility = View.GONE
                }
            }
            else -> {
                // Any other state gets image id -1 and empty texts.
                imageResourceId = -1
                message = ""
                tipMessage = ""
            }
        }
        // Every state hides the card list and the sheet, and refreshes the progress bar.
        binding.emptyLayout.visibility = View.VISIBLE
        binding.wordsRecyclerView.visibility = View.GONE
        binding.bottomSheet.bottomSheetCardView.visibility = View.GONE
        binding.emptyImageView.setImageResource(imageResourceId)
        binding.message.text = message
        binding.tipMessage.text = tipMessage
        updateProgress()
    }

    override fun onStop() {
        super.onStop()
        // Playback is stopped whenever the fragment is no longer visible.
        stopMediaPlayerAndTTS()
    }

    override fun onDestroyView() {
        // The lazy layout manager is a fragment field that outlives the view, so it is detached
        // from the list before the view goes away.
        binding.wordsRecyclerView.layoutManager = null
        super.onDestroyView()
        // Removes the sheet callback and releases the player that `onViewCreated` built.
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
        simpleExoPlayer?.release()
    }

    /**
     * Sets only the target state; the sheet behaviour animates the change and reports it to
     * `bottomSheetCallback`.
     */
    private fun openCloseBottomSheet(shouldOpenSheet: Boolean) {
        if (shouldOpenSheet) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun stopMediaPlayerAndTTS() {
        try {
            // Cancels the sentence job, clears the playing icon, pauses the player and stops the
            // engine only when both speaking flags agree.
            sentencePlayerScope?.cancel()
            updateIsPlayingSentenceIcon(false)
            if (simpleExoPlayer?.isPlaying == true)
                simpleExoPlayer?.pause()
            if (ttsIsSpeaking)
                if (textToSpeech?.isSpeaking == true)
                    textToSpeech?.stop()
        } catch (e: IllegalStateException) {
            // player already released; nothing to stop
        } finally {
            // Runs even when an exception was caught, so the current word never stays marked as
            // playing.
            viewModel.currentWordOrNull?.isPlayingSentence = false
        }
    }
}
