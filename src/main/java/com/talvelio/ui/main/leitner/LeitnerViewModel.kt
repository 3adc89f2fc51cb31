/*
 * Runs the Leitner review screen by loading today's due words from LeitnerRepository into an
 * in-memory list and tracking a current index with progress counters. It reports each step through
 * LiveData: word updates, empty-state results, text-to-speech requests and media playback data.
 * Sentence playback depends on setWordDownloadingStatus, which resolves a word's part media and
 * stores the download status on the word model. downloadSentence then uses that status to run a
 * licence check, queue a download, fall back to text-to-speech or resolve the status again. The
 * ignore, known and submit actions only post a close-and-advance event, and the word list itself
 * shrinks only in proceedToNextWord. Word pronunciation plays a local mp3 when one exists,
 * otherwise fetches one and falls back to text-to-speech if the fetch fails.
 */
package com.talvelio.ui.main.leitner

import android.content.Context
import android.os.Environment
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tonyodev.fetch2.Download
import com.talvelio.R
import com.talvelio.data.customException.NoAccessException
import com.talvelio.data.enums.AnalyticsEventEnum
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.ErrorVisualiseTypesEnum
import com.talvelio.data.enums.LeitnerActionsEnum
import com.talvelio.data.enums.LeitnerWordsExistEnum
import com.talvelio.data.enums.PartDownloadingStatusEnum
import com.talvelio.data.models.DownloadRequestItemModel
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LeitnerWordsExistModel
import com.talvelio.data.models.MediaContentModel
import com.talvelio.data.models.SentencePlayDataModel
import com.talvelio.data.models.TextDialectModel
import com.talvelio.data.models.UpdateWordModel
import com.talvelio.data.repository.LeitnerRepository
import com.talvelio.data.repository.LessonRepository
import com.talvelio.data.repository.PartRepository
import com.talvelio.data.source.local.entities.AudioContentEntity
import com.talvelio.data.source.local.entities.VideoContentEntity
import com.talvelio.service.downloader.PartDownloadRequest
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.di.appSettingManager.LeitnerSentenceReader
import com.talvelio.tools.di.appSettingManager.LeitnerSentenceReaderAccent
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.appLogManager.AppLogManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.downloadManager.DownloadManager
import com.talvelio.usecase.licensesManager.LicensesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import io.sentry.Sentry
import java.io.File
import java.util.LinkedList
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Every method shares leitnerWords and currentWordIndex, and asynchronous callbacks that read
 * currentWordOrNull act on whichever word is current when they run, not when they were started.
 */
@HiltViewModel
class LeitnerViewModel @Inject constructor(
    val fileUtil: FileUtil,
    private val lessonRepository: LessonRepository,
    private val leitnerRepository: LeitnerRepository,
    private val partRepository: PartRepository,
    val downloadManager: DownloadManager,
    val appSettingManager: AppSettingManager,
    val appLogManager: AppLogManager,
    private val licensesManager: LicensesManager,
) : BaseViewModel() {


    /**
     * Holds only the words due now; it is replaced whenever a load finds due words and shrinks by
     * one in proceedToNextWord, while the other load results leave it as it was.
     */
    val leitnerWords = LinkedList<LeitnerWordModel>()
    /**
     * Int.MAX_VALUE means no next review is known; proceedToNextWord reads that as no learning
     * word at all. Each load overwrites it from the repository counts, and submitProgress can
     * lower it.
     */
    private var remainDaysCountToReview = Int.MAX_VALUE

    // this variables uses for updating progress bar in Leitner fragment
    var reviewedSize = 0
    /**
     * On load, reviewedSize is the words studied today minus the due ones and unReviewedSize is
     * the due count, e.g. 10 words with 4 due gives 6 and 4; ignoring or marking a word known
     * decrements unReviewedSize.
     */
    var unReviewedSize = 0                                        //initial size is included last day review



    /**
     * Read from downloadManager on every access rather than stored in this class.
     */
    val currentDownloadLiveData: LiveData<Download> get() = downloadManager.getCurrentDownloadLiveData()
    val updateWordEvent: LiveData<UpdateWordModel> get() = _updateWordEvent
    val leitnerWordsExistEvent: LiveData<LeitnerWordsExistModel> get() = _leitnerDataExistEvent
    val playTTS: LiveData<TextDialectModel> get() = _playTTS
    val askPreferPlayerEvent: LiveData<Unit> get() = _askPreferPlayerEvent
    val closeBottomSheetAndGoNextEvent: LiveData<LeitnerActionsEnum> get() = _closeBottomSheetAndGoNextEvent
    val sentencePlayingDataModel: LiveData<SentencePlayDataModel> get() = _sentencePlayingData
    val todayLeitnerXp: LiveData<Int> get() = _todayLeitnerXp

    /**
     * The plain MutableLiveData fields replay their latest value to a new observer, which suits
     * state such as the current word or the playing sentence.
     */
    private val _updateWordEvent: MutableLiveData<UpdateWordModel> = MutableLiveData()
    private val _leitnerDataExistEvent: SingleLiveEvent<LeitnerWordsExistModel> = SingleLiveEvent()
    private val _playTTS: SingleLiveEvent<TextDialectModel> = SingleLiveEvent()
    private val _askPreferPlayerEvent = MutableLiveData<Unit>()
    private val _closeBottomSheetAndGoNextEvent = SingleLiveEvent<LeitnerActionsEnum>()
    private val _sentencePlayingData = MutableLiveData<SentencePlayDataModel>()
    private val _todayLeitnerXp = MutableLiveData<Int>()

    /**
     * Must stay within leitnerWords; loads and proceedToNextWord clamp it, but
     * setCurrentIndexBySwiping takes the caller's value as given.
     */
    var currentWordIndex: Int = 0
    /**
     * With a non-empty list and an out-of-range index, this throws IndexOutOfBoundsException
     * instead of returning null.
     */
    val currentWordOrNull: LeitnerWordModel? get() = if (leitnerWords.isNotEmpty()) leitnerWords[currentWordIndex] else null
    /**
     * Kept so that a new pronunciation request can cancel the previous fetch.
     */
    var playWordJob: Job? = null
    /**
     * Restarts at reviewedSize on each load and goes up by one per submitProgress.
     */
    var progressValue = 0


    override fun onCleared() {
        super.onCleared()
    }

    fun isNeedToShowUserStreakPage(): Boolean = lessonRepository.isNeedToShowUserStreakPage()

    /**
     * A lesson without licences is open to everyone; otherwise the user's licences must cover it.
     */
    private fun isUserAccessPart(lessonLicenses: List<String>): Boolean {
        if (lessonLicenses.isEmpty()) return true
        val result = licensesManager.isUserAccessLesson(lessonLicenses)
        // A failed licence lookup counts as no access, exactly like a false result.
        return result.isSuccess && result.getOrNull() == true
    }
    /**
     * loads today's leitner words and posts the resulting state to the UI
     * */
    fun getAllTodayLeitnerWords(partId: Long?) {
        // Logged on every call, including reloads.
        appAnalyticsManager.logEvent(AnalyticsEventEnum.LEITNER_VIEW_EVENT)

        // Each call starts a separate collection in viewModelScope, and every emission recomputes
        // the due list, counts and empty state.
        leitnerRepository
            .getAllTodayLeitnerWords(partId)
            .onEach {
                // The repository lists the words due today and those already studied today; the
                // counts tell whether any learning word exists at all and when the next review is.
                val counts = leitnerRepository.getLeitnerWordsCount().first()
                // Words studied earlier today are in it.words but not due; only the due ones
                // become the review list.
                val dueWords = it.words.filter { word -> word.needToBeReviewed.value }
                // For example, with no due words and zero learning words of every kind the result
                // is NO_LEARNING_WORD_EXIST_AT_ALL, while 3 short-term words and none due give
                // NO_LEARNING_WORD_EXIST_IN_THIS_TIME.
                val existType = when {
                    dueWords.isNotEmpty() -> LeitnerWordsExistEnum.LEARNING_WORD_TO_REVIEW_EXIST
                    counts.learningNeedToReview + counts.learningShortTerm + counts.learningLongTerm == 0 ->
                        LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_AT_ALL
                    else -> LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_IN_THIS_TIME
                }
                // Overwrites any lower value that submitProgress set since the previous load.
                remainDaysCountToReview = counts.remainDayToNextReview
                // With 10 words listed and 4 due, 6 count as already reviewed and the progress
                // restarts at 6.
                reviewedSize = it.words.size - dueWords.size
                progressValue = reviewedSize
                when (existType) {
                    LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_AT_ALL -> {
                        appLogManager.sendLog("Leitner","there is no word at all in Leitner yet")
                        _leitnerDataExistEvent.postValue(LeitnerWordsExistModel(LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_AT_ALL))
                    }
                    LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_IN_THIS_TIME -> {
                        appLogManager.sendLog("Leitner","there is no word for today to review, next review => $remainDaysCountToReview days later")
                        _leitnerDataExistEvent.postValue(
                            LeitnerWordsExistModel(
                                LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_IN_THIS_TIME,
                                remainDaysCountToReview
                            )
                        )
                    }
                    LeitnerWordsExistEnum.LEARNING_WORD_TO_REVIEW_EXIST -> {
                        leitnerWords.clear()
                        leitnerWords.addAll(dueWords)
                        // If a reload shrinks the list from 5 to 3 while the index is 4, the index
                        // becomes 2 so that the posted word still exists.
                        if (currentWordIndex > leitnerWords.lastIndex) currentWordIndex = leitnerWords.lastIndex
                        unReviewedSize = leitnerWords.size
                        // Posts the word at the current index, which a reload keeps but clamps to the new list.
                        _updateWordEvent.postValue(UpdateWordModel(currentWordOrNull!!, false))
                    }
                    else -> {}
                }
            }
            .catch {
                // An exception ends this collection, so later repository changes go unobserved
                // until getAllTodayLeitnerWords is called again.
                handleError(it, subject = "getAllTodayLeitnerWords")
            }
            .launchIn(viewModelScope)
    }

    /**
     * Finds the word's part media, stores the chosen media, the part licences and a download
     * status on the word model itself, and reports the status through onDownloadStatus. When media
     * entities exist but the part is null, the status becomes PART_NOT_DOWNLOADED without a
     * callback. A flow that emits more than once runs the callback more than once.
     */
    fun setWordDownloadingStatus(
        context: Context,
        leitnerWordModel: LeitnerWordModel,
        onDownloadStatus: (PartDownloadingStatusEnum) -> Unit
    ) {
        // The Fetch lookup answers asynchronously with the downloads currently in an active
        // status; they are matched to this part by their "pid" extra.
        downloadManager.getFetchInstance().getDownloadsWithStatus(downloadManager.getDownloadingStatuses()) { downloadingItems ->

            val pid = leitnerWordModel.address.pid
            lessonRepository.getMediaContentModel(pid)
                .onEach { lessonContentModel ->
                    val videoContentEntity = lessonContentModel.videoContentEntity
                    val audioContentEntity = lessonContentModel.audioContentEntity
                    val part = lessonContentModel.part

                    // The fixed file names audio_<pid>.m4a and then video_<pid>.mp4 are checked
                    // first, and the part's own content path is tried only if neither is found.
                    var filePath: String? = findMediaFileByHardcode(context, pid)
                    val mediaContentModel: MediaContentModel? =
                        if (audioContentEntity?.path != null) {
                            MediaContentModel(
                                size = audioContentEntity.size,
                                mediaPath = audioContentEntity.path,
                                type = FileUtil.FileType.AUDIO
                            )

                        } else if (videoContentEntity?.path != null) {
                            MediaContentModel(
                                size = videoContentEntity.size,
                                mediaPath = videoContentEntity.path,
                                type = FileUtil.FileType.VIDEO
                            )
                        } else null

                    // The media chosen above is looked up under the part's content folder only
                    // when no fixed-name file was found.
                    if (filePath == null) {

                        //In an existing lesson itself
                        filePath = mediaContentModel?.mediaPath?.let { mediaPath ->
                            fileUtil.getContentsFiles(pid, mediaPath)
                                ?.path
                        }

                    }

                    // These fields are written even when no file exists, because downloadSentence
                    // later reads sentenceMediaContent and partLicence.
                    leitnerWordModel.sentenceMediaContent = mediaContentModel
                    leitnerWordModel.partLicence = part?.licenses
                    ZLog.i("mediaContentModel=> $mediaContentModel", tag = "ffsdn23qwd1")
                    if (filePath != null) {
                        ZLog.i("filePath=>$filePath", tag = "ffsdn23qwd1")
                        leitnerWordModel.partDownloadedStatus.status =
                            PartDownloadingStatusEnum.DOWNLOADED
                        onDownloadStatus.invoke(PartDownloadingStatusEnum.DOWNLOADED)
                    } else {
                        // With no audio and no video entity there is nothing to download, so the
                        // part itself counts as not downloaded.
                        if (audioContentEntity == null && videoContentEntity == null) {
                            onDownloadStatus.invoke(PartDownloadingStatusEnum.PART_NOT_DOWNLOADED)
                            leitnerWordModel.partDownloadedStatus.status =
                                PartDownloadingStatusEnum.PART_NOT_DOWNLOADED
                        } else {
                            // Example: if the file is missing, an audio entity exists and pid 42
                            // is among the active downloads, the status is DOWNLOADING; if it is
                            // not among them and the part is known, the status is
                            // FILE_NOT_DOWNLOADED.
                            leitnerWordModel.partDownloadedStatus.status =
                                if (downloadingItems.map { it.extras.getString("pid","") }.contains(pid.toString())) {
                                    onDownloadStatus.invoke(PartDownloadingStatusEnum.DOWNLOADING)
                                    PartDownloadingStatusEnum.DOWNLOADING
                                } else if (part != null) {
                                    onDownloadStatus.invoke(PartDownloadingStatusEnum.FILE_NOT_DOWNLOADED)
                                    PartDownloadingStatusEnum.FILE_NOT_DOWNLOADED
                                } else {
                                    PartDownloadingStatusEnum.PART_NOT_DOWNLOADED
                                }


                            ZLog.i(
                                "partDownloadedStatus1=> ${leitnerWordModel.partDownloadedStatus}" +
                                        ",mediaContent=${mediaContentModel}" +
                                        "videoContent=$videoContentEntity, " +
                                        "audioContent= $audioContentEntity",
                                tag = "ffsdn23qwd1"
                            )
                        }
                    }
                }
                .catch {
                    handleError(it, subject = "setWordDownloadingStatus")
                }
                .launchIn(viewModelScope)

        }
    }

    /**
     * Returns the audio name's path if getContentPathWithName finds one, otherwise the video
     * name's result, which may be null.
     */
    private fun findMediaFileByHardcode(context: Context, pid: Long): String? {
        val contentPathWithName = fileUtil.getContentPathWithName("audio_${pid}.m4a")
        return contentPathWithName
            ?:
            fileUtil.getContentPathWithName("video_${pid}.mp4")
    }

    /**
     * Requires a non-empty list and a valid index, otherwise the first line throws. The word is
     * captured now, and the repository update then decrements unReviewedSize and posts REMOVE on
     * each emission without touching the list.
     */
    fun removeAndUpdateStatusToIgnore() {
        val currentWord = leitnerWords[currentWordIndex]

        appAnalyticsManager.logEvent(
            AnalyticsEventEnum.WORD_HIGHLIGHT_EVENT, bundleOf(
                AnalyticsEventEnum.NEW_STATE_PARAM.key to "remove (${currentWord.text}) And Update Status To Ignore"
            )
        )
        // The second argument is passed as false here; the repository decides what it controls.
        leitnerRepository.updateWordToIgnoreOrCreate(currentWord, false, EnterFromEnum.LEITNER_REVIEW)
            .onEach {
                unReviewedSize--
                _closeBottomSheetAndGoNextEvent.postValue(LeitnerActionsEnum.REMOVE)
            }
            .catch {
                handleError(it, subject = "removeAndUpdateStatusToIgnore")
            }
            .launchIn(viewModelScope)
    }

    /**
     * Works like removeAndUpdateStatusToIgnore but marks the word known, and its errors carry the
     * subject "updateWordToKnownOrCreate".
     */
    fun removeAndUpdateStatusToKnown() {
        val currentWord = leitnerWords[currentWordIndex]

        appAnalyticsManager.logEvent(
            AnalyticsEventEnum.WORD_HIGHLIGHT_EVENT, bundleOf(
                AnalyticsEventEnum.NEW_STATE_PARAM.key to "remove (${currentWord.text}) And Update Status To Known"
            )
        )
        leitnerRepository.updateWordToKnownOrCreate(currentWord, EnterFromEnum.LEITNER_REVIEW)
            .onEach {
                unReviewedSize--
                _closeBottomSheetAndGoNextEvent.postValue(LeitnerActionsEnum.REMOVE)
            }
            .catch {
                handleError(it, subject = "updateWordToKnownOrCreate")
            }
            .launchIn(viewModelScope)
    }


    /**
     * Stops the sentence flag on the word being left, and posts an update only when the position
     * really changes; newPosition must be a valid index.
     */
    fun setCurrentIndexBySwiping(newPosition: Int) {
        currentWordOrNull?.isPlayingSentence = false
        if (currentWordIndex != newPosition) {
            this.currentWordIndex = newPosition
            _updateWordEvent.postValue(
                UpdateWordModel(
                    currentWordOrNull!!,
                    false
                )
            )

        }
    }

    /*
    * check is there any words if yes send back new word to update screen to view
    * if no remaining words, Check these to send result model
    *   1 - if, there is no word at all, we let UI know that
    *   2 - there is some words for future (remainDaysCountToReview), we send it to UI
    * */
    fun proceedToNextWord() {
        // Requires a non-empty list. After the removal, the same index points to the word that
        // moved into the freed slot.
        leitnerWords.removeAt(currentWordIndex)
        // Example: in [a,b,c] at index 1, b is removed and c at index 1 is posted with the second
        // flag true. At index 2, c is removed, the index is clamped to 1 and b is posted with the
        // third flag also true.
        if (leitnerWords.isNotEmpty()) {
            /**
             * if currentWordIndex bigger than last index then we should have it to right
             *
             * */
            if (currentWordIndex > leitnerWords.lastIndex) {
                currentWordIndex = leitnerWords.lastIndex
                _updateWordEvent.postValue(
                    UpdateWordModel(
                        currentWordOrNull!!,
                        true,
                        true
                    )
                )
            } else {
                _updateWordEvent.postValue(
                    UpdateWordModel(
                        currentWordOrNull!!,
                        true
                    )
                )

            }

        } else {
            // The sentinel survives only if no load found counts and no submitted word lowered it.
            if (remainDaysCountToReview == Int.MAX_VALUE) {
                _leitnerDataExistEvent.postValue(LeitnerWordsExistModel(LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_AT_ALL))
            } else {
                _leitnerDataExistEvent.postValue(
                    LeitnerWordsExistModel(
                        LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_IN_THIS_TIME,
                        remainDaysCountToReview
                    )
                )
            }
        }
    }


    /**
     * 1- update progress in UI
     * 2- check min of delay(in submitted words) and if changed update variable remainDaysCountToReview
     * for showing it to user if there is no any words in this moment in Leitner to review
     * */
    fun submitProgress(data: LeitnerWordModel) {

        // Keeps the smallest delay seen, e.g. a current value of 5 and a delay of 2 give 2; the
        // next load overwrites it.
        if (data.delay < remainDaysCountToReview) {
            remainDaysCountToReview = data.delay.toInt()
        }

        // Progress rises on every submission, whether or not the delay changed anything.
        incrementProgress()
        _closeBottomSheetAndGoNextEvent.postValue(LeitnerActionsEnum.SUBMIT_ANSWER)

    }


    private fun incrementProgress() {
        progressValue++
    }

    /**
     * play word by preferred dialect (default is us) if there isn't that dialect
     * in local downloaded words list will download it
     * if not found it will call TTS to play it.
     * */
    fun playWordByDialect(wordText: String, dialect: String = "us") {
        // Because the parameter defaults to "us", the stored default pronunciation applies only
        // when a caller passes an empty string.
        val setDialect: String = dialect.ifEmpty {
            appSettingManager.getAppSetting().leitnerSetting.defaultPronunciation.code
        }

        // The directory sits under the system data directory; java.io.File collapses the doubled
        // slashes, and the result of mkdirs is not checked.
        val wordPath =
            Environment.getDataDirectory().path + "//data//com.talvelio//" + "words//"
        var file = File(wordPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        // For example, "apple" with dialect "uk" gives words/apple_uk.mp3 inside that directory.
        val audioPath: String = file.absolutePath + "/" + wordText + "_" + setDialect + ".mp3"


        val mediaPlayer = File(audioPath)
        if (mediaPlayer.exists()) playAudioFile(audioPath) else {
            // Cancelling the earlier fetch keeps a late response for a previous word from playing
            // after this one.
            playWordJob?.cancel()
            // execute the request
            playWordJob = lessonRepository.getPronunciation(null, wordText, "main-$setDialect", file)
                .onEach { url ->
                    url?.let { playAudioFile(it) }
                }
                .catch {
                    handleError(it, subject = "play {$wordText} By {$setDialect} Dialect")
                    // After any fetch error, the word is read by text-to-speech instead, with the
                    // third argument set to true.
                    _playTTS.postValue(TextDialectModel(wordText, setDialect, true))
                }
                .launchIn(viewModelScope)

        }

    }

    /**
     * As we are using MediaPlayer, the file we pass to should be a file path, URL and etc.
     * so we shouldn't create it by ourself, we just give it the path of it.
     **/
    private fun playAudioFile(
        filePath: String,
    ) {
        // A blank or missing path posts nothing and triggers no fallback.
        if (filePath.isNotBlank() && File(filePath).exists()) {
            try {
                _sentencePlayingData.postValue(
                    SentencePlayDataModel(
                        filePath = filePath,
                        playState = true,
                        isWord = true
                    )
                )
            } catch (e: Exception) {
                Sentry.captureException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Chooses an action from the status that setWordDownloadingStatus stored on the current word;
     * does nothing when the list is empty.
     */
    fun downloadSentence(context: Context) {
        currentWordOrNull?.let { word ->
            val partId = word.address.pid
            val sentence = word.sentence
            when (word.partDownloadedStatus.status) {
                PartDownloadingStatusEnum.PART_NOT_DOWNLOADED -> {
                    // The part is fetched again here so its licences can be checked before its
                    // media is queued.
                    partRepository.getContentByLessonPartId(pid = partId)
                        .onEach {lessonContentModel ->
                            val lessonLicence = lessonContentModel.part!!.licenses
                            ZLog.i("lessonLicence=-> $lessonLicence",tag="ffsdn101")
                            if (isUserAccessPart(lessonLicence)) {
                                //download file
                                downloadContent(
                                    lessonContentModel.audioContentEntity,
                                    lessonContentModel.videoContentEntity,
                                    partId,
                                    context
                                )
                            } else {
                                handleError(
                                    NoAccessException(R.string.no_access_anymore_to_download),
                                    visualise = ErrorVisualiseTypesEnum.TOAST,
                                    duration = 1
                                )
                                appLogManager.sendLog("Licence",
                                        "no access to download file of this word(${word.text}), lessonLicence => $lessonLicence")
                            }

                        }
                        .catch {
                            handleError(it, subject = "downloadSentence")
                            val message = context.getString(R.string.failed_to_download_file)
                            context.toast(message)

                        }
                        .launchIn(viewModelScope)
                }

                PartDownloadingStatusEnum.FILE_NOT_DOWNLOADED -> {
                    ZLog.i("partLicence=-> ${word.partLicence}",tag="ffsdn101")
                    val lessonLicence = word.partLicence
                    // A word whose licences were never resolved is allowed to download.
                    if (lessonLicence != null && !isUserAccessPart(lessonLicence)) {
                        handleError(
                            NoAccessException(R.string.no_access_anymore_to_download),
                            visualise = ErrorVisualiseTypesEnum.TOAST,
                            duration = 1
                        )
                        appLogManager.sendLog("Licence",
                            "no access to download file of this word(${word.text}), lessonLicence => ${word.partLicence}")
                    } else {

                        //download file
                        val mediaContent = word.sentenceMediaContent
                        // Without media chosen earlier, nothing is queued and nothing is shown.
                        if (mediaContent != null) downloadMediaFile(partId, mediaContent, context)
                    }
                }

                // While the file is still downloading, the sentence is read by text-to-speech.
                PartDownloadingStatusEnum.DOWNLOADING -> {
                    playTTS(sentence)
                }

                PartDownloadingStatusEnum.NONE -> {

                    // Resolves the status first and then re-enters downloadSentence from the
                    // callback, which then reads whatever word is current at that moment.
                    setWordDownloadingStatus(context, word) {
                        downloadSentence(context)
                    }
                }

                PartDownloadingStatusEnum.RESET -> {

                    // RESET is set by playSentence when a file marked downloaded has gone missing,
                    // and it is handled the same way as NONE.
                    setWordDownloadingStatus(context, word) {
                        downloadSentence(context)
                    }
                }

                else -> {}
            }
            ZLog.i("downloadSentence, word => $word", tag = "ffsdn")

        }

    }

    /**
     * Only a word marked DOWNLOADED plays from its file, using the same lookup order as
     * setWordDownloadingStatus; every other status uses text-to-speech.
     */
    fun playSentence(context: Context) {
        currentWordOrNull?.let { word ->
            val partId = word.address.pid
            val startTime = word.address.startPositionMillis
            val endTime = word.address.endPositionMillis
            val sentence = word.sentence


            if (word.partDownloadedStatus.status == PartDownloadingStatusEnum.DOWNLOADED) {
                val filePath = findMediaFileByHardcode(
                    context,
                    partId
                ) ?: word.sentenceMediaContent?.mediaPath?.let { mediaPath ->
                    fileUtil.getContentsFiles(partId, mediaPath)?.path
                }

                val mediaFile = filePath?.let {
                    val file = File(it)
                    file
                }

                if (mediaFile != null) {
                    playByLessonFile(
                        mediaFile.path,
                        startTime,
                        endTime
                    )
                } else {
                    // RESET makes the next downloadSentence resolve the media and status again.
                    word.partDownloadedStatus.status = PartDownloadingStatusEnum.RESET
                    context.toast(context.getString(R.string.seems_file_just_removed))
                    appLogManager.sendLog("Storages","it's weired, file status is downloaded but can't find file," +
                            "file Path=>${filePath},pid= ${partId}, media=${word.sentenceMediaContent?.mediaPath}")
                }
            } else {
                playTTS(sentence)
            }
        }


    }


    private fun playTTS(sentence: String) {

        // Any accent other than British falls back to "us".
        val dialect =
            if (appSettingManager.getAppSetting().leitnerSetting.leitnerSentenceReaderAccent == LeitnerSentenceReaderAccent.BRITISH) "uk"
            else "us"

        // The third argument is false for sentences here, and playWordByDialect passes true for a
        // word fallback.
        _playTTS.postValue(
            TextDialectModel(
                sentence,
                dialect,
                false
            )
        )
    }


    /**
     * Uses the same audio-before-video choice as setWordDownloadingStatus and queues nothing when
     * neither entity has a path.
     */
    private fun downloadContent(
        audioContent: AudioContentEntity?,
        videoContent: VideoContentEntity?,
        pid: Long,
        context: Context
    ) {
        val content = if (audioContent?.path != null) {
            MediaContentModel(
                size = audioContent.size,
                mediaPath = audioContent.path!!,
                type = FileUtil.FileType.AUDIO
            )
        } else if (videoContent?.path != null) {
            MediaContentModel(
                size = videoContent.size,
                mediaPath = videoContent.path,
                type = FileUtil.FileType.VIDEO
            )
        } else null

        content?.let {
            downloadMediaFile(pid, it, context)
        }
    }

    private fun downloadMediaFile(
        partId: Long,
        mediaContentModel: MediaContentModel,
        context: Context
    ) {
        /*
        * as we have a button for downloading a lesson we shouldn't let user download lesson in background,
        * and just user want to listen to this word we just let him/her download this word(not lesson of this word),
        * so that we don't need any lesson param
        * */
        networkCheck().onEach { isNetwork ->
            if (isNetwork) {
                // The destination comes from fileUtil.getContentPath for the part, so a finished
                // file sits where getContentsFiles looks for it.
                val downloadRequest = PartDownloadRequest(
                    mediaContentModel.mediaPath!!,
                    fileUtil.getContentPath(
                        partId,
                        mediaContentModel.mediaPath
                    ),
                    partId,
                    downloadManager.getTotalSizeKb(mediaContentModel.size),
                    mediaContentModel.type
                )
                // The request is queued on every true emission of networkCheck, so each such
                // emission adds the request again.
                downloadManager.addDownloadToQueue(DownloadRequestItemModel(downloadRequest, false))
            } else {
                val message = context.getString(R.string.failed_to_download_file)
                context.toast(message)
            }
        }.launchIn(viewModelScope)

    }

    /**
     * Returns the given relative mediaPath, not the full file path, and only when that file exists
     * under the part's content folder.
     */
    private fun getExistedMediaPathOrNull(
        context: Context,
        partId: Long,
        mediaPath: String?
    ): String? {
        // if record has a status of downloaded, it should have a [mediaPath] because mediaPath is saved locally
        if (mediaPath == null) {
            return null
        }


        val file = fileUtil.getContentsFiles(partId, mediaPath)
        return if (file != null && file.exists()) mediaPath else null
    }

    /**
     * Marks the current word as playing; setCurrentIndexBySwiping clears the mark when the user
     * moves away.
     */
    private fun playByLessonFile(filePath: String, startTime: Long, endTime: Long) {
        try {
            currentWordOrNull?.isPlayingSentence = true
            _sentencePlayingData.postValue(
                SentencePlayDataModel(
                    filePath = filePath,
                    startPosition = startTime,
                    endPosition = endTime,
                    playState = true,
                    isWord = false
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun changeSentencePlayerSetting(type: LeitnerSentenceReader) {
        // Only sets a field on the object returned by getAppSetting.
        appSettingManager.getAppSetting().leitnerSetting.leitnerSentenceReader = type
    }

     fun getTodayLeitnerXp() {
        leitnerRepository.getTodayLeitnerXpOfAllDevices()
            .onEach { xpResponse ->
                _todayLeitnerXp.value = xpResponse
                appSettingManager.getAppSetting().apply {
                    val xpGoal = generalAppSetting.xpGoal
                    ZLog.i("xpGoal: $xpGoal - todayXp: ${xpResponse}", tag = "#####")
                    appLogManager.sendLog("Leitner", "all words have just reviewed and ceiling leitner xp of is => ${xpResponse}")
                    // For example, a goal of 50 and 60 XP today sets the streak flag; nothing here
                    // ever sets it back to false.
                    if (xpResponse >= xpGoal) {
                        userStreakNeedToShow = true
                    }
                }
            }
            .catch { e ->
                handleError(e)
            }
            .launchIn(viewModelScope)

    }



}
