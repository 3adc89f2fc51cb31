/*
 * Backs a word bottom sheet. It loads the selected dictionaries while taking in-progress downloads
 * into account, remembers the chosen dictionary tab in app settings, and fetches definitions,
 * samples and offline definition HTML. It also sends Leitner status changes, comments and review
 * answers to the repository. Most operations collect a repository Flow in viewModelScope and
 * publish the result through a LiveData field that the UI observes, with failures routed to
 * handleError. Every word returned by a status change or an answer is also cached in reStyledWords
 * by wid. currentDictionary depends on getSelectedDictionaries having first filled
 * selectedDictionaries.
 */
package com.talvelio.ui.main.wordNavigationCommon

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.tonyodev.fetch2.Download
import com.talvelio.R
import com.talvelio.data.source.local.entities.DefinitionEntity
import com.talvelio.data.source.local.entities.DictionaryEntity
import com.talvelio.data.enums.BottomSheetTabsEnum
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.ErrorTypesEnum
import com.talvelio.data.enums.ErrorVisualiseTypesEnum
import com.talvelio.data.enums.LeitnerBottomSheetHalfMode
import com.talvelio.data.interfaces.CommonSampleRow
import com.talvelio.data.interfaces.SampleRow
import com.talvelio.data.models.DownloadRequestItemModel
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.MediaContentModel
import com.talvelio.service.downloader.PartDownloadRequest
import com.talvelio.service.downloader.SampleDownloadRequest
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.data.repository.DictionaryRepository
import com.talvelio.data.repository.LeitnerRepository
import com.talvelio.usecase.appLogManager.AppLogManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.downloadManager.DownloadManager
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.utils.fileUtil.FileUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import io.sentry.Sentry
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class BottomSheetViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val dictionaryRepository: DictionaryRepository,
    private val leitnerRepository: LeitnerRepository,
    val downloadManager: DownloadManager,
    val fileUtil: FileUtil,
    val appSettingManager: AppSettingManager,
    val appLogManager: AppLogManager,
) : BaseViewModel() {


    companion object {
        const val REQUEST_KEY_COMMON_BOTTOM_SHEET = "REQUEST_KEY_COMMON_BOTTOM_SHEET"
    }


    /**
     * Filled only by getSelectedDictionaries, which clears and refills it on each emission. It is
     * indexed by currentDictionaryTabIndex.
     */
    val selectedDictionaries = mutableListOf<DictionaryEntity>()
    /**
     * Holds the latest repository result for each word, keyed by wid. Every status change and
     * every submitted answer writes it, so a later entry replaces an earlier one for the same
     * word.
     */
    var reStyledWords: MutableMap<Long, LeitnerWordModel> = mutableMapOf()
    private val _reStyleWordEvent = MutableLiveData<LeitnerWordModel>()
    val reStyleWordEvent: LiveData<LeitnerWordModel> get() = _reStyleWordEvent
    private val _selectedPageEvent = MutableLiveData<Int>()
    val selectedPageEvent: LiveData<Int> get() = _selectedPageEvent
    var lastSelectedTabPage: Int = BottomSheetTabsEnum.DICTIONARY.ordinal
    var leitnerBottomSheetHalfMode: LeitnerBottomSheetHalfMode =
        LeitnerBottomSheetHalfMode.SHOW_DEFINITION
    private var currentDictionaryTabIndexValue = 0
    /**
     * The getter reads the leitner setting held by appSettingManager rather than a field of this
     * view model, so the chosen tab lives in that setting.
     */
    var currentDictionaryTabIndex: Int
        get() = appSettingManager.appSetting.leitnerSetting.dictionaryTabIndex
        set(value) {
            currentDictionaryTabIndexValue = value
            appSettingManager.appSetting.leitnerSetting.dictionaryTabIndex = value
        }

    /**
     * Read from the saved-state "enterFrom" argument on first access only, falling back to
     * LEITNER_REVIEW when it is absent. Each repository write in this class receives it.
     */
    val enterFrom: EnterFromEnum by lazy {
        savedStateHandle.get<EnterFromEnum>("enterFrom") ?: EnterFromEnum.LEITNER_REVIEW
    }


    /**
     * Asks Fetch for downloads in the downloading statuses and hands them to the repository, then
     * collects the resulting dictionary flow. Each emission replaces the list, clamps the stored
     * tab index, marks that dictionary selected, logs the result and fires
     * notifyDictionariesEvent.
     */
    fun getSelectedDictionaries() {
        downloadManager.getFetchInstance().getDownloadsWithStatus(downloadManager.getDownloadingStatuses()) { downloadingItems: List<Download> ->
            dictionaryRepository.getSelectedDictionaries(downloadingItems)
                .onEach {
                    selectedDictionaries.clear()
                    selectedDictionaries.addAll(it)


                    if (selectedDictionaries.isNotEmpty()) {
                        // For example, a stored index of 4 with three dictionaries has lastIndex
                        // 2, so 2 is written back to settings and that entry is marked selected.
                        // An empty list leaves the index untouched.
                        currentDictionaryTabIndex =
                            if (currentDictionaryTabIndex > selectedDictionaries.lastIndex) {
                                selectedDictionaries.lastIndex
                            } else currentDictionaryTabIndex
                        selectedDictionaries[currentDictionaryTabIndex].selected = true
                    }
                    appLogManager.sendLog(
                        "selectedDictionaries=> $selectedDictionaries",
                        "${selectedDictionaries.size} selected dictionaries(offline items => ${
                            selectedDictionaries.filter { it.offlineSelected }.map { it.title }
                        })"
                    )
                    // setValue needs the main thread; the collection runs in viewModelScope, which
                    // dispatches on Main.
                    _notifyDictionariesEvent.setValue(Unit)


                }
                .catch { handleError(it, subject = "getSelectedDictionaries") }
                .launchIn(viewModelScope)
        }
    }

    val currentDownloadLiveData: LiveData<Download>
        get() = downloadManager.getCurrentDownloadLiveData()

    /**
     * Valid only once selectedDictionaries holds an entry at currentDictionaryTabIndex; with an
     * empty list the lookup throws IndexOutOfBoundsException.
     */
    val currentDictionary: DictionaryEntity
        get() = selectedDictionaries[currentDictionaryTabIndex]

    private val _updateSelectedWordLeitnerEvent = MutableLiveData<LeitnerWordModel>()
    val updateSelectedWordLeitnerEvent: LiveData<LeitnerWordModel>
        get() = _updateSelectedWordLeitnerEvent

    private val _notifyDictionariesEvent: MutableLiveData<Unit> = MutableLiveData<Unit>()
    val notifyDictionariesEvent: LiveData<Unit> get() = _notifyDictionariesEvent
    private val _saveCommentEvent = MutableLiveData<Unit>()
    val saveCommentEvent: LiveData<Unit> get() = _saveCommentEvent


    private val _offlineHtml = MutableLiveData<String>()
    val offlineHtml: LiveData<String>
        get() = _offlineHtml

    private val _submitEvent: SingleLiveEvent<LeitnerWordModel> = SingleLiveEvent()
    val submitEvent: LiveData<LeitnerWordModel> get() = _submitEvent


    var isAllowToNextWord: Boolean = true
    fun submitAnswer(wordModel: LeitnerWordModel, isKnown: Boolean) {
        // Blocks moving to the next word until the answer is handled. Only a failed submit sets
        // it back to true in this method.
        isAllowToNextWord = false
        // For example, a known word answered after viewing the definition but not the dictionary
        // scores 4.
        val answerQuality: Int = getAnswerQuality(
            isKnown,
            wordModel.seenDictionary,
            wordModel.seenDefinition,
            wordModel.seenSample
        )
        // The recommended delay is derived from the same word and quality and is sent with
        // enterFrom in a single call.
        leitnerRepository.submitAnswerQuality(
            wordModel,
            answerQuality,
            enterFrom,
            leitnerRepository.submitAnswerRecommendedDelay(wordModel, answerQuality)
        )
            .onEach {
                // Switches to Main so that the map write and setValue both run on the main thread,
                // as setValue requires.
                withContext(Dispatchers.Main) {
                    reStyledWords[it.wid] = it
                    _submitEvent.setValue(it)
                }
            }.catch {
                isAllowToNextWord = true
                handleError(it, subject = "submitAnswer")
            }.launchIn(viewModelScope)
    }


    /**
     * Unlike removeAndUpdateStatusToIgnore, this passes resetDelay = true; otherwise the two calls
     * match.
     */
    fun setWordAsIgnore(word: LeitnerWordModel) {
        leitnerRepository.updateWordToIgnoreOrCreate(word, resetDelay = true, enterFrom)
            .onEach {
                reStyledWords[it.wid] = it
                // postValue can be called from any thread, but several quick posts may reach
                // observers only as the last value.
                _reStyleWordEvent.postValue(it)


            }.catch {
                handleError(
                    it,
                    subject = "remove '${word.text}' From Leitner"
                )

            }.launchIn(viewModelScope)
    }

    /**
     * Moves the word to learning, creating it if needed, then caches and announces the returned
     * model.
     */
    fun addToLeitner(word: LeitnerWordModel) {
        leitnerRepository.updateWordToLearningOrCreate(word, enterFrom)
            .onEach {
                reStyledWords[it.wid] = it
                _reStyleWordEvent.postValue(it)


            }.catch {
                handleError(it, subject = "addToLeitner")
            }.launchIn(viewModelScope)
    }

    fun setSelectedPage(index: Int) {
        _selectedPageEvent.setValue(index)
    }

    /**
     * Makes the same repository call as removeAndUpdateStatusToKnown; the two differ only in the
     * error subject.
     */
    fun setAsAlreadyKnown(word: LeitnerWordModel) {
        leitnerRepository.updateWordToKnownOrCreate(word, enterFrom)
            .onEach {
                reStyledWords[it.wid] = it
                _reStyleWordEvent.postValue(it)


            }.catch {

                handleError(
                    it,
                    subject = "setAsAlreadyKnown"
                )
            }.launchIn(viewModelScope)
    }

    /**
     * On success it fires saveCommentEvent with no payload. On failure it shows a toast with
     * error_when_save_comment instead of the default error display.
     */
    fun addCommentToWord(
        word: LeitnerWordModel,
        comment: String
    ) {
        leitnerRepository.addCommentToWordOrCreate(
            word,
            comment,
            enterFrom
        )
            .onEach {
                _saveCommentEvent.setValue(Unit)
            }.catch {
                handleError(
                    it,
                    visualise = ErrorVisualiseTypesEnum.TOAST,
                    subject = "addCommentToWord",
                    duration = 0,
                    messageId = R.string.error_when_save_comment
                )
            }
            .launchIn(viewModelScope)
    }

    /**
     * Loads the word's definition as HTML from the given dictionary, styled with the passed text
     * and background colours.
     */
    fun getOfflineDefinitionHtml(
        dictionaryEntity: DictionaryEntity,
        text: String,
        textColor: String,
        backgroundColor: String
    ) {
        dictionaryRepository.getHtmlDefinition(
            dictionaryEntity,
            text,
            textColor,
            backgroundColor
        )
            .onEach {
                _offlineHtml.setValue(it)
            }.catch {
                Sentry.captureException(it)
                // On failure, "-1" is posted in place of HTML so observers can tell it apart from
                // a result. The error goes only to Sentry, not to handleError.
                _offlineHtml.setValue("-1")
            }.launchIn(viewModelScope)
    }

    fun updateWord(currentWord: LeitnerWordModel) {
        _updateSelectedWordLeitnerEvent.setValue(currentWord)
    }

    private val _bottomSheetStateEvent = MutableLiveData<Int>()
    val bottomSheetStateEvent: LiveData<Int> get() = _bottomSheetStateEvent

    /**
     * Relays the state value unchanged to bottomSheetStateEvent observers.
     */
    fun bottomSheetStateTrigger(state: Int) {
        _bottomSheetStateEvent.setValue(state)
    }

    /**
     * Keeps the existing delay (resetDelay = false) while marking the word ignored.
     */
    fun removeAndUpdateStatusToIgnore(word: LeitnerWordModel) {
        leitnerRepository.updateWordToIgnoreOrCreate(word, resetDelay = false, enterFrom)
            .onEach {
                reStyledWords[it.wid] = it
                _reStyleWordEvent.postValue(it)


            }.catch {
                handleError(it, subject = "removeAndUpdateStatusToIgnore")
            }.launchIn(viewModelScope)
    }

    fun removeAndUpdateStatusToKnown(word: LeitnerWordModel) {

        leitnerRepository.updateWordToKnownOrCreate(word, enterFrom)
            .onEach {
                reStyledWords[it.wid] = it
                _reStyleWordEvent.postValue(it)


            }.catch {
                handleError(it, subject = "updateWordToKnownOrCreate")
            }.launchIn(viewModelScope)


    }

    private val _definitionsEvent = MutableLiveData<DefinitionEntity>()
    val definitionsEvent: LiveData<DefinitionEntity> get() = _definitionsEvent
    private val _samplesEvent = MutableLiveData<List<SampleRow>>()
    val samplesEvent: LiveData<List<SampleRow>> get() = _samplesEvent


    /**
     * Whether the repository returns null or fails, observers get an empty DefinitionEntity for
     * the requested wid. They therefore always receive a value tied to that word.
     */
    fun getDefinitions(wid: Long) {
        leitnerRepository.getDefinitionsByWid(wid)
            .onEach {
                _definitionsEvent.postValue(it ?: DefinitionEntity(wid, listOf(), listOf()))
            }
            .catch {
                _definitionsEvent.postValue(DefinitionEntity(wid, listOf(), listOf()))
                handleError(it, subject = "getDefinitions")
            }
            .launchIn(viewModelScope)
    }

    private val _definitionsErrorEvent = MutableLiveData<ErrorTypesEnum>()
    val definitionsErrorEvent: LiveData<ErrorTypesEnum> get() = _definitionsErrorEvent

    /**
     * Success posts the sample rows. A failure posts nothing to samplesEvent and goes only to
     * handleError.
     */
    fun getSamples(leitnerWordModel: LeitnerWordModel) {
        leitnerRepository.getSamples(leitnerWordModel)
            .onEach {
                _samplesEvent.setValue(it)
            }.catch {
                handleError(it, subject = "getSamples")
            }.launchIn(viewModelScope)
    }

    /**
     * networkCheck emits a Boolean for connectivity. When connected, lesson samples are queued as
     * a PartDownloadRequest keyed by pid and other samples as a SampleDownloadRequest keyed by
     * sampleId. Both require non-null mediaPath and filePath, since the !! operators throw
     * otherwise.
     */
    fun downloadSampleMediaFile(
        pid: Long,
        sampleId: Long,
        mediaContentModel: MediaContentModel,
        context: Context,
        isLessonSample: Boolean
    ) {
        networkCheck().onEach {
            if (it) {
                val model = if (isLessonSample) {
                    DownloadRequestItemModel(
                        PartDownloadRequest(
                            mediaContentModel.mediaPath!!,
                            mediaContentModel.filePath!!,
                            pid
                        ),
                        true
                    )
                } else {
                    DownloadRequestItemModel(
                        SampleDownloadRequest(
                            mediaContentModel.mediaPath!!,
                            mediaContentModel.filePath!!,
                            sampleId
                        ),
                        true
                    )
                }
                downloadManager.addDownloadToQueue(model)
            } else {
                // Offline: nothing is queued and only a toast is shown.
                context.toast(context.getString(R.string.failed_to_download_file))
            }
        }.launchIn(viewModelScope)

    }

    /**
     * Compares each active download's "url" extra with the mediaPath of every CommonSampleRow in
     * the list; other row types are ignored. Each matching download is cancelled and then deleted
     * from Fetch.
     */
    fun stopDownloadingSamples(sampleList: List<SampleRow>) {
        downloadManager.getFetchInstance().getDownloadsWithStatus(downloadManager.getDownloadingStatuses()) { downloadingItems: List<Download> ->
            downloadingItems.forEach { download ->
                val url = download.extras.getString("url", "")
                if (sampleList
                        .filterIsInstance<CommonSampleRow>()
                        .map { row -> row.sampleModel.mediaPath }
                        .contains(url)
                ) {
                    downloadManager.getFetchInstance().apply {
                        cancel(download.id)
                        delete(download.id)
                    }
                }
            }
        }
    }

    /**
     * Scores from 0 to 5, higher for a known word that needed less help. Branch order matters:
     * seenDictionary wins over the other flags. For example, known with both dictionary and
     * definition seen gives 3, and unknown with a definition but no sample gives 2.
     */
    fun getAnswerQuality(
        isKnown: Boolean,
        seenDictionary: Boolean,
        seenDefinition: Boolean,
        seenSample: Boolean
    ): Int {
        return if (isKnown) {
            when {
                seenDictionary -> 3
                seenDefinition -> 4
                else -> 5
            }
        } else {
            when {
                seenDictionary -> 0
                seenDefinition && seenSample -> 1
                else -> 2
            }
        }
    }
}
