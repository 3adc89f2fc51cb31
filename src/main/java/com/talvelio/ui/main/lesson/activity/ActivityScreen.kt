/*
 * Runs one lesson activity on screen and picks which view to show for it. ActivityScreen collects
 * the view model's state flows and chooses one screen in priority order: reference-tip overlay,
 * question explanation, save failure, tip, result, saving, load failure, loading, or the activity
 * content. ActivityContent sends questions to QuestionBundleScreen and stories to StoryScreen, and
 * both report their outcome through the view model's complete call. QuestionBundleScreen works
 * through a queue one question at a time and saves each grade as soon as it is made. When the
 * queue is empty it hands the final result up.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.TextButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talvelio.R
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.repository.InteractiveContent
import com.talvelio.data.repository.InteractiveSelection
import com.talvelio.data.repository.LearningReportType
import com.talvelio.data.repository.LessonActivityResult
import com.talvelio.data.source.remote.api.LessonTip
import com.talvelio.ui.theme.AppTheme

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.QuestionExplanationPayload
import com.talvelio.data.source.remote.api.QuestionExplanationRequest
import com.talvelio.data.source.remote.api.QuestionState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.io.File

/**
 * Defaults to an empty map and is provided by ActivityScreen from selection.localAssets, so
 * everything below it can look up downloaded files for this activity.
 */
val LocalDownloadedActivityAssets = staticCompositionLocalOf<Map<String, File>> { emptyMap() }

/**
 * Each early return below hides everything after it, so the tip overlay outranks the explanation,
 * which outranks the activity body.
 */
@Composable
fun ActivityScreen(selection: InteractiveSelection, launchId: String, viewModel: ActivityViewModel, onClose: () -> Unit, onReport: (Long, LearningReportType) -> Unit, onOpenWord: (LeitnerWordModel, () -> Unit) -> Unit, onOpenAiPlans: (Long) -> Unit) {
    CompositionLocalProvider(LocalDownloadedActivityAssets provides selection.localAssets) {
        // Keyed on launchId as well as selection, so relaunching the same selection loads the
        // activity (and its multiplier) again.
        LoadActivityEffect(selection, launchId, viewModel)
        val completion by viewModel.completion.collectAsState()
        val tip by viewModel.tip.collectAsState()
        val explanation by viewModel.questionExplanation.collectAsState()
        val xpMultiplier by viewModel.xpMultiplier.collectAsState()
        val loadFailed by viewModel.loadFailed.collectAsState()
        // Lets TipSessionEffect always call the latest onClose without restarting when the caller
        // passes a new lambda.
        val currentOnClose by rememberUpdatedState(onClose)
        // Paired with SaveableStateProvider(launchId) below, so rememberSaveable state such as the
        // question run is kept while an overlay replaces the body and restored when the overlay
        // closes.
        val stateOwner = rememberSaveableStateHolder()
        // Binds selection and launchId once; the same closure serves the first completion and the
        // retry after a failed save.
        val complete: (LessonActivityResult) -> Unit = { viewModel.complete(selection, launchId, it) }
        // Non-null only when the activity's content is a tip; it drives the tip branch of the
        // screen choice below.
        val referenceTip = selection.content as? InteractiveContent.Tip
        TipSessionEffect(referenceTip, completion, currentOnClose)
        // While a reference tip is open, neither the activity body nor its back handler is
        // composed, so back goes to ReferenceTip's own handler and closes the tip.
        tip?.let { ReferenceTip(state = it, onRetry = viewModel::retryTip, onClose = viewModel::closeTip, onReport = onReport); return@CompositionLocalProvider }
        // The question explanation is checked only after the tip overlay, so an open tip covers an
        // open explanation.
        explanation?.let { state ->
            val plans = state as? ActivityViewModel.QuestionExplanationState.Plans
            // Gets null for every explanation state except Plans.
            AiPlansEffect(plans, viewModel, onOpenAiPlans)
            // Reports are filed against the question the explanation belongs to.
            QuestionExplanationScreen(state, viewModel::closeQuestionExplanation, viewModel::retryQuestionExplanation) { onReport(state.questionId, LearningReportType.QUESTION) }
            return@CompositionLocalProvider
        }
        // Media prefetch stops once any completion state exists, because the content is no longer
        // shown.
        if (completion == null) PrefetchMedia(selection.content)
        // Back navigation is swallowed while the result is being saved.
        BackHandler(enabled = completion == ActivityViewModel.Completion.Saving) {}
        // Saved state is scoped to launchId, so a new launch of the same selection starts with
        // fresh question state.
        stateOwner.SaveableStateProvider(launchId) {
            val currentCompletion = completion
            val multiplier = xpMultiplier
            // Branch order matters. Failed is checked first, so a failed save is shown even for
            // tips. A tip appears once the multiplier or any completion exists and shows its
            // loading state while saving or saved, so a tip never reaches the result screen. For
            // example, a tip with no multiplier and no completion falls through to the load-failed
            // or loading branch.
            Box(Modifier.fillMaxSize().background(AppTheme.colors.bgColor)) {
                // Retry resends the same result that failed, so the score is not recomputed.
                if (currentCompletion is ActivityViewModel.Completion.Failed) ActivityStatus(selection.title, onClose) { ActivityError(text = stringResource(R.string.activity_save_failed)) { complete(currentCompletion.result) } }
                else if (referenceTip != null && (multiplier != null || currentCompletion != null)) TipScreen(tip = referenceTip.tip, onClose = onClose, onContinue = { xp, streak -> complete(LessonActivityResult(true, xp, streak)) }, isLoading = currentCompletion == ActivityViewModel.Completion.Saving || currentCompletion is ActivityViewModel.Completion.Saved, onReport = referenceTip.tip.reportAction(onReport))
                else if (currentCompletion is ActivityViewModel.Completion.Saved) ActivityResultScreen(result = currentCompletion.result, isExam = selection.isOpenerExam, isStory = selection.content is InteractiveContent.Story, onContinue = onClose)
                else if (currentCompletion == ActivityViewModel.Completion.Saving) ActivityLoading()
                else if (loadFailed) ActivityStatus(selection.title, onClose) { ActivityError(stringResource(R.string.activity_load_failed)) { viewModel.loadXpMultiplier(selection) } }
                else if (multiplier == null) ActivityStatus(selection.title, onClose) { ActivityLoading() }
                else ActivityContent(selection, viewModel, multiplier, complete, onClose, onReport, onOpenWord)
            }
        }
    }
}

/**
 * Tip content draws nothing here; ActivityScreen renders tips through TipScreen. For questions,
 * the bundle result is mapped in order onto LessonActivityResult as passed, score and xp. The
 * course language falls back to "english", and vocabulary is rebuilt only when the model, account,
 * local-only flag or word opener changes.
 */
@Composable
private fun ActivityContent(selection: InteractiveSelection, model: ActivityViewModel, xpMultiplier: Float, onComplete: (LessonActivityResult) -> Unit, onBack: () -> Unit, onReport: (Long, LearningReportType) -> Unit, onOpenWord: (LeitnerWordModel, () -> Unit) -> Unit) = when (val content = selection.content) {
    is InteractiveContent.Questions -> with(selection) { QuestionBundleScreen(questions = content.questions, openerExam = isOpenerExam, onResult = { onComplete(LessonActivityResult(it.isPassed, it.score, it.xp)) }, relatedTip = { model.loadRelatedTip(selection, it) }, onBack = onBack, onSaveAnswers = { tip, questions, streak -> model.saveActivityAnswers(selection, tip, questions, streak) }, sourceLanguage = metadata.course.language ?: "english", progress = xpMultiplier, onTranscribe = { file, sentence -> model.transcribeQuestionSpeech(file, sentence, accountUid) }, title = title, onReport = { onReport(it, LearningReportType.QUESTION) }, onExplain = { request -> model.openQuestionExplanation(selection.accountUid, request) }, vocabulary = remember(model, selection.accountUid, selection.localOnly, onOpenWord) { model.questionVocabulary(selection.accountUid, selection.localOnly, onOpenWord) }, onSkipConfirm = { question, streakContinues -> model.trackSkipConfirmation(selection.accountUid, question, streakContinues) }) }
    is InteractiveContent.Tip -> Unit
    is InteractiveContent.Story -> ActivityStatus(selection.title, onBack) { StoryScreen(content.story, { xp, streak -> onComplete(LessonActivityResult(true, xp, streak)) }, xpMultiplier = xpMultiplier) }
}

/**
 * Prefetches the tip's media by wrapping it as tip content, then shows it with a report action
 * only when the tip has a positive id.
 */
@Composable
fun LessonTipScreen(tip: LessonTip, onClose: () -> Unit, onReport: (Long, LearningReportType) -> Unit) {
    PrefetchMedia(InteractiveContent.Tip(tip)); TipScreen(tip = tip, onClose = onClose, onReport = tip.reportAction(onReport))
}

/**
 * Loading wins over failed; when neither is set, the body under the untitled bar stays empty.
 */
@Composable
fun SessionOpeningScreen(loading: Boolean, onClose: () -> Unit, failed: Boolean = false, onRetry: () -> Unit = {}) = ActivityStatus("", onClose) { if (loading) ActivityLoading() else if (failed) ActivityError(stringResource(R.string.offline_session_unavailable), onRetry) }

/**
 * Only Ready shows the tip itself and Loading shows a spinner; every other state shows an error
 * with retry.
 */
@Composable
private fun ReferenceTip(state: ActivityViewModel.TipState, onRetry: () -> Unit, onClose: () -> Unit, onReport: (Long, LearningReportType) -> Unit) {
    // Back closes the tip rather than leaving the activity.
    BackHandler(onBack = onClose)
    if (state is ActivityViewModel.TipState.Ready) LessonTipScreen(state.tip, onClose, onReport)
    else ActivityStatus(stringResource(R.string.session_tip), onClose) { if (state == ActivityViewModel.TipState.Loading) ActivityLoading() else ActivityError(stringResource(R.string.tip_load_failed), onRetry) }
}

/**
 * Returns null when the id is null or not positive, so no report action is offered. For example,
 * id 0 gives null, while id 7 gives a lambda that reports (7, TIP).
 */
private fun LessonTip.reportAction(onReport: (Long, LearningReportType) -> Unit): (() -> Unit)? = id?.takeIf { it > 0L }?.let { tipId -> { onReport(tipId, LearningReportType.TIP) } }

/**
 * Shared frame: a title bar whose close button calls onBack, with the content filling the
 * remaining height.
 */
@Composable
private fun ActivityStatus(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxSize().background(AppTheme.colors.bgColor)) {
        TopAppBar(title = { Text(text = title, style = AppTheme.typography.faPageHeaderCharacterStyle) }, actions = { TextButton(onClick = onBack) { Text(stringResource(R.string.close)) } }, backgroundColor = AppTheme.colors.whiteFlexible, contentColor = AppTheme.colors.blackFlexible)
        Box(Modifier.weight(1f)) { content() }
    }
}

/**
 * Full-screen centred spinner in the theme's primary colour.
 */
@Composable
private fun ActivityLoading() = Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) { CircularProgressIndicator(color = AppTheme.colors.primaryMain) }

/**
 * Message and retry button, centred as a group with 12dp between them.
 */
@Composable
private fun ActivityError(text: String, onRetry: () -> Unit) = Column(Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)) {
    Text(text, color = AppTheme.colors.blackFlexible); ActivityButton(stringResource(R.string.retry), onRetry)
}

/**
 * Primary-coloured button with white text, used for retry.
 */
@Composable
private fun ActivityButton(text: String, onClick: () -> Unit) = Button(onClick, colors = ButtonDefaults.buttonColors(backgroundColor = AppTheme.colors.primaryMain, contentColor = Color.White)) { Text(text) }

/**
 * Runs a question bundle: one question at a time from [QuestionBundleRun]'s queue. A check grades
 * the question (saved at once through [onSaveAnswers]); continue advances the run, putting a wrong
 * answer back in the queue until its wrong-attempt cap. A question with a limitation can be
 * skipped together with the others that share it. When the queue is empty the result, with XP
 * scaled by [progress] (the XP multiplier), goes to [onResult].
 */
@Composable
fun QuestionBundleScreen(
    questions: List<ActivityQuestion>,
    openerExam: Boolean,
    onResult: (QuestionBundleResult) -> Unit,
    relatedTip: (Long) -> Unit,
    onBack: () -> Unit,
    onSaveAnswers: suspend (String, Map<Long, QuestionState>, Long) -> Unit,
    sourceLanguage: String,
    progress: Float,
    onTranscribe: suspend (File, String) -> String,
    title: String,
    onReport: (Long) -> Unit,
    onExplain: (QuestionExplanationRequest) -> Unit,
    vocabulary: QuestionVocabulary,
    onSkipConfirm: (String, Boolean) -> Unit,
) = MediaScope {
    // Keyed on the question list, so a different list starts a new run instead of restoring an old
    // one.
    var run by rememberSaveable(questions) { mutableStateOf(QuestionBundleRun.start(questions.size)) }
    // The graded answer of the current question, until continue is pressed.
    var submission by rememberSaveable(questions) { mutableStateOf<QuestionSubmission?>(null) }
    // Save coroutines run in this composition's scope and are cancelled if the screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    val playAudio = rememberActivityAudio()
    // The head of the remaining queue is the current question; null means the run is finished.
    val currentIndex = run.remaining.firstOrNull()
    BackHandler(onBack = onBack)
    if (currentIndex == null) {
        // Every question is answered or skipped: report once.
        val result = remember(run) { run.result(questions, progress) }
        LaunchedEffect(result) { onResult(result) }
        // Shows a spinner while the caller handles the result.
        ActivityStatus(title, onBack) { ActivityLoading() }
        return@MediaScope
    }
    // Queue entries are indices into questions.
    val question = questions[currentIndex]
    // Captures the question at call time, so a save launched before continue still belongs to the
    // right question.
    fun save(next: QuestionSubmission, saveRun: QuestionBundleRun) {
        scope.launch {
            try {
                // Cancellation is rethrown so the coroutine can stop; only other failures are
                // caught.
                saveSubmissionAnswers(next, saveRun, questions, question, onSaveAnswers)
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (error: Exception) {
                // Kept on screen; the answer counts locally and is sent again with the result.
                if (submission?.id == next.id) submission = next.copy(failed = true)
            }
        }
    }
    // Ignores further checks once the question is graded.
    val onCheck: (Boolean, List<com.talvelio.data.source.remote.api.QuestionExplanationAnswer>) -> Unit = { correct, answers ->
        if (submission == null) {
            // The explanation request carries the given answers and correctness, so the AI
            // explanation can be requested later.
            val next = QuestionSubmission(
                state = if (correct) QuestionState.CORRECT else QuestionState.INCORRECT,
                explanation = QuestionExplanationRequest(question.id, QuestionExplanationPayload(answers, correct)),
            )
            submission = next
            // Saves with the run as it was at check time, before continue applies the answer.
            save(next, run)
        }
    }
    val onContinue = {
        val graded = submission
        if (graded != null) {
            // Only continue advances the run; checking alone leaves the queue unchanged, and
            // clearing submission re-enables input for the next question.
            run = run.answer(graded.state == QuestionState.CORRECT, openerExam, sourceLanguage)
            submission = null
        }
    }
    // Reports the skip confirmation with the question type, or an empty string when it has none,
    // and saves a SKIPPED state before the run drops the question and those sharing its
    // limitation.
    val onSkip = {
        onSkipConfirm(question.type.orEmpty(), true)
        val next = QuestionSubmission(state = QuestionState.SKIPPED)
        save(next, run)
        run = run.skip(questions)
        submission = null
    }
    // Answered steps so far; a requeued question gets fresh input state on its next turn.
    val step = questions.size - run.remaining.size + run.wrongAttempts.sum()
    Column(Modifier.fillMaxSize().background(AppTheme.colors.bgColor)) {
        TopAppBar(title = { Text(text = title, style = AppTheme.typography.faPageHeaderCharacterStyle) }, actions = { TextButton(onClick = onBack) { Text(stringResource(R.string.close)) } }, backgroundColor = AppTheme.colors.whiteFlexible, contentColor = AppTheme.colors.blackFlexible)
        // Counts only questions that have left the queue. With 5 questions and 3 remaining the bar
        // shows 0.4, and coerceAtLeast(1) keeps an empty list from dividing by zero.
        LinearProgressIndicator(
            progress = (questions.size - run.remaining.size).toFloat() / questions.size.coerceAtLeast(1),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).height(4.dp).clip(CircleShape),
            color = AppTheme.colors.primaryMain,
            backgroundColor = AppTheme.colors.border,
        )
        // A new key discards all state remembered inside QuestionInput, so the input clears
        // between steps.
        key(step) {
            val graded = submission
            // Null before grading, so the input shows no right or wrong marking yet.
            val isCorrect = graded?.let { it.state == QuestionState.CORRECT }
            // Once graded, the input is both disabled and unanswerable until continue.
            QuestionInput(
                question = question,
                courseLanguage = sourceLanguage,
                enabled = graded == null,
                isCorrect = isCorrect,
                isAnswerable = graded == null,
                onPlay = playAudio,
                transcribe = onTranscribe,
                onCheck = onCheck,
                layout = { submit, content ->
                    Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        // Blank prompts are omitted.
                        question.prompt?.takeIf(String::isNotBlank)?.let { QuestionText(it) }
                        // Material becomes selectable only after grading.
                        QuestionMaterial(question = question, selectable = graded != null, isPaused = false, onPlay = playAudio)
                        content()
                        // Feedback appears only for a graded question.
                        if (graded != null) QuestionFeedback(question, graded, vocabulary, relatedTip, onReport, onExplain)
                    }
                    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // After grading, continue replaces the submit button; if the input offers
                        // no submit, no primary button is shown.
                        when {
                            graded != null -> QuestionButton(text = stringResource(R.string.quiz_continue), answered = true, onNext = onContinue)
                            submit != null -> QuestionButton(text = submit.label, enabled = submit.enabled, onClick = submit.onClick)
                        }
                        // Skipping is offered only before grading and only for questions with a
                        // limitation.
                        if (graded == null && question.limitation != null) {
                            TextButton(onClick = onSkip, modifier = Modifier.fillMaxWidth()) {
                                Text(stringResource(R.string.activity_cannot_listen), color = AppTheme.colors.primaryMain)
                            }
                        }
                    }
                },
            )
        }
    }
}

/**
 * Shown under a graded question: whether it was right, its new words, and the explain, related
 * tip and report actions.
 */
@Composable
private fun QuestionFeedback(
    question: ActivityQuestion,
    submission: QuestionSubmission,
    vocabulary: QuestionVocabulary,
    relatedTip: (Long) -> Unit,
    onReport: (Long) -> Unit,
    onExplain: (QuestionExplanationRequest) -> Unit,
) = Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
    // Only CORRECT counts as right; any other state shows the try-again text in the error colour.
    val correct = submission.state == QuestionState.CORRECT
    Text(
        text = stringResource(if (correct) R.string.activity_correct else R.string.activity_try_again),
        color = if (correct) AppTheme.colors.success else AppTheme.colors.error,
        style = AppTheme.typography.faSubtitle2CharacterStyle,
    )
    // With no related lexemes, nothing is loaded and no word chips are shown.
    val lexemes = question.relatedLexemes.orEmpty()
    if (lexemes.isNotEmpty()) {
        val scope = rememberCoroutineScope()
        // One flag covers all chips, so every chip is disabled while any toggle is running.
        var busy by remember { mutableStateOf(false) }
        // The list resets when the question changes, so the previous question's words are not
        // shown.
        var words by remember(question.id) { mutableStateOf(emptyList<LeitnerWordModel>()) }
        LaunchedEffect(question.id) {
            // A load failure leaves the list empty, which hides the chips.
            words = try { vocabulary.loadNewWords(lexemes) } catch (cancellation: CancellationException) { throw cancellation } catch (error: Exception) { emptyList() }
        }
        if (words.isNotEmpty()) QuestionWords(
            words = words,
            disabled = busy,
            onToggle = { word ->
                scope.launch {
                    // Set before the change so a second tap cannot start a parallel toggle.
                    busy = true
                    try {
                        // The stored state is re-read afterwards instead of being inferred from
                        // the toggle.
                        setWordLearning(vocabulary, word)
                        // The chip shows the word's state as stored after the change.
                        vocabulary.refreshWord(word.wid)?.let { fresh -> words = words.map { if (it.wid == fresh.wid) fresh else it } }
                    } catch (cancellation: CancellationException) {
                        // Cancellation is rethrown; other errors are ignored.
                        throw cancellation
                    } catch (error: Exception) {
                        // The chip keeps its old state.
                    } finally {
                        // Runs in finally, so the chips are re-enabled on success, failure or
                        // cancellation.
                        busy = false
                    }
                }
            },
            onOpen = { word -> vocabulary.openWord(word) {} },
        )
    }
    // The explain button appears only when the submission carries a request, as those built by a
    // check do; its label depends on correctness.
    submission.explanation?.let { request ->
        TextButton(onClick = { onExplain(request) }) {
            Text(stringResource(if (correct) R.string.quiz_ai_explain_answer else R.string.quiz_ai_explain_mistake), color = AppTheme.colors.primaryMain)
        }
    }
    // A related-tip button appears only for positive tip ids.
    question.relatedTip?.takeIf { it > 0L }?.let { tipId ->
        TextButton(onClick = { relatedTip(tipId) }) { Text(stringResource(R.string.session_tip), color = AppTheme.colors.primaryMain) }
    }
    // The report action is always offered, whatever the grade.
    TextButton(onClick = { onReport(question.id) }) { Text(stringResource(R.string.quiz_report), color = AppTheme.colors.grey1) }
}
