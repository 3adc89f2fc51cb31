/*
 * Backs a word bottom sheet by merging the primary (anchor) word and any word picked later into
 * dictionarySelectedWord, then deriving from it and the chosen dictionary tab the dictionary
 * lookup, the definitions and the pair of submit buttons. Leitner actions (answer, ignore, known,
 * add, comment) run repository flows in viewModelScope, store each returned word in reStyledWords
 * and keep the latest job in submitButtonJob. Word actions go to analytics either right away or
 * attached to the single open word panel, which is reported when it closes. Samples for the
 * selected word load into one list, and the download observer in init updates that list's rows as
 * files download.
 */
package com.talvelio.ui.main.wordBottomSheet

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import com.talvelio.data.enums.ButtonTypesLessonEnum
import com.talvelio.data.enums.DictionaryErrorStat
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.ErrorVisualiseTypesEnum
import com.talvelio.data.enums.SamplePlayingStateEnum
import com.talvelio.data.enums.WordBottomSheetTabsEnum
import com.talvelio.data.interfaces.CommonSampleRow
import com.talvelio.data.interfaces.SampleRow
import com.talvelio.data.models.ErrorSampleRow
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LoadingSampleRow
import com.talvelio.data.models.toUserWordEntity
import com.talvelio.data.repository.DictionaryRepository
import com.talvelio.data.repository.LeitnerRepository
import com.talvelio.data.repository.lexemeState
import com.talvelio.data.repository.lookupDictionary
import com.talvelio.data.source.local.entities.DictionaryEntity
import com.talvelio.di.assistedFactory.SamplePlayerFactory
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.ui.custom.BottomSheetMultiAnchorScaffoldValue
import com.talvelio.usecase.appAnalyticsManager.WordAction
import com.talvelio.usecase.appAnalyticsManager.wordActionAddress
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.downloadManager.DownloadManager
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The constructor dependencies are public vals, while samplePlayerFactory is field-injected after
 * construction and is only reached through the lazy samplePlayer.
 */
@HiltViewModel
class WordBottomSheetViewModel @Inject constructor(
    val dictionaryRepository: DictionaryRepository,
    val leitnerRepository: LeitnerRepository,
    val downloadManager: DownloadManager,
    val fileUtil: FileUtil,
    val appSettingManager: AppSettingManager
) : BaseViewModel() {

    @Inject
    lateinit var samplePlayerFactory: SamplePlayerFactory

    /**
     * Null means no pending command; updateBottomSheetState is the only method here that writes a
     * non-null state.
     */
    val wordBottomSheetCommandStateFlow = MutableStateFlow<BottomSheetMultiAnchorScaffoldValue?>(null)
    private var wordBottomSheetCommandJob: Job? = null
    /**
     * sampleLoadJob and loadingSampleWordId are read together so getSamplesIfIsRequired can skip a
     * second load of a word whose load is still running.
     */
    private var sampleLoadJob: Job? = null
    private var loadingSampleWordId: Long? = null

    /**
     * Holds the job of the latest Leitner action or submission; submitInlineAnswer refuses to
     * start while it is active, and release waits for it.
     */
    private var submitButtonJob: Job? = null

    /**
     * Going through null first lets a repeated identical state still reach collectors, because a
     * StateFlow does not re-emit a value equal to its current one.
     */
    fun updateBottomSheetState(state: BottomSheetMultiAnchorScaffoldValue) {
        wordBottomSheetCommandJob?.let {
            // The reset happens whenever an earlier job exists, even one that already finished, so
            // every call after the first passes through null.
            wordBottomSheetCommandStateFlow.update { null }
            it.cancel()
        }
        wordBottomSheetCommandJob = viewModelScope.launch {
            // The new state follows a short delay after any reset to null above
            delay(10)
            wordBottomSheetCommandStateFlow.update { state }
        }
    }

    /**
     * At most one panel is open; onWordPanelDisplayed replaces it and closeWordPanel reports and
     * clears it.
     */
    private var openWordPanel: OpenWordPanel? = null
    /**
     * Only read by recordWordAction, where a Leitner review with this flag set reports under the
     * "leitner_section" address.
     */
    internal var isScopedLeitnerReview = false

    /**
     * Built on first use, so networkCheck() is evaluated at that moment and not at construction.
     */
    private val samplePlayer: SamplePlayer by lazy {
        samplePlayerFactory.createSamplePlayer(viewModelScope, networkCheck())
    }

    fun provideSamplePlayer(): SamplePlayer = samplePlayer

    /**
     * The anchor word of the sheet; setting null leaves dictionarySelectedWord null until another
     * word arrives, and pairSubmitButtons ignores nulls.
     */
    private val _primaryWord = MutableStateFlow<LeitnerWordModel?>(null)
    val primaryWord: StateFlow<LeitnerWordModel?>
        get() = _primaryWord
    /**
     * No replay, so only collectors active at emit time see a value; dictionarySelectedWord starts
     * eagerly so it does not miss these, and the buffer of one lets tryEmit succeed without
     * suspending.
     */
    private val _selectedWord = MutableSharedFlow<LeitnerWordModel?>(extraBufferCapacity = 1)
    val selectedWord: SharedFlow<LeitnerWordModel?>
        get() = _selectedWord
    /**
     * Read at call time by the action methods; most copy it into a local first so a later change
     * does not alter the source of an action already running.
     */
    var enterFrom: EnterFromEnum = EnterFromEnum.HOME

    // Emitted by [updateDictionaryTab] to reload the available dictionaries.
    private val _reloadDictionaryList = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val reloadDictionaryList: SharedFlow<Unit>
        get() = _reloadDictionaryList

    // Emitted when the bottom sheet is closed.
    private val _closeBottomSheetEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val closeWordBottomSheetEvent: SharedFlow<Unit>
        get() = _closeBottomSheetEvent

    // Selected dictionary tab, written back to the Leitner settings whenever it changes.
    private val _currentDictionaryTabIndex = MutableStateFlow(
        appSettingManager.appSetting.leitnerSetting.dictionaryTabIndex
    ).apply {
        // A new collector also receives the current value, so the first write stores the value
        // just read from the settings.
        onEach { newIndex ->
            appSettingManager.appSetting.leitnerSetting.dictionaryTabIndex = newIndex
        }.flowOn(Dispatchers.IO).launchIn(viewModelScope)
    }
    val currentDictionaryTabIndex: StateFlow<Int> = _currentDictionaryTabIndex

    /**
     * Filled only by observeAvailableDictionaries; its order decides what each tab index points
     * to.
     */
    private val _availableDictionaries = MutableStateFlow(emptyList<DictionaryEntity>())
    val availableDictionaries: StateFlow<List<DictionaryEntity>>
        get() = _availableDictionaries

    // holding current word samples to modify when changes occur
    private val _currentSamplesListFlow = MutableStateFlow<List<SampleRow>>(listOf(LoadingSampleRow()))

    /**
     * Whichever of the two flows emitted last wins. The initial value is primaryWord's value at
     * construction, which is null because _primaryWord has just been created.
     */
    val dictionarySelectedWord: StateFlow<LeitnerWordModel?> = merge(
        selectedWord,
        primaryWord
    ).flowOn(Dispatchers.IO).stateIn(
        scope = viewModelScope,
        initialValue = primaryWord.value,
        started = SharingStarted.Eagerly
    )

    /**
     * An index outside the list gives null, e.g. index 2 with two dictionaries, which makes
     * loadDictionary emit None.
     */
    private val selectedDictionary: StateFlow<DictionaryEntity?> = _currentDictionaryTabIndex.combine(
        availableDictionaries
    ) { index, list ->
        list.getOrNull(index)
    }
        .flowOn(Dispatchers.IO).stateIn(
            scope = viewModelScope, started = SharingStarted.Eagerly,
            initialValue = null
        )

    /**
     * A cold flow without stateIn, so each collector runs its own lookup; it emits again whenever
     * the word or the selected dictionary changes.
     */
    val loadDictionary: Flow<LoadDictionary> = dictionarySelectedWord.combine(
        selectedDictionary
    ) { word, dictionary ->
        if (dictionary == null || word == null) {
            // Covers both no selected word and no dictionary, such as an empty dictionary list.
            LoadDictionary.None
        } else {
            // Each lookup result maps to a LoadDictionary case carrying the dictionary id, so the
            // UI can tell which tab the result belongs to.
            when (val lookup = dictionaryRepository.lookupDictionary(dictionary, word.text)) {
                is DictionaryRepository.DictionaryLookup.Html ->
                    LoadDictionary.Offline(word, lookup.value, dictionary.id)

                is DictionaryRepository.DictionaryLookup.Online ->
                    LoadDictionary.Online(word, lookup.url, dictionary.id)

                // Download required, missing word and lookup failure all become Error, each with
                // its own DictionaryErrorStat.
                DictionaryRepository.DictionaryLookup.DownloadRequired ->
                    LoadDictionary.Error(DictionaryErrorStat.DOWNLOAD_REQUIRED, dictionary.id)

                DictionaryRepository.DictionaryLookup.Missing ->
                    LoadDictionary.Error(DictionaryErrorStat.WORD_NOT_FOUND, dictionary.id)

                DictionaryRepository.DictionaryLookup.Failure ->
                    LoadDictionary.Error(DictionaryErrorStat.OFFLINE_DICTIONARY_ERROR_OCCURRED, dictionary.id)
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Replay of one plus this initial tryEmit gives combine a value from the start, so buttons
     * appear before any tab is visited.
     */
    private val refreshSubmitButtons = MutableSharedFlow<Unit>(replay = 1).apply {
        tryEmit(Unit)
    }
    /**
     * Emits only once both words are non-null, and recomputes on a new primary word, a new
     * selected word or a tab visit; enterFrom is read at compute time and its changes alone
     * trigger nothing.
     */
    val pairSubmitButtons: StateFlow<PairSubmitButtonLeitner?> = primaryWord.filterNotNull().combine(
        //depicting pair submit buttons based on primary word and
        //refreshing button status by tab visits
        refreshSubmitButtons
    ) { primary, _ -> primary }.combine((dictionarySelectedWord.filterNotNull())) { primary, selectedWord ->
        //when primary word has changed
        getPairSubmitButtons(primary, selectedWord, enterFrom)
    }
        .flowOn(Dispatchers.IO)
        .stateIn(
            scope = viewModelScope, started = SharingStarted.Eagerly,
            initialValue = null
        )

    /**
     * A new word cancels the previous lookup. No word gives null.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val definitions: StateFlow<WordDefinitionLookup?> = dictionarySelectedWord.flatMapLatest { word ->
        flow { lookupDefinitions(this, word) }
    }
        .flowOn(Dispatchers.IO)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )

    // Latest state of each word changed here, by word id.
    var reStyledWords = mutableMapOf<Long, LeitnerWordModel>()

    /**
     * Has no buffer, so emit inside the action flows waits for any current subscribers to take the
     * word.
     */
    private val _reStyleWordEvent = MutableSharedFlow<LeitnerWordModel>()

    init {
        // Each download carries string extras; rowId links it to a sample row, and a value that
        // does not parse as a number becomes null.
        downloadManager.getCurrentDownloadLiveData().asFlow().onEach { download ->
            val url = download.extras.getString("url", "")
            val serverError = download.extras.getString("serverError", "")
            val rowId = download.extras.getString("rowId", "").toLongOrNull()
            val progress = download.progress
            val status = download.status
            // Only CommonSampleRow rows in the current samples list are matched, so downloads for
            // samples no longer shown change no row.
            val sampleRow = currentSamplesListFlow.value.filterIsInstance<CommonSampleRow>()
                .firstOrNull { it.sampleModel.rowId == rowId }

            sampleRow?.let {
                when (status) {
                    // Queued and downloading both show the downloading state with the download's
                    // current progress.
                    Status.QUEUED, Status.DOWNLOADING -> {
                        it.sampleModel.playingState.value = SamplePlayingStateEnum.DOWNLOADING
                        it.sampleModel.downloadingProgressPercent.value = progress
                    }

                    // Progress is forced to 100 and the row set to STOP, and the sample plays on
                    // its own if the player is waiting on this same row.
                    Status.COMPLETED -> {
                        it.sampleModel.downloadingProgressPercent.value = 100
                        it.sampleModel.playingState.value = SamplePlayingStateEnum.STOP

                        if (samplePlayer.currentSample?.sampleModel?.rowId == rowId) {
                            samplePlayer.playCurrentSample()
                        }
                    }

                    else -> {
                        // Every other status, such as failed or cancelled, resets the row; an
                        // error toast appears only when this row is the player's current sample
                        // and the download holds a throwable.
                        it.sampleModel.downloadingProgressPercent.value = 0
                        it.sampleModel.playingState.value = SamplePlayingStateEnum.NONE

                        if (samplePlayer.currentSample?.sampleModel?.rowId == rowId) {
                            download.error.throwable?.let { actualError ->
                                handleError(
                                    actualError,
                                    visualise = ErrorVisualiseTypesEnum.TOAST
                                )
                            }
                        }
                    }
                }
            }

            // A finished or removed download of a dictionary file reloads the dictionary list.
            if (download.status in setOf(
                    Status.COMPLETED,
                    Status.FAILED,
                    Status.CANCELLED,
                    Status.DELETED
                )
            ) {
                // The download's file is compared with the path each listed dictionary would have,
                // so only dictionary files trigger a reload.
                val isDictionaryFileRelated =
                    _availableDictionaries.value.any { fileUtil.getDictionaryPath(it.id) == download.file }
                if (isDictionaryFileRelated) {
                    getAvailableDictionaries()
                }
            }
        }.launchIn(viewModelScope)

        // Each event, including those from updateDictionaryTab, fetches the downloads again and
        // reloads the list.
        reloadDictionaryList.onEach {
            getAvailableDictionaries()
        }.launchIn(viewModelScope)
    }

    fun updatePrimaryWord(word: LeitnerWordModel?) {
        _primaryWord.value = word
    }

    fun updateSelectedWord(word: LeitnerWordModel) {
        // With a buffer of one, tryEmit does not suspend, so this can be called from
        // non-suspending UI code.
        _selectedWord.tryEmit(word)
    }

    fun updateDictionaryTab() {
        _reloadDictionaryList.tryEmit(Unit)
    }

    fun onCloseBottomSheet() {
        // The panel is reported before the close event is emitted.
        closeWordPanel()
        _closeBottomSheetEvent.tryEmit(Unit)
    }

    /**
     * Opens a word panel for [word], closing the previous one unless it shows the same word
     * at the same address, source and account.
     * [analyticsAddress] falls back to the address of [enterFrom].
     */
    internal fun onWordPanelDisplayed(word: LeitnerWordModel?, analyticsAddress: String?) {
        // No word panel events in Leitner review
        if (enterFrom == EnterFromEnum.LEITNER_REVIEW) return
        // Without an explicit address or one for enterFrom, no panel is opened and any open panel
        // stays as it is.
        val address = analyticsAddress ?: wordActionAddress(enterFrom) ?: return
        // No account: no event
        val accountId = accountManager.getAccount()?.uid ?: return
        val current = openWordPanel
        // When all four match, the open panel is kept together with any action already attached to
        // it.
        val converges = current != null &&
                word != null &&
                current.wordId == word.wid &&
                current.address == address &&
                current.source == enterFrom &&
                current.accountId == accountId
        if (!converges) {
            // A different word, address, source or account reports the old panel first; a null
            // word only closes it.
            closeWordPanel()
            if (word != null) {
                openWordPanel = OpenWordPanel(
                    wordId = word.wid,
                    wordText = word.text,
                    address = address,
                    source = enterFrom,
                    accountId = accountId
                )
            }
        }
    }

    /**
     * Tracks the action of the open word panel, if any, and closes it.
     */
    internal fun closeWordPanel() {
        val panel = openWordPanel ?: return
        // Cleared before tracking, so a nested call finds no panel and the same panel is never
        // reported twice.
        openWordPanel = null
        appAnalyticsManager.trackWordAction(
            word = panel.wordText,
            address = panel.address,
            action = panel.action,
            expectedAccountId = panel.accountId
        )
    }

    /**
     * Attaches the action on [previous] to the open word panel when it shows that word,
     * otherwise tracks the action right away.
     */
    private fun recordWordAction(
        previous: LeitnerWordModel,
        updated: LeitnerWordModel,
        source: EnterFromEnum,
        accountId: String?,
        details: WordAction = WordAction()
    ) {
        // No account: nothing to track
        val resolvedAccountId = accountId ?: return
        // word_state joins the two lexeme states, e.g. a word moving from one state to another
        // gives "<before> to <after>".
        val action = details.copy(
            word_state = "${previous.toUserWordEntity().lexemeState()} to ${updated.toUserWordEntity().lexemeState()}"
        )
        val current = openWordPanel
        // The address is not compared here; when the panel shows this word, the action replaces
        // any action stored earlier, so only the latest one is reported when the panel closes.
        val togglesOnThisWord = current != null &&
                current.wordId == previous.wid &&
                current.source == source &&
                current.accountId == resolvedAccountId
        if (togglesOnThisWord) {
            openWordPanel = current!!.copy(action = action)
            return
        }
        // Panel-less actions need an address; with none for the source, the action is not tracked.
        val address = when {
            source == EnterFromEnum.LEITNER_REVIEW && isScopedLeitnerReview -> "leitner_section"
            else -> wordActionAddress(source)
        } ?: return
        appAnalyticsManager.trackWordAction(
            word = previous.text,
            address = address,
            action = action,
            expectedAccountId = resolvedAccountId
        )
    }

    /**
     * Read once per action before its flow runs, so a later account change does not move the event
     * to another account.
     */
    private fun wordAccountId() = accountManager.getAccount()?.uid

    fun getAvailableDictionaries() {
        // Fetch returns its downloads in a callback, which feeds the repository's selection of
        // dictionaries.
        downloadManager.getFetchInstance().getDownloads { it ->
            observeAvailableDictionaries(it)
        }
    }

    private fun observeAvailableDictionaries(allAvailableDownloads: List<Download>) {
        dictionaryRepository.getSelectedDictionaries(allAvailableDownloads = allAvailableDownloads).onEach {
            // Example: list [A, B, C] with B at index 1; a new list [B, C] reselects index 0, a
            // new list [D] clamps to 0, and an empty list gives coerceIn(0, 0) = 0 with no
            // dictionary behind it.
            val previousIndex = _currentDictionaryTabIndex.value
            // Remember the previously selected dictionary by id, not by index -
            // its position in the list can change without changing which dictionary it is.
            val previouslySelectedDictionaryId = _availableDictionaries.value.getOrNull(previousIndex)?.id
            _availableDictionaries.value = it

            // If the same dictionary is still present, keep it selected.
            val reselectedIndex = it.indexOfFirst { it.id == previouslySelectedDictionaryId }
            _currentDictionaryTabIndex.value = if (reselectedIndex >= 0) {
                reselectedIndex
            } else {
                // Otherwise clamp into a valid range of the new list.
                previousIndex.coerceIn(0, (it.size - 1).coerceAtLeast(0))
            }
        }.catch { exception ->
            handleError(
                exception,
                subject = "getSelectedDictionaries"
            )
        }.launchIn(viewModelScope)
    }

    fun setCurrentDictionary(index: Int) {
        // Any value is accepted; an index past the list makes selectedDictionary null, and the new
        // value is written to the settings by the flow above.
        _currentDictionaryTabIndex.value = index
    }

    fun submitAnswer(isKnown: Boolean, leitnerWordModel: LeitnerWordModel): Job {
        // recordLeitnerAnswer recomputes the same recommended delay, so answers sent through here
        // are reported as "automatic".
        val answerQuality = getAnswerQuality(
            isKnown,
            leitnerWordModel.seenDictionary,
            leitnerWordModel.seenDefinition,
            leitnerWordModel.seenSample
        )
        return submitAnswerWithDelay(
            isKnown = isKnown,
            newDelay = leitnerRepository.submitAnswerRecommendedDelay(leitnerWordModel, answerQuality),
            leitnerWordModel = leitnerWordModel
        )
    }

    /** Reports the chosen delay type. */
    internal fun trackDelaySelection(type: String) {
        // Forwards the type unchanged to the analytics event.
        appAnalyticsManager.leitnerDelayEvent(type)
    }

    fun submitAnswerWithDelay(
        isKnown: Boolean,
        newDelay: Float,
        leitnerWordModel: LeitnerWordModel,
        delayTitle: String? = null
    ): Job {
        // Cleared before the repository call, whether or not it succeeds.
        isAllowToNextWord = false
        // Errors end in handleError, so the returned job completes rather than fails; its job
        // becomes submitButtonJob.
        return recordLeitnerAnswer(
            leitnerWordModel = leitnerWordModel,
            answerQuality = getAnswerQuality(
                isKnown,
                leitnerWordModel.seenDictionary,
                leitnerWordModel.seenDefinition,
                leitnerWordModel.seenSample
            ),
            source = enterFrom,
            newDelay = newDelay,
            delayTitle = delayTitle
        ).catch { exception ->
            handleError(exception, subject = "submitAnswer")
        }.launchIn(viewModelScope).also { job ->
            submitButtonJob = job
        }
    }

    /**
     * Submits an answer from the inline review after checking Leitner access.
     * Returns null while another submission is still running.
     */
    internal fun submitInlineAnswer(
        isKnown: Boolean,
        newDelay: Float?,
        word: LeitnerWordModel,
        delayTitle: String? = null
    ): Deferred<InlineLeitnerAnswerResult>? {
        // The check reads submitButtonJob, which every action method overwrites, so an inline
        // answer also waits for an ignore or add that is still running.
        val existingJob = submitButtonJob
        // Only one submission at a time
        if (existingJob?.isActive == true) return null

        // enterFrom is captured now and compared after the access check to see whether the sheet
        // moved on meanwhile.
        val submitSource = enterFrom
        val answerQuality = getAnswerQuality(
            isKnown = isKnown,
            seenDictionary = word.seenDictionary,
            seenDefinition = word.seenDefinition,
            seenSample = word.seenSample
        )
        return viewModelScope.async {
            val access = try {
                // The CancellationException caught here is the type coroutine cancellation uses on
                // the JVM, so rethrowing it keeps cancellation working while other errors turn
                // into results.
                leitnerRepository.leitnerAccess()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                return@async InlineLeitnerAnswerResult.AccessCheckFailed
            }
            // Identity, not equality, is checked: a different instance of the same word is treated
            // as stale too.
            if (enterFrom != submitSource || dictionarySelectedWord.value !== word) {
                return@async InlineLeitnerAnswerResult.Stale
            }
            if (!access.hasAccess) {
                return@async InlineLeitnerAnswerResult.RequiresAccess(
                    catalogItemId = access.catalogItemId,
                    energyTitle = access.energyTitle
                )
            }

            // Cleared only once access is confirmed, so a stale or refused answer leaves
            // navigation allowed.
            isAllowToNextWord = false
            try {
                // A null delay falls back to the recommended one, which recordLeitnerAnswer then
                // reports as automatic.
                val persistedDelay = newDelay
                    ?: leitnerRepository.submitAnswerRecommendedDelay(word, answerQuality)
                // first() collects only the first updated word, then stops the flow; its tracking
                // and restyling run once for that word.
                recordLeitnerAnswer(
                    leitnerWordModel = word,
                    answerQuality = answerQuality,
                    source = submitSource,
                    newDelay = persistedDelay,
                    delayTitle = delayTitle
                ).first()
                InlineLeitnerAnswerResult.Saved
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                InlineLeitnerAnswerResult.SaveFailed
            }
        }.also { deferred ->
            submitButtonJob = deferred
        }
    }

    /**
     * The account and the recommended delay are read when this is called; the repository work,
     * tracking and restyling run per updated word as the returned flow is collected.
     */
    private fun recordLeitnerAnswer(
        leitnerWordModel: LeitnerWordModel,
        answerQuality: Int,
        source: EnterFromEnum,
        newDelay: Float,
        delayTitle: String?
    ): Flow<LeitnerWordModel> = run {
        val accountId = wordAccountId()
        val recommendedDelay = leitnerRepository.submitAnswerRecommendedDelay(
            leitnerWordModel,
            answerQuality
        )
        // A delay equal to the recommended one, or to its whole-day part, counts as the default.
        val usedDefault = newDelay == recommendedDelay ||
            newDelay == recommendedDelay.toInt().toFloat()
        val trackedDelayTitle = if (usedDefault) {
            null
        } else if (source == EnterFromEnum.LEITNER_REVIEW) {
            // Example: recommended 4 and delay 8 match 2f, giving "2x delay" after ".0" is
            // stripped from "2.0", while 0.5f stays "0.5x delay"; the value 150 is checked first
            // and named dont_show_again.
            val multiplier = listOf(0.5f, 2f, 3f).firstOrNull {
                (it * recommendedDelay).toInt() == newDelay.toInt()
            }
            when {
                newDelay == 150f -> "dont_show_again"
                multiplier != null -> "${multiplier.toString().removeSuffix(".0")}x delay"
                else -> null
            }
        } else {
            // Outside the review, the caller's title is used as given, including null.
            delayTitle
        }
        // Set by the repository callback; onEach reads whatever it holds when a word is emitted,
        // so it stays null if the callback has not run.
        var gainedXP: Float? = null
        leitnerRepository.submitAnswerQuality(
            leitnerWord = leitnerWordModel,
            answerQuality = answerQuality,
            enterFromEnum = source,
            newDelay = newDelay,
            onXpRecorded = { xp -> gainedXP = xp }
        ).onEach { updatedWord ->
            recordWordAction(
                leitnerWordModel, updatedWord, source, accountId,
                WordAction(
                    answer_quality = answerQuality,
                    xp_awarded = gainedXP,
                    custom_delay_kind = if (usedDefault) "automatic" else "custom",
                    custom_delay_choice = trackedDelayTitle
                )
            )
            // Keeps the latest word state by id; a later action on the same word overwrites it.
            reStyledWords[updatedWord.wid] = updatedWord
            // Only the shown instance that was answered gets cleared, not an equal copy of it.
            dictionarySelectedWord.value?.takeIf { it === leitnerWordModel }?.needToBeReviewed?.value = false
        }
    }

    /**
     * Cleared when an answer is submitted.
     */
    var isAllowToNextWord: Boolean = true

    /**
     * Marks the word ignored, tracks the move, restyles it and flags the shown word as removed
     * from Leitner; failures go to handleError.
     */
    fun setWordAsIgnore(leitnerWordModel: LeitnerWordModel): Job {
        val submitSource = enterFrom
        val accountId = wordAccountId()
        return leitnerRepository.updateWordToIgnoreOrCreate(
            leitnerWordModel,
            true,
            submitSource
        ).onEach { updatedWord ->
            recordWordAction(leitnerWordModel, updatedWord, submitSource, accountId)
            reStyledWords[updatedWord.wid] = updatedWord
            _reStyleWordEvent.emit(updatedWord)
            // Sets the flag on whatever word is shown at that moment, without checking it is the
            // one ignored.
            dictionarySelectedWord.value?.removedFromLeitner?.value = true
        }.catch { exception ->
            handleError(
                exception,
                subject = "remove '${dictionarySelectedWord.value}' From Leitner"
            )
        }.launchIn(viewModelScope).also { job ->
            submitButtonJob = job
        }
    }

    /**
     * Same sequence as setWordAsIgnore but moves the word to learning and does not touch
     * removedFromLeitner.
     */
    fun addToLeitner(leitnerWord: LeitnerWordModel) = run {
        val submitSource = enterFrom
        val accountId = wordAccountId()
        leitnerRepository.updateWordToLearningOrCreate(
            leitnerWord = leitnerWord,
            enterFromEnum = submitSource
        ).onEach { updatedWord ->
            recordWordAction(leitnerWord, updatedWord, submitSource, accountId)
            reStyledWords[updatedWord.wid] = updatedWord
            _reStyleWordEvent.emit(updatedWord)
        }.catch { exception ->
            handleError(
                exception,
                subject = "addToLeitner"
            )
        }.launchIn(viewModelScope).also { job ->
            submitButtonJob = job
        }
    }

    /**
     * No word action is tracked; the new text is also written onto the word currently shown.
     */
    fun setComment(comment: String, leitnerWord: LeitnerWordModel): Job =
        leitnerRepository.addCommentToWordOrCreate(
            leitnerWord = leitnerWord,
            newComment = comment,
            enterFromEnum = enterFrom
        ).onEach { model ->
            dictionarySelectedWord.value?.comment = comment
            reStyledWords[model.wid] = model
        }.catch { exception ->
            handleError(
                exception,
                subject = "addToLeitner"
            )
        }.launchIn(viewModelScope).also { job ->
            submitButtonJob = job
        }

    /**
     * Moves the word to known, tracks it and marks the shown word as removed from Leitner.
     */
    fun setAsAlreadyKnown(leitnerWord: LeitnerWordModel) = run {
        val submitSource = enterFrom
        val accountId = wordAccountId()
        leitnerRepository.updateWordToKnownOrCreate(
            leitnerWord = leitnerWord,
            enterFromEnum = submitSource
        ).onEach { updatedWord ->
            recordWordAction(leitnerWord, updatedWord, submitSource, accountId)
            reStyledWords[updatedWord.wid] = updatedWord
            _reStyleWordEvent.emit(updatedWord)

            dictionarySelectedWord.value?.removedFromLeitner?.value = true
        }.catch { exception ->
            handleError(
                exception,
                subject = "setAsAlreadyKnown"
            )
        }.launchIn(viewModelScope).also { job ->
            submitButtonJob = job
        }
    }

    /**
     * The parameter enterFrom shadows the property, so the caller's source is both saved and
     * tracked.
     */
    fun removeAndUpdateStatusToIgnore(
        word: LeitnerWordModel,
        enterFrom: EnterFromEnum
    ) = run {
        val accountId = wordAccountId()
        leitnerRepository.updateWordToIgnoreOrCreate(
            word,
            true,
            enterFrom
        ).onEach { updatedWord ->
            recordWordAction(
                word, updatedWord, enterFrom, accountId
            )
            reStyledWords[updatedWord.wid] = updatedWord
            _reStyleWordEvent.emit(updatedWord)
        }.catch { exception ->
            handleError(
                exception,
                subject = "removeAndUpdateStatusToIgnore"
            )
        }.launchIn(viewModelScope).also { job ->
            submitButtonJob = job
        }
    }

    /**
     * Like setAsAlreadyKnown, but leaves the shown word's removedFromLeitner flag alone.
     */
    fun removeAndUpdateStatusToKnown(leitnerWordModel: LeitnerWordModel) = run {
        val submitSource = enterFrom
        val accountId = wordAccountId()
        leitnerRepository.updateWordToKnownOrCreate(
            leitnerWord = leitnerWordModel,
            enterFromEnum = submitSource
        ).onEach { updatedWord ->
            recordWordAction(leitnerWordModel, updatedWord, submitSource, accountId)
            reStyledWords[updatedWord.wid] = updatedWord
            _reStyleWordEvent.emit(updatedWord)
        }.catch { exception ->
            handleError(
                exception,
                subject = "updateWordToKnownOrCreate"
            )
        }.launchIn(viewModelScope).also { job ->
            submitButtonJob = job
        }
    }

    /**
     * The word whose samples were last emitted; isRequiredToCallSample compares the selected word
     * against it.
     */
    private var lastWordSample: LeitnerWordModel? = null

    fun getSamplesIfIsRequired(leitnerWordModel: LeitnerWordModel) {
        val requestedWordId = leitnerWordModel.wid

        // Only load samples for the selected word.
        if (dictionarySelectedWord.value?.wid != requestedWordId) return

        // Skip while a load for this word is still running.
        val currentLoader = sampleLoadJob
        // Only a running load for the same word blocks; a finished or cancelled one does not.
        if (loadingSampleWordId == requestedWordId && currentLoader?.isActive == true) return
        // Also skips words whose samples are already loaded, unless they failed or were cleared.
        if (!isRequiredToCallSample()) return

        // Cancelling first keeps a slower earlier load from overwriting this word's samples.
        sampleLoadJob?.cancel()
        loadingSampleWordId = requestedWordId
        sampleLoadJob = leitnerRepository.getSamples(leitnerWordModel)
            .onStart { _currentSamplesListFlow.emit(listOf(LoadingSampleRow())) }
            .onEach { items ->
                if (dictionarySelectedWord.value?.wid != requestedWordId) return@onEach
                // Playback stops before the list changes so no row plays after it is replaced.
                if (samplePlayer.isPlayingStatus()) samplePlayer.stop()
                // Retrying from the error row reloads this word's samples.
                items.filterIsInstance<ErrorSampleRow>().firstOrNull()
                    ?.onRetry = { getSamplesIfIsRequired(leitnerWordModel) }
                // lastWordSample is set after the emit, so a load cancelled before its first
                // result leaves the earlier word there.
                _currentSamplesListFlow.emit(items)
                lastWordSample = leitnerWordModel
            }.catch { exception ->
                // Ignore failures of a word that is no longer selected.
                if (dictionarySelectedWord.value?.wid != requestedWordId) return@catch
                // On failure the list becomes a single error row with id -1, and the error is also
                // handled.
                _currentSamplesListFlow.emit(listOf(ErrorSampleRow(-1L, exception.message)))
                handleError(
                    exception,
                    subject = "getSamples"
                )
            }.launchIn(viewModelScope)
    }

    fun clearSamples() {
        // Stop any running loader and empty the samples list.
        sampleLoadJob?.cancel()
        // lastWordSample is kept, but the empty list makes isRequiredToCallSample return true, so
        // the same word loads again next time.
        loadingSampleWordId = null
        _currentSamplesListFlow.update { emptyList() }
    }
    val currentSamplesListFlow: StateFlow<List<SampleRow>>
        get() = _currentSamplesListFlow

    /**
     * Example: a different word gives true; the same word gives true for an empty list or one
     * holding an error row, and false for loaded rows or a loading row alone.
     */
    private fun isRequiredToCallSample() =
        if (dictionarySelectedWord.value == lastWordSample) {
            when {
                currentSamplesListFlow.value.isNotEmpty() ->
                    currentSamplesListFlow.value.filterIsInstance<ErrorSampleRow>().isNotEmpty()

                else -> true
            }
        } else true

    fun onTabVisited(tab: WordBottomSheetTabsEnum) {
        when (tab) {
            // The seen flags change the answer quality, and with it the delays and buttons
            // recomputed below.
            WordBottomSheetTabsEnum.DEFINITION -> dictionarySelectedWord.value?.seenDefinition =
                true

            WordBottomSheetTabsEnum.SAMPLE -> dictionarySelectedWord.value?.seenSample = true
            WordBottomSheetTabsEnum.DICTIONARY -> dictionarySelectedWord.value?.seenDictionary =
                true

            WordBottomSheetTabsEnum.COMMENT -> {}
        }
        // Triggers pairSubmitButtons again, even for the comment tab, which sets no flag.
        refreshSubmitButtons.tryEmit(Unit)
    }

    /**
     * Seeing the dictionary costs the most. Known: dictionary 3, otherwise definition 4, else 5.
     * Not known: dictionary 0, definition and sample both 1, otherwise 2; e.g. not known after
     * only the sample gives 2.
     */
    fun getAnswerQuality(
        isKnown: Boolean,
        seenDictionary: Boolean,
        seenDefinition: Boolean,
        seenSample: Boolean
    ): Int = when {
        isKnown -> when {
            seenDictionary -> 3
            seenDefinition -> 4
            else -> 5
        }

        else -> when {
            seenDictionary -> 0
            seenDefinition && seenSample -> 1
            else -> 2
        }
    }

    private fun getPairSubmitButtons(
        anchorWordModel: LeitnerWordModel,
        selectedWordModel: LeitnerWordModel,
        enterFrom: EnterFromEnum
    ): PairSubmitButtonLeitner {

        // True whenever the shown word is not the anchor word, which keeps a learning word from
        // being answered.
        val isIndelibleWord = selectedWordModel.wid != anchorWordModel.wid
        val isEnterFromLesson = enterFrom == EnterFromEnum.LESSON
        val isReviewSource = enterFrom == EnterFromEnum.LEITNER_REVIEW

        // False only when a due learning word is shown before anything about it was seen
        var showsFinalButtons = true

        // Determine which buttons should be shown based on word status
        val buttons = when {
            // Each case is checked in order, so a word that exists is tested as known before
            // graduated or learning.
            !selectedWordModel.isExist() -> listOf(
                ButtonTypesLessonEnum.I_ALREADY_KNOW,
                ButtonTypesLessonEnum.ADD_TO_LEITNER
            )
            selectedWordModel.isKnown() -> listOf(
                ButtonTypesLessonEnum.KNOWN,
                ButtonTypesLessonEnum.ADD_TO_LEITNER
            )

            // A graduated word offers GRADUATE only inside a lesson; elsewhere it looks like a
            // known word.
            selectedWordModel.isGraduated() -> {
                if (!isEnterFromLesson) {
                    listOf(ButtonTypesLessonEnum.KNOWN, ButtonTypesLessonEnum.ADD_TO_LEITNER)
                } else {
                    listOf(ButtonTypesLessonEnum.GRADUATE, ButtonTypesLessonEnum.ADD_TO_LEITNER)
                }
            }

            selectedWordModel.isLearning() -> when {
                // Answer buttons appear only for the anchor word when it is due for review;
                // otherwise it shows its learning state with a remove option.
                isIndelibleWord || !anchorWordModel.isTimeToReview(isEnterFromLesson) ->
                    listOf(
                        ButtonTypesLessonEnum.LEARNING,
                        ButtonTypesLessonEnum.REMOVE_FROM_LEITNER
                    )

                (anchorWordModel.seenDefinition || anchorWordModel.seenDictionary || anchorWordModel.seenSample) ->
                    listOf(
                        ButtonTypesLessonEnum.I_KNEW_ANSWER,
                        ButtonTypesLessonEnum.I_DID_NOT_KNOW_ANSWER
                    )

                else -> {
                    // Nothing is seen yet, so only the way to reveal the answer is offered.
                    showsFinalButtons = false
                    if (isReviewSource) {
                        // Review does not expose the definition-answer path.
                        listOf(ButtonTypesLessonEnum.I_KNOW_ANSWER)
                    } else {
                        listOf(
                            ButtonTypesLessonEnum.DEFINITION,
                            ButtonTypesLessonEnum.I_KNOW_ANSWER
                        )
                    }
                }
            }

            else -> listOf(
                ButtonTypesLessonEnum.I_ALREADY_KNOW,
                ButtonTypesLessonEnum.ADD_TO_LEITNER
            )
        }

        // Only the two know-answer buttons get delay choices; every other button has none.
        val submitButtons = buttons.map { box ->
            val delays = when (box) {
                ButtonTypesLessonEnum.I_KNEW_ANSWER, ButtonTypesLessonEnum.I_KNOW_ANSWER -> {
                    val answerQuality = getAnswerQuality(
                        true,
                        selectedWordModel.seenDictionary,
                        selectedWordModel.seenDefinition,
                        selectedWordModel.seenSample
                    )
                    val delayDays = leitnerRepository.submitAnswerRecommendedDelay(
                        selectedWordModel,
                        answerQuality
                    )

                    // Example: recommended 4 gives 2, 4, 8, 12 and 150; recommended 1.5 drops 0.75
                    // as below 1, keeps 1.5 (1, default), 3.0 and 4.5 (4, no title) plus 150.
                    val delayOptions = listOf(
                        0.5f * delayDays to "0.5x delay",
                        delayDays to "1x delay",
                        2f * delayDays to "2x delay",
                        3f * delayDays to null,
                        150f to "dont_show_again"
                    )

                    delayOptions
                        .filter { (value, _) -> value in 1f..150f }
                        .map { (value, title) ->
                            val isDefault = value.toInt() == delayDays.toInt()
                            val displayedTitle = when {
                                // The 150 check comes first, so a default of 150 is still titled
                                // dont_show_again.
                                value.toInt() == 150 -> "dont_show_again"
                                isDefault -> "1x delay"
                                else -> title
                            }
                            // Delays are truncated to Int, which is why distinctBy can then drop
                            // duplicates such as the 150 option when the recommendation is 150.
                            SubmitButtonLeitnerDelay(value.toInt(), isDefault, displayedTitle)
                        }
                        .distinctBy { it.delay }
                }

                else -> emptyList()
            }
            // Inside a lesson, ADD_TO_LEITNER offers making the word known if the shown word is
            // ignored, or ignoring it otherwise.
            val addToLeitnerSplitAction = when (box) {
                ButtonTypesLessonEnum.ADD_TO_LEITNER ->
                    if (isEnterFromLesson) {
                        when {
                            dictionarySelectedWord.value?.isIgnored() == true ->
                                AddToLeitnerSplitAction.MAKE_KNOWN

                            else -> AddToLeitnerSplitAction.MAKE_IGNORE
                        }
                    } else {
                        // This split action is only a lesson affordance.
                        AddToLeitnerSplitAction.NONE
                    }

                else -> AddToLeitnerSplitAction.NONE
            }

            SubmitButtonLeitner(box, delays, addToLeitnerSplitAction)
        }

        // showsFinalButtons is false only in the not-yet-seen learning case above.
        return PairSubmitButtonLeitner(submitButtons, showsFinalButtons)
    }


    fun release() {
        // The player is released at once; the rest waits in a coroutine for the latest action to
        // finish.
        samplePlayer.release()
        viewModelScope.launch {
            // Joining first lets the last action record its word state and attach it to the panel
            // before the panel is reported.
            submitButtonJob?.join()
            closeWordPanel()
            // Emitting null to both flows clears dictionarySelectedWord, which stops the lookups
            // and sets definitions to null.
            _selectedWord.emit(null)
            _primaryWord.emit(null)
        }
    }

    override fun onCleared() {
        // The panel is reported before the base class clears, and release runs afterwards.
        closeWordPanel()
        super.onCleared()
        release()
    }
}
