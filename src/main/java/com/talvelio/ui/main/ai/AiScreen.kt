package com.talvelio.ui.main.ai

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.talvelio.R
import com.talvelio.data.source.remote.api.AiContext
import com.talvelio.data.source.remote.api.AiQuestionSummary
import com.talvelio.ui.main.lesson.activity.SpeechRecorder
import com.talvelio.ui.theme.AppColors
import com.talvelio.ui.theme.AppTheme

// State accessors, recording and dialog helpers, and composable pieces of the AI practice screen.

private fun draftText(state: MutableState<String>): String = state.value

private fun historyDraftText(state: MutableState<String>): String = state.value

private fun isHistoryOpen(state: MutableState<Boolean>): Boolean = state.value

private fun setHistoryOpen(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun isSaveDialogOpen(state: MutableState<Boolean>): Boolean = state.value

private fun setSaveDialogOpen(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun isSheetOpen(state: MutableState<Boolean>): Boolean = state.value

private fun setSheetOpen(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun isStopConfirmOpen(state: MutableState<Boolean>): Boolean = state.value

private fun setStopConfirmOpen(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun isReportOpen(state: MutableState<Boolean>): Boolean = state.value

private fun setReportOpen(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun isResultOpen(state: MutableState<Boolean>): Boolean = state.value

private fun setResultOpen(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun isMuted(state: MutableState<Boolean>): Boolean = state.value

private fun setMuted(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun progressValue(state: MutableState<Float>): Float = state.value

private fun setProgressValue(state: MutableState<Float>, f: Float) {
    state.value = f
}

// Close priority: leave history, ask to save an unsaved completion, show the result,
// exit an untouched session, otherwise ask for confirmation.
private fun closeAction(history: AiHistory?, model: AiViewModel, state: AiState, onExit: () -> Unit, recording: Boolean, controller: SoftwareKeyboardController?, audio: AiAudio, saveDialog: MutableState<Boolean>, resultDialog: MutableState<Boolean>, draft: MutableState<String>) {
    when {
        // Order matters: history is checked before the finished state, so back leaves history even
        // after a finished session.
        history != null -> model.backInHistory()
        state.finished && !state.completionSaved -> saveDialog.value = true
        state.finished -> if (state.result != null) resultDialog.value = true else onExit()
        // A session counts as untouched only with no recording, no messages and a blank draft;
        // anything else asks before leaving.
        !recording && state.messages.isEmpty() && draft.value.isBlank() -> onExit()
        else -> { controller?.hide(); if (recording) audio.stop(); saveDialog.value = true }
    }
}

private fun startRecording(controller: SoftwareKeyboardController?, audio: AiAudio, recorder: SpeechRecorder, model: AiViewModel) {
    controller?.hide()
    // Playback stops before the microphone opens, so the two never run together.
    audio.stop()
    // A failure reported after start aborts the recorder and reports speech failure; the recording
    // flag is set only if start returned true.
    val started = recorder.start { recorder.abort(); model.speechFailed() }
    if (started) model.setRecording(true) else model.speechFailed()
}

private fun stopRecording(model: AiViewModel, recorder: SpeechRecorder, send: Boolean) {
    // The recording flag is cleared first, whether the take is sent or discarded.
    model.setRecording(false)
    // A null from finish counts as a speech failure, so nothing empty is sent.
    if (send) recorder.finish()?.let(model::sendRecording) ?: model.speechFailed() else recorder.abort()
}

private fun handleRecordingResult(model: AiViewModel, controller: SoftwareKeyboardController?, audio: AiAudio, recorder: SpeechRecorder, granted: Boolean) {
    if (granted) startRecording(controller, audio, recorder, model) else model.speechFailed()
}

private fun observeLifecycle(lifecycleOwner: LifecycleOwner, audio: AiAudio, recorder: SpeechRecorder, model: AiViewModel, scope: DisposableEffectScope): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_STOP) {
            audio.stop()
            // Abort runs even when nothing is recording, so this is reached on every stop.
            recorder.abort()
            model.setRecording(false)
        }
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    // Disposal repeats the stop cleanup, so leaving the screen never leaves audio playing or the
    // recorder open.
    return scope.onDispose {
        lifecycleOwner.lifecycle.removeObserver(observer)
        audio.stop()
        recorder.abort()
        model.setRecording(false)
    }
}

private fun toggleMute(audio: AiAudio, muted: MutableState<Boolean>) {
    muted.value = !muted.value
    // Muting stops current playback; unmuting does not resume it.
    if (muted.value) audio.stop()
}

private fun openHistory(model: AiViewModel, historyOpen: MutableState<Boolean>) {
    historyOpen.value = false
    model.showHistory()
}

private fun sendHistoryMessage(model: AiViewModel, controller: SoftwareKeyboardController?, historyDraft: MutableState<String>) {
    // The draft is read before it is cleared, so the sent text is never the empty string.
    model.sendHistoryMessage(historyDraft.value)
    historyDraft.value = ""
    controller?.hide()
}

private fun exitOrShowResult(state: AiState, onExit: () -> Unit, resultDialog: MutableState<Boolean>) {
    // Same rule as the finished branch of the close action: show a result if there is one, else
    // exit.
    if (state.result != null) resultDialog.value = true else onExit()
}

private fun sendDraft(model: AiViewModel, draft: MutableState<String>) {
    model.send(draft.value)
    draft.value = ""
}

private fun startOrRequestRecording(context: Context, launcher: ManagedActivityResultLauncher<String, Boolean>, controller: SoftwareKeyboardController?, audio: AiAudio, recorder: SpeechRecorder, model: AiViewModel) {
    val permission = Manifest.permission.RECORD_AUDIO
    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
        startRecording(controller, audio, recorder, model)
    } else {
        // Without the permission recording does not start here; the launcher only asks for it.
        launcher.launch(permission)
    }
}

private fun sendDraftAndHide(model: AiViewModel, controller: SoftwareKeyboardController?, draft: MutableState<String>) {
    model.send(draft.value)
    draft.value = ""
    controller?.hide()
}

@Composable
private fun exitButton(onExit: () -> Unit, colors: AppColors): Unit {
    TextButton(onExit) { Text(stringResource(R.string.ai_exit), color = colors.error) }
}

@Composable
private fun practiceContent(state: AiState, draft: MutableState<String>, model: AiViewModel, context: Context, keyboard: SoftwareKeyboardController?, audio: AiAudio, recorder: SpeechRecorder, requestAudio: ManagedActivityResultLauncher<String, Boolean>, recordingLevel: Float) {
    AiPracticeComposer(
        draft = draftText(draft),
        enabled = !state.busy && state.error != AiError.Start,
        recording = state.recording,
        onDraftChange = remember(draft) { { text: String -> setDraft(draft, text) } },
        onSend = remember(model, draft) { { sendDraft(model, draft) } },
        onStartRecording = remember(context, keyboard, audio, recorder, model, requestAudio) { { startOrRequestRecording(context, requestAudio, keyboard, audio, recorder, model) } },
        onStopRecording = remember(model, recorder) { { stopRecording(model, recorder, send = true) } },
        onCancelRecording = remember(model, recorder) { { stopRecording(model, recorder, send = false) } },
        recordingLevel = recordingLevel
    )
}

private fun closeReport(model: AiViewModel, reportOpen: MutableState<Boolean>) {
    setReportOpen(reportOpen, false)
    // The dialog flag is cleared before the view model drops the report.
    model.clearReport()
}

/**
 * Stateless input: the caller owns the text and gets no text from onSend, so it must read its own
 * state when sending.
 */
@Composable
private fun AiInput(
    text: String,
    enabled: Boolean,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
) {
    val radius = 10.dp
    // Horizontal inset of the text inside its rounded box; the vertical inset is fixed at 11dp.
    val padding = 12.dp

    val colors = AppTheme.colors

    // Sending needs an enabled input with some non-blank text.
    val canSend = enabled && text.isNotBlank()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.whiteFlexible)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {

        // When disabled the field stays focusable but read-only.
        BasicTextField(
            value = text,
            onValueChange = onTextChange,
            readOnly = !enabled,
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(radius))
                .background(if (enabled) colors.accent3 else colors.disable),
            textStyle = AppTheme.typography.faBodyCharacterStyle.copy(
                color = colors.grey1, textDirection = TextDirection.Content
            ),
            maxLines = 5,
            cursorBrush = SolidColor(colors.primaryMain),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.padding(horizontal = padding, vertical = 11.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The hint shows only while the text is empty, not blank, so typed spaces hide
                    // it even though sending stays off.
                    if (text.isEmpty()) {
                        Text(
                            text = stringResource(R.string.ai_write),
                            style = AppTheme.typography.faPlaceHolderCharacterStyle
                        )
                    }
                    // The field is drawn after the hint so it sits on top, and both start at the
                    // top-left inside the same padding.
                    innerTextField()
                }
            }
        )

        // The circle colour and the enabled flag both come from canSend, so a grey button never
        // fires onSend.
        IconButton(
            onClick = onSend,
            modifier = Modifier
                .size(44.dp)
                .background(
                    color = if (canSend) colors.primaryMain else colors.disable,
                    shape = CircleShape,
                ),
            enabled = canSend,
        ) {
            Icon(
                imageVector = Icons.Default.Send,
                contentDescription = stringResource(R.string.ai_send),
                modifier = Modifier.size(20.dp),
                tint = if (canSend) colors.white_fix else colors.grey3,
            )
        }
    }
}

// Lists each context entry with its English text and, when present and not blank,
// its Farsi text below it. Shows nothing for an empty list.
@Composable
private fun AiTranscriptContext(list: List<AiContext>) {
    // Returning here keeps an empty list from drawing a bare rounded, padded background box.
    if (list.isEmpty()) return
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AppTheme.colors.disable)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Each entry gets its own Column so the 10dp spacing falls between entries, not between
        // the two texts.
        list.forEach { c ->
            Column(Modifier.fillMaxWidth()) {
                AiText(c.en, Modifier.fillMaxWidth())
                // Skipping a null or blank translation avoids an empty line with a 3dp top gap
                // under the English text.
                c.fa?.takeIf(String::isNotBlank)?.let {
                    AiText(it, Modifier.fillMaxWidth().padding(top = 3.dp))
                }
            }
        }
    }
}

@Composable
private fun AiHistoryContent(
    history: AiHistory,
    modifier: Modifier,
    onSelect: (AiQuestionSummary) -> Unit,
    onRetryLoad: () -> Unit,
    retryMessage: () -> Unit,
) {
    val listState = rememberLazyListState()
    // With reverseLayout on, index 0 is the bottom row, so this jumps to the newest message
    // whenever the selected conversation changes or sending toggles. For the question list, index
    // 0 is the top row.
    LaunchedEffect(history.selected?.id, history.sending) {
        if (history.messages.isNotEmpty()) listState.scrollToItem(0)
    }
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(16.dp),
        // A conversation is shown newest-first from the bottom
        reverseLayout = history.selected != null && history.messages.isNotEmpty(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        modifier = modifier.fillMaxWidth(),
    ) {
        if (history.selected == null) {
            // Keys must be unique, because LazyColumn throws on a repeated key when pages are
            // merged.
            items(history.questions, key = { it.id }) { question ->
                Text(
                    text = question.text,
                    style = AppTheme.typography.bodyMdAppTheme,
                    color = AppTheme.colors.textPrimary,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(AppTheme.colors.backgroundSurface)
                        .clickable { onSelect(question) }
                        .padding(12.dp),
                )
            }
            // The empty text waits until loading ends without error, so it does not show during
            // the first fetch.
            if (!history.loading && !history.error && history.questions.isEmpty()) {
                item { AiText(stringResource(R.string.ai_empty)) }
            }
        } else {
            // Rows emitted before the messages show below the newest message in the reversed
            // conversation.
            if (history.sending) {
                item { AiText(stringResource(R.string.ai_sending)) }
            }
            history.failedMessage?.let {
                item { AiErrorRow(R.string.ai_request_failed, retryMessage) }
            }
            // Because the list is reversed here and the layout is reversed too, the last entry of
            // messages lands at the bottom and the first at the top.
            items(history.messages.asReversed()) { message ->
                val isUser = message.role == "user"
                Text(
                    text = message.text,
                    style = (if (isUser) {
                        AppTheme.typography.bodyMdAppTheme.copy(fontWeight = FontWeight.Bold)
                    } else {
                        AppTheme.typography.bodyMdAppTheme
                    }).copy(textDirection = TextDirection.Content, lineHeight = 23.sp),
                    color = AppTheme.colors.textPrimary,
                    textAlign = if (isUser) TextAlign.End else TextAlign.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            if (isUser) {
                                AppTheme.colors.controlMutedBackground
                            } else {
                                AppTheme.colors.backgroundSurface
                            }
                        )
                        .padding(12.dp),
                )
            }
        }
        // Rows emitted last show at the top of a reversed conversation and at the bottom of the
        // question list.
        if (history.loading) {
            item { CircularProgressIndicator() }
        }
        if (history.error) {
            item { AiErrorRow(R.string.ai_request_failed, onRetryLoad) }
        }
        // This is hidden while any request is loading, failed or sending, so only one trigger for
        // onRetryLoad is visible at a time.
        if (history.hasMore && !history.loading && !history.error && !history.sending) {
            item {
                TextButton(onClick = onRetryLoad) {
                    AiText(text = stringResource(R.string.ai_load_more))
                }
            }
        }
    }
}

/**
 * Text with no letter at all falls back to the English style.
 */
@Composable
private fun AiText(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The first letter decides the script: Arabic-script blocks (U+0600..U+08FF) use the Farsi style
    val isFarsi = text.firstOrNull { it.isLetter() }?.let { it.code in 0x0600..0x08FF } == true
    Text(
        text = text,
        style = (if (isFarsi) AppTheme.typography.faBodyCharacterStyle else AppTheme.typography.enBodyCharacterStyle)
            .copy(textDirection = TextDirection.Content, lineHeight = 23.sp),
        modifier = modifier,
    )
}

/** Loading animation; shows a small spinner until the Lottie composition is ready. */
@Composable
private fun AiLoading() {
    val loading = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.ai_loading)
    )

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // The composition is parsed asynchronously and stays null until it is ready, so the
        // spinner fills that gap.
        if (loading.value == null) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = AppTheme.colors.primaryMain,
                strokeWidth = 2.dp,
            )
        } else {
            // Int.MAX_VALUE iterations keeps the animation looping for as long as the loader is
            // shown.
            LottieAnimation(
                composition = loading.value,
                modifier = Modifier.size(52.dp),
                iterations = Int.MAX_VALUE,
            )
        }
    }
}

/** Greeting with the assistant animation. */
@Composable
private fun AiGreeting() {
    val assistantAnim = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.ai_assistant)
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Until the composition loads, the value is null and nothing is drawn, but the 72dp size
        // still reserves the space, so the text below does not jump.
        LottieAnimation(
            composition = assistantAnim.value,
            modifier = Modifier.size(72.dp),
            iterations = Int.MAX_VALUE,
        )
        AiText(stringResource(R.string.ai_greeting))
    }
}

/** Error banner with a retry button. */
@Composable
private fun AiErrorRow(
    @StringRes messageRes: Int,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, AppTheme.colors.error, RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(messageRes),
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.faBodyCharacterStyle,
        )
        TextButton(
            onClick = onClick,
            content = {
                Text(text = stringResource(id = R.string.common_retry))
            },
        )
    }
}
