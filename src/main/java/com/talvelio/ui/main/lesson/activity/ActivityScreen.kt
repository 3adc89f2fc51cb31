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

import java.io.File

/**
 * Static local, so providing a different map recomposes the whole subtree below the provider. The
 * empty-map default covers screens rendered outside ActivityScreen.
 */
val LocalDownloadedActivityAssets = staticCompositionLocalOf<Map<String, File>> { emptyMap() }

@Composable
fun ActivityScreen(selection: InteractiveSelection, launchId: String, viewModel: ActivityViewModel, onClose: () -> Unit, onReport: (Long, LearningReportType) -> Unit, onOpenWord: (LeitnerWordModel, () -> Unit) -> Unit, onOpenAiPlans: (Long) -> Unit) {
    CompositionLocalProvider(LocalDownloadedActivityAssets provides selection.localAssets) {
        // Keyed on launchId as well as selection, so relaunching the same selection loads the
        // multiplier again.
        LaunchedEffect(selection, launchId) { viewModel.loadXpMultiplier(selection) }
        val completion by viewModel.completion.collectAsState()
        val tip by viewModel.tip.collectAsState()
        val explanation by viewModel.questionExplanation.collectAsState()
        val xpMultiplier by viewModel.xpMultiplier.collectAsState()
        val loadFailed by viewModel.loadFailed.collectAsState()
        // Lets the showTip effect call the latest onClose without restarting when the caller
        // passes a new lambda.
        val currentOnClose by rememberUpdatedState(onClose)
        val stateOwner = rememberSaveableStateHolder()
        val complete: (LessonActivityResult) -> Unit = { viewModel.complete(selection, launchId, it) }
        val referenceTip = selection.content as? InteractiveContent.Tip
        // Runs again on every completion change, not only when the tip changes.
        LaunchedEffect(referenceTip, completion) { showTip(referenceTip, completion, currentOnClose) }
        // A tip overlay replaces the whole activity. Returning early also skips the prefetch and
        // the back-press guard below.
        tip?.let { ReferenceTip(state = it, onRetry = viewModel::retryTip, onClose = viewModel::closeTip, onReport = onReport); return@CompositionLocalProvider }
        explanation?.let { state ->
            val plans = state as? ActivityViewModel.QuestionExplanationState.Plans
            // plans is null for non-Plans states, so the effect restarts whenever the explanation
            // moves into or out of Plans.
            LaunchedEffect(plans) { showPlans(plans, viewModel, onOpenAiPlans) }
            QuestionExplanationScreen(state, viewModel::closeQuestionExplanation, viewModel::retryQuestionExplanation) { onReport(state.questionId, LearningReportType.QUESTION) }
            return@CompositionLocalProvider
        }
        // Media is prefetched only until saving starts.
        if (completion == null) PrefetchMedia(selection.content)
        // Back navigation is swallowed while the result is being saved.
        BackHandler(enabled = completion == ActivityViewModel.Completion.Saving) {}
        // Saved UI state is scoped to launchId, so a new launch of the same selection starts with
        // fresh state.
        stateOwner.SaveableStateProvider(launchId) {
            // Plain local copies allow smart casts, which the delegated state values do not.
            val currentCompletion = completion
            val multiplier = xpMultiplier
            Box(Modifier.fillMaxSize().background(AppTheme.colors.bgColor)) {
                // Branch order matters. A failed save wins over everything, and retry resends the
                // same result. A tip stays on TipScreen through Saving and Saved, with its loading
                // flag set, instead of switching to the result screen. A load failure shows only
                // while no completion is in progress.
                if (currentCompletion is ActivityViewModel.Completion.Failed) ActivityStatus(selection.title, onClose) { ActivityError(text = stringResource(R.string.activity_save_failed)) { complete(currentCompletion.result) } }
                else if (referenceTip != null && (multiplier != null || currentCompletion != null)) TipScreen(tip = referenceTip.tip, onBack = onClose, onAnswerResult = { xp, streak -> complete(LessonActivityResult(true, xp, streak)) }, loading = currentCompletion == ActivityViewModel.Completion.Saving || currentCompletion is ActivityViewModel.Completion.Saved, onReport = referenceTip.tip.reportAction(onReport))
                else if (currentCompletion is ActivityViewModel.Completion.Saved) ActivityResultScreen(result = currentCompletion.result, isOpener = selection.isOpenerExam, isStory = selection.content is InteractiveContent.Story, onBack = onClose)
                else if (currentCompletion == ActivityViewModel.Completion.Saving) ActivityLoading()
                else if (loadFailed) ActivityStatus(selection.title, onClose) { ActivityError(stringResource(R.string.activity_load_failed)) { viewModel.loadXpMultiplier(selection) } }
                else if (multiplier == null) ActivityStatus(selection.title, onClose) { ActivityLoading() }
                else ActivityContent(selection, viewModel, multiplier, complete, onClose, onReport, onOpenWord)
            }
        }
    }
}

/**
 * Only reached once the multiplier is loaded. A Tip selection in that state always takes the
 * TipScreen branch above, so its case here renders nothing.
 */
@Composable
private fun ActivityContent(selection: InteractiveSelection, model: ActivityViewModel, xpMultiplier: Float, onComplete: (LessonActivityResult) -> Unit, onBack: () -> Unit, onReport: (Long, LearningReportType) -> Unit, onOpenWord: (LeitnerWordModel, () -> Unit) -> Unit) = when (val content = selection.content) {
    is InteractiveContent.Questions -> with(selection) { QuestionBundleScreen(questions = content.questions, openerExam = isOpenerExam, onResult = { onComplete(LessonActivityResult(it.isPassed, it.score, it.xp)) }, relatedTip = { model.loadRelatedTip(selection, it) }, onBack = onBack, onSaveAnswers = { tip, questions, streak -> model.saveActivityAnswers(selection, tip, questions, streak) }, sourceLanguage = metadata.course.language ?: "english", progress = xpMultiplier, onTranscribe = { file, sentence -> model.transcribeQuestionSpeech(file, sentence, accountUid) }, title = title, onReport = { onReport(it, LearningReportType.QUESTION) }, onExplain = { request -> model.openQuestionExplanation(selection.accountUid, request) }, vocabulary = remember(model, selection.accountUid, selection.localOnly, onOpenWord) { model.questionVocabulary(selection.accountUid, selection.localOnly, onOpenWord) }, onSkipConfirm = { question, streakContinues -> model.trackSkipConfirmation(selection.accountUid, question, streakContinues) }) }
    is InteractiveContent.Tip -> Unit
    is InteractiveContent.Story -> ActivityStatus(selection.title, onBack) { StoryScreen(content.story, { xp, streak -> onComplete(LessonActivityResult(true, xp, streak)) }, progress = xpMultiplier) }
}

@Composable
fun LessonTipScreen(tip: LessonTip, onClose: () -> Unit, onReport: (Long, LearningReportType) -> Unit) {
    // Starts fetching the tip's media before TipScreen shows.
    PrefetchMedia(InteractiveContent.Tip(tip)); TipScreen(tip = tip, onBack = onClose, onReport = tip.reportAction(onReport))
}

/**
 * When neither loading nor failed, only the close bar shows, with an empty title.
 */
@Composable
fun SessionOpeningScreen(loading: Boolean, onClose: () -> Unit, failed: Boolean = false, onRetry: () -> Unit = {}) = ActivityStatus("", onClose) { if (loading) ActivityLoading() else if (failed) ActivityError(stringResource(R.string.offline_session_unavailable), onRetry) }

@Composable
private fun ReferenceTip(state: ActivityViewModel.TipState, onRetry: () -> Unit, onClose: () -> Unit, onReport: (Long, LearningReportType) -> Unit) {
    // Back closes the tip overlay rather than leaving the activity.
    BackHandler(onBack = onClose)
    // Any state other than Ready or Loading is treated as a failure with retry.
    if (state is ActivityViewModel.TipState.Ready) LessonTipScreen(state.tip, onClose, onReport)
    else ActivityStatus(stringResource(R.string.session_tip), onClose) { if (state == ActivityViewModel.TipState.Loading) ActivityLoading() else ActivityError(stringResource(R.string.tip_load_failed), onRetry) }
}

/**
 * Yields null when the id is null, zero or negative, so no report action is offered for such tips.
 */
private fun LessonTip.reportAction(onReport: (Long, LearningReportType) -> Unit): (() -> Unit)? = id?.takeIf { it > 0L }?.let { tipId -> { onReport(tipId, LearningReportType.TIP) } }

@Composable
private fun ActivityStatus(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxSize().background(AppTheme.colors.bgColor)) {
        TopAppBar(title = { Text(text = title, style = AppTheme.typography.faPageHeaderCharacterStyle) }, actions = { TextButton(onClick = onBack) { Text(stringResource(R.string.close)) } }, backgroundColor = AppTheme.colors.whiteFlexible, contentColor = AppTheme.colors.blackFlexible)
        // Content takes the full height left below the top bar.
        Box(Modifier.weight(1f)) { content() }
    }
}

@Composable
private fun ActivityLoading() = Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) { CircularProgressIndicator(color = AppTheme.colors.primaryMain) }

@Composable
private fun ActivityError(text: String, onRetry: () -> Unit) = Column(Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)) {
    Text(text, color = AppTheme.colors.blackFlexible); ActivityButton(stringResource(R.string.retry), onRetry)
}

@Composable
private fun ActivityButton(text: String, onClick: () -> Unit) = Button(onClick, colors = ButtonDefaults.buttonColors(backgroundColor = AppTheme.colors.primaryMain, contentColor = Color.White)) { Text(text) }
