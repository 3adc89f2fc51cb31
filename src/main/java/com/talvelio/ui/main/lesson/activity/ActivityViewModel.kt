/*
 * Drives one lesson activity screen: it loads the activity's XP multiplier, saves the finished
 * result, shows a related tip and fetches AI explanations for answered questions. Each result is
 * published through its own StateFlow for the UI to collect. Progress that must survive process
 * death goes into SavedStateHandle: the pending or saved result bundle, the related tip id and the
 * open explanation request. loadActivity restores that progress for a given launch id, so it must
 * be called first; openQuestionExplanation and analytics tracking do nothing until it has set
 * launchId.
 */
package com.talvelio.ui.main.lesson.activity

import dagger.hilt.android.lifecycle.HiltViewModel
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.repository.AiRepository
import com.talvelio.data.repository.InteractiveContent
import com.talvelio.data.repository.InteractiveSelection
import com.talvelio.data.repository.LessonActivityResult
import com.talvelio.data.repository.QuestionExplanationRepository
import com.talvelio.data.repository.QuestionLexemeRepository
import com.talvelio.data.repository.SessionContentRepository
import com.talvelio.data.repository.SpeechRepository
import com.talvelio.data.repository.StudySyncRepository
import com.talvelio.data.source.remote.api.LessonTip
import com.talvelio.data.source.remote.api.QuestionExplanationRequest
import com.talvelio.data.source.remote.api.QuestionState
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

@HiltViewModel
class ActivityViewModel @Inject constructor(
    private val savedState: SavedStateHandle,
    private val content: SessionContentRepository,
    private val sync: StudySyncRepository,
    private val speech: SpeechRepository,
    private val questionLexemes: QuestionLexemeRepository,
    private val ai: AiRepository,
    private val explanations: QuestionExplanationRepository,
    private val analytics: LearningAnalytics,
) : ViewModel() {

    /**
     * Completion flow is null before saving starts, then Saving, then Saved or Failed; Failed
     * carries the unsaved result so the caller can pass it back to complete for a retry.
     */
    sealed interface Completion {
        data object Saving : Completion

        data class Saved(
            val result: com.talvelio.data.repository.LessonActivityResult,
        ) : Completion

        data class Failed(
            val result: com.talvelio.data.repository.LessonActivityResult,
        ) : Completion
    }

    /**
     * Every state carries the question it refers to; Plans means the account lacks AI access and
     * itemId is the catalog item reported by the access check.
     */
    sealed interface QuestionExplanationState {
        val questionId: Long

        data class Loading(
            override val questionId: Long,
        ) : QuestionExplanationState

        data class Ready(
            override val questionId: Long,
            val html: String,
        ) : QuestionExplanationState

        data class Failed(
            override val questionId: Long,
        ) : QuestionExplanationState

        data class Plans(
            override val questionId: Long,
            val itemId: Long,
        ) : QuestionExplanationState
    }

    /**
     * A null tip value means no tip is shown.
     */
    sealed interface TipState {
        data object Loading : TipState

        data class Ready(
            val tip: LessonTip,
        ) : TipState

        data object Failed : TipState
    }

    private val _completion = MutableStateFlow<Completion?>(null)
    val completion = _completion.asStateFlow()

    private val _tip = MutableStateFlow<TipState?>(null)
    val tip = _tip.asStateFlow()

    private val _questionExplanation = MutableStateFlow<QuestionExplanationState?>(null)
    internal val questionExplanation = _questionExplanation.asStateFlow()

    private val _xpMultiplier = MutableStateFlow<Float?>(null)
    val xpMultiplier = _xpMultiplier.asStateFlow()

    private val _loadFailed = MutableStateFlow(false)
    val loadFailed = _loadFailed.asStateFlow()

    /**
     * The id of the current launch; a repeated loadActivity with the same id returns at once, and
     * explanation requests from other launches are ignored when restoring or tracking.
     */
    private var launchId: String? = null
    /**
     * The last tip loader, kept so retryTip can rerun it.
     */
    private var tipRequest: (suspend () -> LessonTip)? = null

    private var currentSelection: InteractiveSelection? = null
    /**
     * Single-entry cache of the last explanation, keyed by the whole request with waitingForPlans
     * already reset to false, so a retry or a resume after plans for the same answer reuses the
     * html.
     */
    private var lastExplanation: Pair<QuestionExplanationNavigation, String>? = null
    private var completionJob: Job? = null
    private var tipJob: Job? = null
    private var explanationJob: Job? = null

    /**
     * If a result bundle for this id exists, it either restores Saved or restarts the save of the
     * unsaved result, then returns early, so the multiplier, tip and explanation are not restored
     * in that case.
     */
    fun loadActivity(selection: InteractiveSelection, id: String) {
        if (launchId == id) return
        launchId = id
        this.currentSelection = selection
        savedState.get<Bundle>(RESULT)
            ?.takeIf { bundle -> bundle.getString(LAUNCH_ID) == id }
            ?.let { bundle ->
                val result = bundle.toResult()
                if (bundle.getBoolean(SAVED)) _completion.value = Completion.Saved(result = result)
                else complete(selection, id, result)
                return
            }
        loadXpMultiplier(selection)
        savedState.get<Long>(RELATED_TIP)?.let { loadRelatedTip(selection, it) }
        // The explanation is restored only for the same launch and account; if the user was away
        // on the plans screen, redirect is disabled, so access that is still denied clears the
        // request instead of showing plans again.
        savedState.get<QuestionExplanationNavigation>(QUESTION_EXPLANATION)
            ?.takeIf { it.launchId == id && it.accountUid == selection.accountUid }
            ?.let { fetchQuestionExplanation(it, allowPlansRedirect = !it.waitingForPlans) }
    }

    /**
     * Resets loadFailed before each attempt, so the UI can call this again to retry.
     */
    fun loadXpMultiplier(selection: InteractiveSelection) {
        _loadFailed.value = false
        viewModelScope.launch {
            try {
                _xpMultiplier.value = sync.activityXpMultiplier(selection)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                _loadFailed.value = true
            }
        }
    }

    /**
     * A null course language falls back to "english".
     */
    suspend fun transcribeQuestionSpeech(file: File, language: String?, accountUid: String): String =
        speech.transcribe(file = file, courseLanguage = language ?: "english", expectedAccount = accountUid)

    internal suspend fun saveActivityAnswers(selection: InteractiveSelection, submissionId: String, answers: Map<Long, QuestionState>, checkedAt: Long) {
        sync.saveActivityAnswers(
            selection = selection,
            submissionId = submissionId,
            answers = answers,
            checkedAt = checkedAt,
        )
    }

    /**
     * Does nothing before loadActivity or while an explanation is still loading; only this entry
     * point records the analytics event.
     */
    internal fun openQuestionExplanation(accountUid: String, request: QuestionExplanationRequest) {
        val questionLaunchId = launchId ?: return
        if (explanationJob?.isActive == true) return
        fetchQuestionExplanation(
            QuestionExplanationNavigation(
                launchId = questionLaunchId,
                accountUid = accountUid,
                answer = request,
            ),
            allowPlansRedirect = true,
            trackRequest = true,
        )
    }

    /**
     * Reruns the stored request with redirect allowed and no tracking.
     */
    internal fun retryQuestionExplanation() {
        savedState.get<QuestionExplanationNavigation>(QUESTION_EXPLANATION)?.let(::fetchQuestionExplanation)
    }

    /**
     * Returns true only when the current state is Plans and the stored request is not already
     * waiting; marking it as waiting lets resumeQuestionExplanationAfterPlans pick it up later,
     * and the UI state is cleared meanwhile.
     */
    internal fun openQuestionExplanationPlans(): Boolean {
        val request = savedState.get<QuestionExplanationNavigation>(QUESTION_EXPLANATION) ?: return false
        val current = _questionExplanation.value
        if (current !is QuestionExplanationState.Plans || request.waitingForPlans) return false
        savedState[QUESTION_EXPLANATION] = request.copy(waitingForPlans = true)
        _questionExplanation.value = null
        return true
    }

    /**
     * Acts only on a waiting request from this launch; redirect is off, so if access is still
     * missing the request is dropped rather than looping back to plans.
     */
    fun resumeQuestionExplanationAfterPlans() {
        val request = savedState.get<QuestionExplanationNavigation>(QUESTION_EXPLANATION)
            ?.takeIf { it.waitingForPlans && it.launchId == launchId }
            ?: return
        fetchQuestionExplanation(request, allowPlansRedirect = false)
    }

    internal fun closeQuestionExplanation() {
        explanationJob?.cancel()
        savedState.remove<QuestionExplanationNavigation>(QUESTION_EXPLANATION)
        _questionExplanation.value = null
    }

    private fun fetchQuestionExplanation(
        request: QuestionExplanationNavigation,
        allowPlansRedirect: Boolean = true,
        trackRequest: Boolean = false,
    ) {
        // Clearing waitingForPlans before storing keeps the stored request equal to the cache key
        // written below.
        val pending = request.copy(waitingForPlans = false)
        savedState[QUESTION_EXPLANATION] = pending
        val questionId = pending.answer.questionId
        _questionExplanation.value = QuestionExplanationState.Loading(questionId = questionId)
        // Cancelling the previous fetch stops a late result from overwriting the new Loading
        // state.
        explanationJob?.cancel()
        explanationJob = viewModelScope.launch {
            try {
                val access = ai.access(pending.accountUid)
                if (trackRequest) trackQuestionExplanationAccess(pending, access.hasAccess)
                if (!access.hasAccess) {
                    if (allowPlansRedirect) {
                        // requireNotNull throws when no catalog item is given; the generic catch
                        // then turns it into Failed.
                        _questionExplanation.value = QuestionExplanationState.Plans(
                            questionId = questionId,
                            itemId = requireNotNull(access.catalogItemId),
                        )
                    } else {
                        savedState.remove<QuestionExplanationNavigation>(QUESTION_EXPLANATION)
                        _questionExplanation.value = null
                    }
                    return@launch
                }
                // On a cache hit no explain call is made; otherwise the fresh html replaces the
                // single cached entry.
                val cached = lastExplanation?.takeIf { it.first == pending }?.second
                val context = cached ?: explanations.explain(
                    accountUid = pending.accountUid,
                    request = pending.answer,
                ).also { lastExplanation = pending to it }
                _questionExplanation.value = QuestionExplanationState.Ready(questionId = questionId, html = context)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                _questionExplanation.value = QuestionExplanationState.Failed(questionId = questionId)
            }
        }
    }

    /**
     * Sends no event when the selection belongs to another account or launch, when the content is
     * not a question list, or when the question or its type is not found.
     */
    private fun trackQuestionExplanationAccess(request: QuestionExplanationNavigation, allowed: Boolean) {
        val selection = currentSelection ?: return
        if (selection.accountUid != request.accountUid || launchId != request.launchId) return
        val content = (selection.content as? InteractiveContent.Questions)?.questions.orEmpty()
        val question = content.firstOrNull { it.id == request.answer.questionId } ?: return
        val type = question.type ?: return
        analytics.track(
            "ai_question_explanation",
            mapOf(
                "id" to request.answer.questionId.toString(),
                "request_status" to if (allowed) "granted" else "denied",
                "type" to type,
                "state" to if (request.answer.payload.correct) "correct" else "incorrect",
                "parent_session_id" to selection.sessionId.toString(),
                "parent_session_name" to selection.title,
            ),
            selection.accountUid,
        )
    }

    /**
     * Builds a QuestionVocabulary whose loaders are bound to this account and the localOnly flag;
     * only the words of the new lexemes are returned.
     */
    internal fun questionVocabulary(
        accountUid: String,
        localOnly: Boolean,
        openWord: (LeitnerWordModel, () -> Unit) -> Unit,
    ) = QuestionVocabulary(
        loadNewWords = { words ->
            questionLexemes.getNewLexemes(
                accountUid,
                words,
                localOnly,
            ).map { it.word }
        },
        refreshWord = { word -> questionLexemes.getWord(accountUid, word) },
        setLearning = { word, replace -> questionLexemes.setLearning(accountUid, word, replace) },
        openWord = openWord,
    )

    internal fun trackSkipConfirmation(accountUid: String, type: String, confirmed: Boolean) {
        analytics.track(
            "skipping_question_confirmation",
            mapOf(
                "action" to if (confirmed) "confirmed" else "aborted",
                "type" to type,
            ),
            accountUid,
        )
    }

    /**
     * Ignored while a save is running or after one has succeeded. The unsaved result is stored
     * first, so a recreated screen resumes the save through loadActivity; on success it is
     * replaced by the result the repository returns, marked as saved.
     */
    fun complete(selection: InteractiveSelection, id: String, result: LessonActivityResult) {
        if (completionJob?.isActive == true) return
        if (_completion.value is Completion.Saved) return
        _completion.value = Completion.Saving
        savedState[RESULT] = result.toBundle(id, saved = false)
        completionJob = viewModelScope.launch {
            try {
                val saved = sync.completeActivity(selection, id, result)
                savedState[RESULT] = saved.toBundle(id, saved = true)
                _completion.value = Completion.Saved(result = saved)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // Failed keeps the locally computed result, since no saved version exists.
                _completion.value = Completion.Failed(result = result)
            }
        }
    }

    /**
     * Persisting the tip id lets loadActivity request the same tip again after recreation.
     */
    fun loadRelatedTip(selection: InteractiveSelection, tipId: Long) {
        savedState[RELATED_TIP] = tipId
        fetchTip { content.getRelatedTip(selection, tipId) }
    }

    /**
     * The previous tip load is cancelled before the new one starts, so only the latest request can
     * set Ready or Failed.
     */
    private fun fetchTip(load: suspend () -> LessonTip) {
        tipRequest = load
        tipJob?.cancel()
        _tip.value = TipState.Loading
        tipJob = viewModelScope.launch {
            try {
                _tip.value = TipState.Ready(tip = load())
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                _tip.value = TipState.Failed
            }
        }
    }

    fun retryTip() {
        tipRequest?.let(::fetchTip)
    }

    /**
     * Clears both the retry loader and the saved tip id, so neither retryTip nor loadActivity
     * brings the tip back.
     */
    fun closeTip() {
        tipJob?.cancel()
        tipRequest = null
        savedState.remove<Long>(RELATED_TIP)
        _tip.value = null
    }

    /**
     * Answers are stored as two parallel arrays, e.g. {5: A, 9: B} becomes questionIds [5, 9] and
     * questionStates ["A", "B"], both in the map's iteration order.
     */
    private fun com.talvelio.data.repository.LessonActivityResult.toBundle(id: String, saved: Boolean) = bundleOf(
        LAUNCH_ID to id,
        SAVED to saved,
        "passed" to passed,
        "accuracy" to accuracy,
        "xp" to xp,
        "questionIds" to answers.keys.toLongArray(),
        "questionStates" to answers.values.map(QuestionState::name).toTypedArray(),
    )

    /**
     * The arrays are zipped back into a map; a missing id array gives an empty map, zip stops at
     * the shorter array, and valueOf throws on a name that is not a QuestionState constant.
     */
    private fun Bundle.toResult() = LessonActivityResult(
        passed = getBoolean("passed"),
        accuracy = getInt("accuracy"),
        xp = getInt("xp"),
        answers = (getLongArray("questionIds") ?: LongArray(0))
            .toList()
            .zip(getStringArray("questionStates").orEmpty().toList().map(QuestionState::valueOf))
            .toMap(),
    )

    /**
     * Parcelable so it can live in SavedStateHandle; its data-class equality is what the
     * explanation cache compares.
     */
    @Parcelize
    data class QuestionExplanationNavigation(
        val launchId: String,
        val accountUid: String,
        val answer: QuestionExplanationRequest,
        val waitingForPlans: Boolean = false,
    ) : Parcelable

    /**
     * Keys for SavedStateHandle entries and for fields inside the result bundle.
     */
    private companion object {
        const val LAUNCH_ID = "launchId"
        const val SAVED = "saved"
        const val RESULT = "activityResult"
        const val RELATED_TIP = "relatedTipId"
        const val QUESTION_EXPLANATION = "questionExplanation"
    }
}
