/*
 * Gates a Leitner review session for one part behind an access check, loads today's words for that
 * part and tracks which word is on screen. checkReviewAccess and unlockReviewWithEnergy share
 * reviewAccessJob, so only one access request runs at a time, and each writes its outcome to
 * reviewAccess. leitnerWordState loads the words and moves currentIndex to the first word still
 * due, and currentWord combines the two. On clearing, tracked answer jobs go to the repository and
 * the pronunciation player is released only if it was ever created.
 */
package com.talvelio.ui.main.leitner.review

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.talvelio.data.repository.EnergyDebitUnconfirmedException
import com.talvelio.data.repository.LeitnerEnergyUnlock
import com.talvelio.data.repository.LeitnerRepository
import com.talvelio.data.repository.LessonRepository
import com.talvelio.data.repository.PartRepository
import com.talvelio.data.repository.PurchaseRepository
import com.talvelio.di.assistedFactory.PronunciationFactory
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.usecase.ImageLoaderManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.downloadManager.DownloadManager
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class LeitnerReviewViewModel @Inject constructor(
    val fileUtil: FileUtil,
    val lessonRepository: LessonRepository,
    val leitnerRepository: LeitnerRepository,
    val partRepository: PartRepository,
    val downloadManager: DownloadManager,
    val appSettingManager: AppSettingManager,
    val purchaseRepository: PurchaseRepository,
    val savedStateHandle: SavedStateHandle,
) :
    BaseViewModel() {

    /**
     * Comes from the "pid" saved-state entry; when it is absent, null is passed through to every
     * repository call below.
     */
    val partId by lazy { savedStateHandle.get<String>("pid") }

    private val _reviewAccess =
        MutableStateFlow<LeitnerReviewAccess>(LeitnerReviewAccess.Checking)
    internal val reviewAccess: StateFlow<LeitnerReviewAccess> = _reviewAccess.asStateFlow()

    /**
     * Answer submissions the user has triggered, grouped per account uid. [onCleared] hands the
     * still-tracked ones to the repository for syncing.
     */
    private val reviewAnswers = mutableMapOf<String, MutableList<Job>>()

    /**
     * Without an account the submission is not tracked at all. Each call prunes finished jobs
     * first, so the list only keeps jobs that may still be running.
     */
    internal fun trackReviewAnswer(submission: Job) {
        val uid = accountManager.getAccount()?.uid ?: return
        val jobs = reviewAnswers.getOrPut(uid) { mutableListOf() }
        // Drop submissions that already completed; only in-flight ones need tracking.
        jobs.removeAll { it.isCompleted }
        jobs.add(submission)
    }

    private var reviewAccessJob: Job? = null


    /**
     * Stops checking once access is Allowed, and does nothing while a check or unlock is running.
     * Checking is published before launching so observers see progress. Cancellation is rethrown
     * rather than reported as Failed, so clearing the view model does not leave a false failure
     * state.
     */
    internal fun checkReviewAccess() {
        if (_reviewAccess.value == LeitnerReviewAccess.Allowed) return
        if (reviewAccessJob?.isActive == true) return
        _reviewAccess.value = LeitnerReviewAccess.Checking
        reviewAccessJob = viewModelScope.launch {
            _reviewAccess.value = try {
                val access = leitnerRepository.leitnerAccess(partId?.toLong())
                if (access.hasAccess) {
                    LeitnerReviewAccess.Allowed
                } else {
                    LeitnerReviewAccess.SubscriptionRequired(access.catalogItemId, access.energyTitle)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LeitnerReviewAccess.Failed
            }
        }
    }

    internal fun unlockReviewWithEnergy() {
        // This only works from SubscriptionRequired. The offer is captured before the state
        // becomes Checking, so its catalogItemId and energyTitle are still available for
        // DebitUnconfirmed.
        val required = _reviewAccess.value as? LeitnerReviewAccess.SubscriptionRequired ?: return
        if (reviewAccessJob?.isActive == true) return
        _reviewAccess.value = LeitnerReviewAccess.Checking
        reviewAccessJob = viewModelScope.launch {
            _reviewAccess.value = try {
                when (val outcome = leitnerRepository.unlockLeitnerWithEnergy(partId?.toLong())) {
                    LeitnerEnergyUnlock.Allowed -> LeitnerReviewAccess.Allowed
                    is LeitnerEnergyUnlock.OutOfEnergy ->
                        LeitnerReviewAccess.OutOfEnergy(outcome.energyTitle, outcome.catalogItemId)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: EnergyDebitUnconfirmedException) {
                // The debit could not be confirmed; report it with the offer's details instead of Failed.
                LeitnerReviewAccess.DebitUnconfirmed(
                    required.catalogItemId,
                    required.energyTitle,
                )
            } catch (e: Exception) {
                LeitnerReviewAccess.Failed
            }
        }
    }

    /**
     * Set inside the lazy initializer so that onCleared touches pronunciationPlayer only if it was
     * created; otherwise releasing would first build a player.
     */
    private var needReleasePronunciationPlayer = false

    @Inject
    lateinit var pronunciationFactory: PronunciationFactory

    // Injected after pronunciationFactory, the order of the checked-in view-model factory.
    @Inject
    lateinit var imageLoader: ImageLoaderManager

    val pronunciationPlayer by lazy {
        needReleasePronunciationPlayer = true

        pronunciationFactory.createPronunciationPlayer(
            lifecycleScope = viewModelScope,
            defaultDialect = appSettingManager.appSetting.leitnerSetting.defaultPronunciation
        )
    }

    /**
     * Read once at construction, so setting changes made later are not seen by this instance.
     */
    val playByDefault = appSettingManager.appSetting.leitnerSetting.pronunciationAutoPlay

    /**
     * Each emission points currentIndex at the first due word; for example, needToBeReviewed of
     * false, true, true gives index 1. When no word is due, indexOfFirst yields -1, getOrNull
     * returns null and currentWord keeps its last value. Errors go to handleError and the state
     * stays null.
     */
    val leitnerWordState = leitnerRepository.getAllTodayLeitnerWords(partId?.toLong()).onEach { item ->
        currentIndex.value = item.words.indexOfFirst { it.needToBeReviewed.value }
    }.catch {
        handleError(it, subject = "getAllTodayLeitnerWords")
    }.flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Declared after leitnerWordState, yet safe, because the Lazily started upstream only runs its
     * onEach once a subscriber appears after construction.
     */
    private val currentIndex = MutableStateFlow(0)
    val currentWord = combine(
        leitnerWordState,
        currentIndex,
        transform = { item, index ->
            item?.words?.getOrNull(index)
        }
    ).filterNotNull()
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    fun setCurrentIndex(index: Int) {
        currentIndex.value = index

        // Only the first visit to a word marks it seen and, when auto-play is on, plays its
        // pronunciation.
        leitnerWordState.value?.words?.get(currentIndex.value)?.takeIf { it.seenWord == false }?.let { word ->
            word.seenWord = true

            if (playByDefault) {
                pronunciationPlayer.playWordByDialect(word.text, lexemeId = word.wid)
            }
        }
    }

    /**
     * Each call launches another collector in viewModelScope. If the words have not loaded yet,
     * the emitted XP is dropped.
     */
    fun updateXpFromDb() {
        leitnerRepository.getTodayLeitnerXpOfAllDevices().onEach {
            leitnerWordState.value?.todayLeitnerXp?.value = it
        }.catch {
            handleError(it, subject = "getAllTodayLeitnerWords")
        }.launchIn(viewModelScope)
    }

    override fun onCleared() {
        // Pass the tracked answer jobs of each account to the repository for syncing.
        reviewAnswers.forEach { (uid, jobs) -> leitnerRepository.enqueueReviewSync(uid, jobs.toList()) }
        super.onCleared()
        // Released after super.onCleared, and only when the lazy player was actually built.
        if (needReleasePronunciationPlayer) pronunciationPlayer.release()
    }
}
