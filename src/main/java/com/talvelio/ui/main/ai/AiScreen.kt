/*
 * Builds the Compose UI for the AI screen, which runs a spoken practice conversation, a
 * question-driven text chat, or a browser for past questions. AiScreen keeps its UI flags and
 * drafts in remembered MutableState holders and hands those holders to small top-level helpers, so
 * callbacks built once still read and write the live values. User actions go to AiViewModel (send,
 * record, report, history), while the AiState passed in decides what is drawn: chat list, history
 * list, result screen or dialogs. AiAudio plays assistant clips and SpeechRecorder captures
 * speech, and both are stopped on ON_STOP and when the lifecycle effect is disposed. Back presses
 * and the close buttons all go through closeAction, which picks one exit step depending on the
 * session's state.
 */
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
import com.talvelio.data.source.remote.api.AiMessage
import com.talvelio.data.source.remote.api.AiQuestionSummary
import com.talvelio.ui.main.lesson.activity.SpeechRecorder
import com.talvelio.ui.theme.AppColors
import com.talvelio.ui.theme.AppTheme
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talvelio.ui.main.lesson.activity.ActivityResultScreen

// State accessors, recording and dialog helpers, and composable pieces of the AI practice screen.

private fun draftText(state: MutableState<String>): String = state.value

/**
 * Writing through the holder rather than returning a new value means any composable that reads
 * this state recomposes with the new text.
 */
private fun setDraft(state: MutableState<String>, text: String) {
    state.value = text
}

private fun historyDraftText(state: MutableState<String>): String = state.value

/**
 * Each of these getter and setter pairs only reads or writes one holder's value. Passing the
 * holder instead of the plain value lets a remembered lambda see later changes.
 */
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
private fun closeAction(history: AiHistory?, model: AiViewModel, state: AiState, onClose: () -> Unit, practice: Boolean, keyboard: SoftwareKeyboardController?, audio: AiAudio, showExit: MutableState<Boolean>, showResult: MutableState<Boolean>, text: MutableState<String>) {
    // showExit and showResult are the same holders AiScreen reads, so setting them here opens the
    // confirmation dialog or the result screen on the next composition.
    when {
        // While the history browser is open, back only asks the model to step back inside it and
        // never closes the screen.
        history != null -> model.backInHistory()
        // A finished session whose completion is not yet saved asks for confirmation instead of
        // showing the result, so leaving early is always confirmed.
        state.finished && !state.completionSaved -> showExit.value = true
        // Finished and saved: with a result, the flag makes AiScreen swap its whole layout for
        // ActivityResultScreen; with no result the screen simply closes.
        state.finished -> if (state.result != null) showResult.value = true else onClose()
        // A session counts as untouched only outside practice, with no messages and a blank draft;
        // anything else asks before leaving.
        !practice && state.messages.isEmpty() && text.value.isBlank() -> onClose()
        else -> { keyboard?.hide(); if (practice) audio.stop(); showExit.value = true }
    }
}

/**
 * Hides the keyboard and stops playback before the microphone opens, so the assistant's audio is
 * not running while the user speaks.
 */
private fun startRecording(controller: SoftwareKeyboardController?, audio: AiAudio, recorder: SpeechRecorder, model: AiViewModel) {
    controller?.hide()
    audio.stop()
    // The lambda is the recorder's failure callback. It aborts the recording and reports a speech
    // error, so a failure partway through recording still reaches the model.
    val started = recorder.start { recorder.abort(); model.speechFailed() }
    // The recording flag is set only when start() returns true. If start() returns false, the
    // failure is reported at once and the flag is left untouched.
    if (started) model.setRecording(true) else model.speechFailed()
}

private fun stopRecording(model: AiViewModel, recorder: SpeechRecorder, send: Boolean) {
    // The flag is cleared before the recorder is touched, so the UI leaves recording mode whether
    // the clip is sent or dropped.
    model.setRecording(false)
    // With send, a non-null finish() result goes to sendRecording, and a null result reports a
    // speech failure. Without send, the clip is aborted and nothing reaches the model.
    if (send) recorder.finish()?.let(model::sendRecording) ?: model.speechFailed() else recorder.abort()
}

private fun onPermissionResult(model: AiViewModel, controller: SoftwareKeyboardController?, audio: AiAudio, recorder: SpeechRecorder, granted: Boolean) {
    // Runs from the permission launcher's callback. Granting continues straight into recording,
    // and denying is reported the same way as a failed recording.
    if (granted) startRecording(controller, audio, recorder, model) else model.speechFailed()
}

/**
 * Returns the DisposableEffect result for AiScreen, so the observer lives exactly as long as that
 * effect does.
 */
private fun observeLifecycle(lifecycleOwner: LifecycleOwner, audio: AiAudio, recorder: SpeechRecorder, model: AiViewModel, scope: DisposableEffectScope): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_STOP) {
            // Going to the background stops playback, drops any recording in progress and clears
            // the flag, so the microphone and speaker stop once the screen is no longer visible.
            audio.stop()
            recorder.abort()
            model.setRecording(false)
        }
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    // The same cleanup runs again on disposal, that is, when the effect's keys change or the
    // screen leaves composition, along with removing the observer.
    return scope.onDispose {
        lifecycleOwner.lifecycle.removeObserver(observer)
        audio.stop()
        recorder.abort()
        model.setRecording(false)
    }
}

private fun toggleMute(audio: AiAudio, muted: MutableState<Boolean>) {
    // Unmuting only flips the flag and does not resume a clip. Muting also stops playback now. The
    // same holder makes AiScreen skip autoplay while muted.
    muted.value = !muted.value
    if (muted.value) audio.stop()
}

private fun openHistory(model: AiViewModel, historyOpen: MutableState<Boolean>) {
    // The overflow menu is closed before history opens, because the menu is drawn only while
    // history is null and would otherwise reopen still expanded.
    historyOpen.value = false
    model.showHistory()
}

private fun sendHistoryMessage(model: AiViewModel, controller: SoftwareKeyboardController?, historyDraft: MutableState<String>) {
    // The draft is cleared right after handing it to the model, whatever the outcome. A failed
    // send is retried from the model's failedMessage path, not from this text.
    model.sendHistoryMessage(historyDraft.value)
    historyDraft.value = ""
    controller?.hide()
}

private fun exitOrShowResult(state: AiState, onExit: () -> Unit, resultDialog: MutableState<Boolean>) {
    // Used by the Complete button, which is enabled only after the completion is saved. A result
    // opens the result screen, otherwise the screen exits.
    if (state.result != null) resultDialog.value = true else onExit()
}

private fun sendDraft(model: AiViewModel, draft: MutableState<String>) {
    // Unlike sendDraftAndHide, this keeps the keyboard state as it is. It is the practice
    // composer's send path.
    model.send(draft.value)
    draft.value = ""
}

private fun startOrRequestRecording(context: Context, launcher: ManagedActivityResultLauncher<String, Boolean>, controller: SoftwareKeyboardController?, audio: AiAudio, recorder: SpeechRecorder, model: AiViewModel) {
    val permission = Manifest.permission.RECORD_AUDIO
    // With RECORD_AUDIO already granted, recording starts at once. Otherwise the launcher shows
    // the system request, and onPermissionResult continues once the user answers.
    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
        startRecording(controller, audio, recorder, model)
    } else {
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
    // Confirm button of the plain exit dialog. Its error color marks leaving as the destructive
    // choice.
    TextButton(onExit) { Text(stringResource(R.string.ai_exit), color = colors.error) }
}

@Composable
private fun practiceContent(state: AiState, draft: MutableState<String>, model: AiViewModel, context: Context, keyboard: SoftwareKeyboardController?, audio: AiAudio, recorder: SpeechRecorder, requestAudio: ManagedActivityResultLauncher<String, Boolean>, recordingLevel: Float) {
    // Each callback is remembered against the objects it captures, so the composer gets the same
    // lambda across recompositions until one of them changes. Input is blocked while busy or after
    // a start error, the same rule the text-only AiInput uses.
    AiPracticeComposer(
        text = draftText(draft),
        enabled = !state.busy && state.error != AiError.Start,
        recording = state.recording,
        onChange = remember(draft) { { text: String -> setDraft(draft, text) } },
        onSend = remember(model, draft) { { sendDraft(model, draft) } },
        onStartRecording = remember(context, keyboard, audio, recorder, model, requestAudio) { { startOrRequestRecording(context, requestAudio, keyboard, audio, recorder, model) } },
        onSendRecording = remember(model, recorder) { { stopRecording(model, recorder, send = true) } },
        onCancelRecording = remember(model, recorder) { { stopRecording(model, recorder, send = false) } },
        recordingAmplitude = recordingLevel
    )
}

private fun closeReport(model: AiViewModel, reportOpen: MutableState<Boolean>) {
    // Hides the sheet and also clears the report status in the model, so the next opening does not
    // show a stale status.
    setReportOpen(reportOpen, false)
    model.clearReport()
}

@Composable
private fun AiInput(
    text: String,
    enabled: Boolean,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
) {
    // radius rounds the field's corners, and padding is its horizontal inner inset inside
    // decorationBox.
    val radius = 10.dp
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
                    // The placeholder shows only for an empty string. Whitespace-only text hides
                    // it but still leaves canSend false.
                    if (text.isEmpty()) {
                        Text(
                            text = stringResource(R.string.ai_write),
                            style = AppTheme.typography.faPlaceHolderCharacterStyle
                        )
                    }
                    // The inner field is drawn after the placeholder, inside the same Box, so the
                    // cursor and text sit over the hint's position.
                    innerTextField()
                }
            }
        )

        // The button's color, enabled state and icon tint all follow canSend. For example, "  "
        // with enabled true stays grey and cannot be tapped.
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
    // Returning early emits no Column, so an empty list adds no padded grey block to the chat.
    if (list.isEmpty()) return
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AppTheme.colors.disable)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        list.forEach { c ->
            Column(Modifier.fillMaxWidth()) {
                AiText(c.en, Modifier.fillMaxWidth())
                // A null or blank Farsi line is skipped entirely, along with its top padding.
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
    // The effect is keyed on the selected conversation and the sending flag, so it scrolls when a
    // conversation opens and when a send starts or ends. In the reversed layout, item 0 sits at
    // the bottom.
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
        // With no conversation selected, the list shows question titles keyed by id. Ids must be
        // unique, because LazyColumn rejects duplicate keys.
        if (history.selected == null) {
            items(history.questions, key = { it.id }) { question ->
                Text(
                    text = question.title.orEmpty(),
                    style = AppTheme.typography.faBodyCharacterStyle,
                    color = AppTheme.colors.blackFlexible,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(AppTheme.colors.accent3)
                        .clickable { onSelect(question) }
                        .padding(12.dp),
                )
            }
            // The empty-state text waits until loading has finished without error, so it never
            // shows alongside the spinner or the retry row.
            if (!history.loading && !history.error && history.questions.isEmpty()) {
                item { AiText(stringResource(R.string.ai_empty)) }
            }
        } else {
            // These rows come before the messages, so in the reversed layout the sending text and
            // the failure row sit below the newest message.
            if (history.sending) {
                item { AiText(stringResource(R.string.ai_sending)) }
            }
            history.failedMessage?.let {
                item { AiErrorRow(R.string.ai_request_failed, retryMessage) }
            }
            // Reversing the list puts the newest message first, which the reversed layout then
            // draws at the bottom.
            items(history.messages.asReversed()) { message ->
                val isUser = message.type == "user"
                Text(
                    text = message.content.orEmpty().firstNotNullOfOrNull { it.text }.orEmpty(),
                    style = (if (isUser) {
                        AppTheme.typography.faBodyCharacterStyle.copy(fontWeight = FontWeight.Bold)
                    } else {
                        AppTheme.typography.faBodyCharacterStyle
                    }).copy(textDirection = TextDirection.Content, lineHeight = 23.sp),
                    color = AppTheme.colors.blackFlexible,
                    textAlign = if (isUser) TextAlign.End else TextAlign.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            if (isUser) {
                                AppTheme.colors.grey3
                            } else {
                                AppTheme.colors.accent3
                            }
                        )
                        .padding(12.dp),
                )
            }
        }
        // Added last, so in a reversed conversation the spinner and the error row appear at the
        // top, above the oldest message.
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
                // Load-more reuses onRetryLoad, so both this button and the error row call the
                // same history load.
                TextButton(onClick = onRetryLoad) {
                    AiText(text = stringResource(R.string.ai_load_more))
                }
            }
        }
    }
}

@Composable
internal fun AiText(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The first letter decides the script: Arabic-script blocks (U+0600..U+08FF) use the Farsi style
    val isFarsi = text.firstOrNull { it.isLetter() }?.let { it.code in 0x0600..0x08FF } == true
    // For example, "12 apples" skips the digits and checks 'a', so it gets the English style. Text
    // with no letters at all also falls back to English.
    Text(
        text = text,
        style = (if (isFarsi) AppTheme.typography.faBodyCharacterStyle else AppTheme.typography.enBodyCharacterStyle)
            .copy(textDirection = TextDirection.Content, lineHeight = 23.sp),
        modifier = modifier,
    )
}

/** Loading animation; shows a small spinner until the Lottie composition is ready. */
@Composable
internal fun AiLoading() {
    // The composition loads asynchronously. Its value stays null until the raw resource is parsed.
    val loading = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.ai_loading)
    )

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // The small spinner fills the gap while the value is null, so the row never appears empty.
        if (loading.value == null) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = AppTheme.colors.primaryMain,
                strokeWidth = 2.dp,
            )
        } else {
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
internal fun AiGreeting() {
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
        // The composition is passed even while it is null. The 72dp slot is reserved but stays
        // blank until the animation has loaded.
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
    // The message takes the remaining width through weight, which keeps the retry button at the
    // row's end.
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

@Composable
fun AiScreen(
    target: AiDestination,
    state: AiState,
    model: AiViewModel,
    onClose: () -> Unit
) {
    // question is non-null only for the Question destination. The transcript context and the
    // greeting depend on it.
    val isPractice = target is AiDestination.Practice
    val question = target as? AiDestination.Question
    // rememberSaveable keeps the draft across configuration changes. textState is shared by the
    // practice composer and the question input.
    val textState = rememberSaveable { mutableStateOf("") }
    var inputText by textState
    // Keyed on the selected conversation id, so opening a different conversation starts with an
    // empty history draft.
    val historyTextState = rememberSaveable(state.history?.selected?.id) { mutableStateOf("") }
    var historyText by historyTextState
    // The menu, suggestions and speed sheet use plain remember, so they close on recreation. Exit,
    // report, result and mute flags are saved.
    val menuState = remember { mutableStateOf(false) }
    var menuOpen by menuState
    val showExitState = rememberSaveable { mutableStateOf(false) }
    var showExitConfirm by showExitState
    var showSuggestions by remember { mutableStateOf(false) }
    var showSpeed by remember { mutableStateOf(false) }
    val showReportState = rememberSaveable { mutableStateOf(false) }
    var showReport by showReportState
    val showResultState = rememberSaveable { mutableStateOf(false) }
    val showResult by showResultState
    val silentState = rememberSaveable { mutableStateOf(false) }
    val silent by silentState
    var speed by rememberSaveable { mutableStateOf(1f) }
    // One player per composition. The lifecycle effect, the mute toggle, autoplay and each
    // message's speaker button all share it.
    val audioPlayer = remember { AiAudio() }
    val keyboard = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current
    // Recreated only when the Context changes, so a recording in progress survives ordinary
    // recompositions.
    val recorder = remember(context) { SpeechRecorder(context) }
    val displayedRecording = state.recording
    // While recording, the level is read from recorder.amplitude(). The result feeds the practice
    // composer's indicator.
    val recordingLevel = rememberAiRecordingLevel(
        recording = displayedRecording,
        readAmplitude = remember(recorder) {
            { recorder.amplitude() }
        }
    )
    val colors = AppTheme.colors
    val listState = rememberLazyListState()
    val history = state.history
    val microphonePermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        onPermissionResult(model, keyboard, audioPlayer, recorder, granted)
    }
    // Keyed on the lifecycle owner and both players, so replacing either one disposes the old
    // observer and cleans up before registering again.
    DisposableEffect(lifecycle, audioPlayer, recorder) {
        observeLifecycle(lifecycle, audioPlayer, recorder, model, this)
    }
    var lastAutoplay by rememberSaveable { mutableStateOf<Int?>(null) }
    // Remembers the hash of the last autoplay value in saved state, so recreating the screen does
    // not replay a clip it has already handled.
    LaunchedEffect(state.autoplay) {
        val autoplayKey = state.autoplay.hashCode()
        if (lastAutoplay == autoplayKey) return@LaunchedEffect
        // The key is recorded before the mute and lifecycle checks. A clip skipped while muted or
        // in the background is not played later.
        lastAutoplay = autoplayKey
        if (!silent && lifecycle.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            audioPlayer.play(state.autoplay)
        }
    }
    // Pushes the chosen speed into the player on first composition and after every change from the
    // speed sheet.
    LaunchedEffect(speed) { audioPlayer.speed = speed }
    LaunchedEffect(state.report) {
        // On Sent, the sheet closes, the status is cleared in the model and a toast confirms.
        // Clearing changes the key, so the toast shows once per report.
        if (state.report == AiReportStatus.Sent) {
            showReport = false
            model.clearReport()
            Toast.makeText(
                context,
                R.string.add_report_success,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    LaunchedEffect(state.messages.size, state.busy, state.error) {
        // Index 0 of the reversed chat list is at the bottom: the busy row, the error row or the
        // newest message. Nothing scrolls while the list has nothing new.
        if (state.messages.isNotEmpty() || state.busy || state.error != null) listState.animateScrollToItem(0)
    }
    val result = state.result
    // Both the saved flag and a non-null result are needed. With the flag set but no result yet,
    // the normal layout is shown.
    if (showResult && result != null) {
        // Keyed on Unit, so playback stops once when the result screen appears, not on every
        // recomposition.
        LaunchedEffect(Unit) { audioPlayer.stop() }
        ActivityResultScreen(
            result,
            false,
            false,
            onClose,
            true
        )
        // Returning here skips this screen's BackHandler, layout and dialogs for as long as the
        // result screen is shown.
        return
    }
    // The system back press follows the same closeAction priority as the header close buttons.
    BackHandler {
        closeAction(
            history = history,
            model = model,
            state = state,
            onClose = onClose,
            practice = isPractice,
            keyboard = keyboard,
            audio = audioPlayer,
            showExit = showExitState,
            showResult = showResultState,
            text = textState
        )
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colors.bgColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (isPractice) {
            // A blank destination title falls back to the generic conversation label, the same
            // rule the report sheet uses.
            val destinationTitle = target.title.ifBlank { stringResource(R.string.ai_conversation) }
            // The header arguments are positional: title, progress, mute state, report
            // availability, then the close, speed, mute and report callbacks.
            AiConversationHeader(
                destinationTitle,
                state.progress,
                silent,
                state.canReportConversation,
                {
                    closeAction(
                        history = history,
                        model = model,
                        state = state,
                        onClose = onClose,
                        practice = isPractice,
                        keyboard = keyboard,
                        audio = audioPlayer,
                        showExit = showExitState,
                        showResult = showResultState,
                        text = textState
                    )
                },
                { showSpeed = true },
                { toggleMute(audioPlayer, silentState) },
                { showReport = true }
            )
        } else Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colors.whiteFlexible)
                .height(56.dp)
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With history open, the title reads "history" until a conversation is selected, and
            // then shows that conversation's title.
            val historyOpen = history != null
            IconButton(
                onClick = {
                    closeAction(
                        history = history,
                        model = model,
                        state = state,
                        onClose = onClose,
                        practice = isPractice,
                        keyboard = keyboard,
                        audio = audioPlayer,
                        showExit = showExitState,
                        showResult = showResultState,
                        text = textState
                    )
                }
            ) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = stringResource(R.string.ai_close),
                    tint = colors.grey1
                )
            }
            Text(
                text = history?.selected?.title ?: stringResource(
                    if (historyOpen) R.string.ai_history else R.string.ai_ask
                ),
                modifier = Modifier.weight(1f),
                style = AppTheme.typography.faSubtitle1CharacterStyle.copy(
                    textDirection = TextDirection.Content
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The overflow menu exists only outside history, so openHistory cannot be triggered
            // while already browsing.
            if (history == null) Box(contentAlignment = Alignment.TopStart) {
                IconButton(onClick = { menuOpen = true }) {
                    Icon(
                        imageVector = Icons.Filled.MoreVert,
                        contentDescription = stringResource(R.string.ai_options),
                        tint = colors.grey1
                    )
                }
                DropdownMenu(
                    expanded = menuOpen,
                    onDismissRequest = { menuOpen = false }
                ) {
                    DropdownMenuItem(
                        onClick = {
                            openHistory(model, menuState)
                        }
                    ) { AiHistoryIcon() }
                }
            }
        }
        if (!isPractice) Divider(color = colors.border)
        // History replaces the chat list and the input entirely while it is open. The chat state
        // stays in AiState meanwhile.
        if (history != null) {
            AiHistoryContent(
                history = history,
                modifier = Modifier.weight(1f),
                onSelect = model::selectHistory,
                onRetryLoad = model::loadHistory,
                retryMessage = model::retryHistoryMessage
            )
            // Replies are possible only inside a selected conversation, after at least one page
            // has loaded, and while no load or send is running.
            if (history.selected != null) AiInput(
                text = historyText,
                enabled = history.page > 0 && !history.loading && !history.sending,
                onTextChange = { historyText = it },
                onSend = { sendHistoryMessage(model, keyboard, historyTextState) }
            )
        } else {
            // Practice always lays out bottom-up. Question mode switches to reversed only once
            // messages exist, so the context and greeting read from the top before the first
            // message.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                state = listState,
                contentPadding = if (isPractice) PaddingValues(16.dp, 16.dp, 16.dp, 32.dp)
                else PaddingValues(horizontal = 16.dp, vertical = 16.dp),
                reverseLayout = isPractice || state.messages.isNotEmpty(),
                verticalArrangement = if (isPractice) {
                    Arrangement.Bottom
                } else Arrangement.spacedBy(12.dp)
            ) {
                // Before the first message, the question's context comes first, and the greeting
                // shows only while nothing is loading and no error is set.
                if (state.messages.isEmpty() && question != null) {
                    item { AiTranscriptContext(question.context) }
                    if (!state.busy && state.error == null) item { AiGreeting() }
                }
                // Practice shows its own thinking row, and question mode shows the Lottie loader.
                if (state.busy) item {
                    if (isPractice) AiConversationThinking()
                    else AiLoading()
                }
                if (state.error != null) item {
                    // Only save and speech errors get their own text. A start error and any other
                    // error share the mode's generic message.
                    val message = when (state.error) {
                        AiError.Save -> R.string.ai_save_failed
                        AiError.Speech -> R.string.ai_speech_failed
                        else -> if (isPractice) R.string.ai_conversation_error else R.string.ai_request_failed
                    }
                    if (isPractice) AiConversationError(
                        message,
                        RetryAction(model)
                    ) else AiErrorRow(
                        message,
                        RetryFallbackAction(model)
                    )
                }
                // The suggestions button shows only in practice, once answers exist, and while the
                // assistant is idle and the session is unfinished.
                if (
                    isPractice &&
                    state.suggestions.isNotEmpty() &&
                    !state.busy &&
                    !state.finished
                ) item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                        contentAlignment = AbsoluteAlignment.CenterRight
                    ) {
                        AiSuggestedAnswersButton { showSuggestions = true }
                    }
                }
                // Newest message first; each item is keyed by its index in state.messages.
                itemsIndexed(
                    state.messages.asReversed(),
                    key = { index, _ -> state.messages.lastIndex - index }
                ) { _, message ->
                    AiMessageItem(
                        message = message,
                        state = state,
                        lightSpeaker = isPractice,
                        audio = audioPlayer
                    )
                }
                // Once messages exist, the context is emitted last, so the reversed layout shows
                // it above the oldest message.
                if (state.messages.isNotEmpty() && question != null) {
                    item { AiTranscriptContext(question.context) }
                }
            }
            // A finished session replaces every input with the Complete button, which stays
            // disabled until the model reports the completion as saved.
            if (state.finished) {
                Button(
                    onClick = { exitOrShowResult(state, onClose, showResultState) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .height(48.dp),
                    enabled = state.completionSaved,
                    elevation = ButtonDefaults.elevation(1.dp, 1.dp, 1.dp, 1.dp, 1.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colors.primaryMain,
                        contentColor = colors.white_fix
                    )
                ) { Text(stringResource(R.string.ai_complete)) }
            } else if (isPractice) {
                // The practice composer is forced left-to-right whatever the app's layout
                // direction is.
                CompositionLocalProvider(
                    LocalLayoutDirection provides LayoutDirection.Ltr
                ) {
                    practiceContent(
                        state,
                        textState,
                        model,
                        context,
                        keyboard,
                        audioPlayer,
                        recorder,
                        microphonePermission,
                        recordingLevel
                    )
                }
            } else AiInput(
                text = inputText,
                enabled = !state.busy && state.error != AiError.Start,
                onTextChange = { inputText = it },
                onSend = { sendDraftAndHide(model, keyboard, textState) }
            )
        }
    }
    // Practice uses its own exit dialog. Other modes get a plain alert whose destructive exit
    // button closes the screen and whose second button only dismisses.
    if (showExitConfirm && isPractice) AiConversationExitDialog(
        onDismiss = { showExitConfirm = false },
        onExit = onClose
    ) else if (showExitConfirm) AlertDialog(
        onDismissRequest = { showExitConfirm = false },
        confirmButton = { exitButton(onClose, colors) },
        dismissButton = {
            TextButton(onClick = { showExitConfirm = false }) {
                Text(text = stringResource(R.string.ok))
            }
        },
        title = { Text(text = stringResource(R.string.ai_exit_title)) },
        text = { Text(text = stringResource(R.string.ai_exit_message)) }
    )
    if (showSuggestions) {
        // Reads the current suggestions each time the sheet composes, so it reflects any update
        // while open.
        val suggestions = state.suggestions
        AiSuggestedAnswersSheet(
            answers = suggestions,
            onDismiss = { showSuggestions = false }
        )
    }
    if (showSpeed) CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Ltr
    ) {
        // The speed sheet is forced left-to-right, and its changes reach the player through the
        // speed effect above.
        AiPlaybackSpeedSheet(
            speed = speed,
            onSpeedChange = { speed = it },
            onDismiss = { showSpeed = false }
        )
    }
    if (showReport) {
        val title = target.title.ifBlank { stringResource(R.string.ai_conversation) }
        val reportTitle = stringResource(R.string.report_bug, title)
        // The countdown is collected only while the lifecycle is at least STARTED, and starts at 0
        // until the model's flow emits.
        val retryInSeconds by model.reportRetryInSeconds.collectAsStateWithLifecycle(0)
        AiConversationReportSheet(
            title = reportTitle,
            status = state.report,
            retryIn = retryInSeconds,
            onDismiss = { closeReport(model, showReportState) },
            onSubmit = { model.reportConversation(reportTitle, it) }
        )
    }
}

@Composable
private fun AiHistoryIcon() {
    // The menu entry renders only the history label as text, with no icon.
    Text(text = stringResource(R.string.ai_history))
}

@Composable
private fun AiMessageItem(message: AiMessage, state: AiState, lightSpeaker: Boolean, audio: AiAudio) {
    // The speaker is the character whose id matches the message's characterId. A message with no
    // match gets a null character.
    val speaker = state.characters.find { it.id == message.characterId }
    AiMessageBubble(
        message = message,
        character = speaker,
        showTranslations = lightSpeaker,
        onAudio = remember(audio) { ToggleAudioAction(audio) },
    )
}
