package com.talvelio.ui.main.ai

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talvelio.R
import com.talvelio.ui.main.lesson.activity.ActivityResultScreen
import com.talvelio.ui.main.lesson.activity.SpeechRecorder
import com.talvelio.ui.theme.AppTheme

@Composable
fun AiScreen(
    target: AiDestination,
    state: AiState,
    model: AiViewModel,
    onClose: () -> Unit
) {
    val isPractice = target is AiDestination.Practice
    val question = target as? AiDestination.Question
    val textState = rememberSaveable { mutableStateOf("") }
    var inputText by textState
    // Keyed by the selected history item's id, so switching conversations starts with an empty
    // draft instead of carrying text over.
    val historyTextState = rememberSaveable(state.history?.selected?.id) { mutableStateOf("") }
    var historyText by historyTextState
    // Plain remember, unlike the saveable flags, so the menu, suggestions and speed sheets close
    // on configuration change. Drafts, dialogs and speed survive it.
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
    val audioPlayer = remember { AiAudio() }
    val keyboard = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current
    val recorder = remember(context) { SpeechRecorder(context) }
    val displayedRecording = state.recording
    // The sampler lambda is remembered per recorder, so recomposition does not hand
    // rememberAiRecordingLevel a new function each frame.
    val recordingLevel = rememberAiRecordingLevel(
        active = displayedRecording,
        sample = remember(recorder) {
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
    // Re-registered whenever the lifecycle owner, player or recorder instance changes.
    DisposableEffect(lifecycle, audioPlayer, recorder) {
        observeLifecycle(lifecycle, audioPlayer, recorder, model)
    }
    LaunchedEffect(state.autoplay) {
        // Autoplay is skipped when muted or when the screen is below STARTED, so a reply arriving
        // in the background is not heard. It runs only when state.autoplay changes, so an equal
        // value is not played twice.
        if (!silent && lifecycle.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            audioPlayer.play(state.autoplay)
        }
    }
    // Also runs on first composition, so the player starts at the saved speed (1f by default).
    LaunchedEffect(speed) { audioPlayer.setSpeed(speed) }
    // Clearing the status after Sent hides the sheet and shows the toast once. A later report then
    // starts from a clean status.
    LaunchedEffect(state.report) {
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
    // With reverseLayout, index 0 is the bottom edge, so this keeps a new message, the busy
    // indicator or an error in view. It is skipped while the list is empty and idle.
    LaunchedEffect(state.messages.size, state.busy, state.error) {
        if (state.messages.isNotEmpty() || state.busy || state.error != null) listState.animateScrollToItem(0)
    }
    val result = state.result
    // The result screen replaces everything. The early return also leaves BackHandler
    // unregistered, and the player is stopped once on entering.
    if (showResult && result != null) {
        LaunchedEffect(Unit) { audioPlayer.stop() }
        ActivityResultScreen(
            result,
            false,
            false,
            onClose,
            true
        )
        return
    }
    // Back goes through the same closeAction as the close buttons, so history, exit confirmation
    // and result handling behave the same.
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
            // A blank destination title falls back to the generic conversation label. The report
            // title at 404 uses the same rule.
            val destinationTitle = target.title.ifBlank { stringResource(R.string.ai_conversation) }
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
                { replayAudio(audioPlayer, silentState) },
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
            // A selected history item's title wins. Otherwise the label tells the history list
            // apart from the ask screen.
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
            // The overflow menu, whose only item opens history, is hidden while history is open.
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
                            menuItemAction(model, menuState)
                        }
                    ) { AiHistoryIcon() }
                }
            }
        }
        if (!isPractice) Divider(color = colors.border)
        if (history != null) {
            AiHistoryContent(
                history = history,
                modifier = Modifier.weight(1f),
                onSelect = model::selectHistory,
                onRetryLoad = model::loadHistory,
                retryMessage = model::retryHistoryMessage
            )
            if (history.selected != null) AiInput(
                text = historyText,
                enabled = history.page > 0 && !history.loading && !history.sending,
                onTextChange = { historyText = it },
                onSend = { sendQuestion(model, keyboard, historyTextState) }
            )
        } else {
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
                // With no messages the list may not be reversed, so the context goes first to
                // appear at the top. Once messages exist it is emitted last, which in the reversed
                // layout also puts it at the top.
                if (state.messages.isEmpty() && question != null) {
                    item { AiTranscriptContext(question.context) }
                    if (!state.busy && state.error == null) item { AiPrompt() }
                }
                if (state.busy) item {
                    if (isPractice) AiConversationThinking()
                    else AiLoading()
                }
                if (state.error != null) item {
                    // Save and Speech errors have dedicated texts. Any other error gets a generic
                    // text chosen by mode.
                    val message = when (state.error) {
                        AiError.Save -> R.string.ai_save_failed
                        AiError.Speech -> R.string.ai_speech_failed
                        else -> if (isPractice) R.string.ai_conversation_error else R.string.ai_request_failed
                    }
                    if (isPractice) AiConversationError(
                        message,
                        conversationErrorAction(model)
                    ) else AiErrorRow(
                        message,
                        speechErrorAction(model)
                    )
                }
                // The suggestions button shows only in practice mode while answers exist and the
                // conversation is neither busy nor finished.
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
                if (state.messages.isNotEmpty() && question != null) {
                    item { AiTranscriptContext(question.context) }
                }
            }
            // A finished conversation replaces the input with the completion button. That button
            // stays disabled until state.completionSaved is true.
            if (state.finished) {
                Button(
                    onClick = { completeConversation(state, onClose, showResultState) },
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
                // Practice controls are laid out left-to-right whatever the app's layout direction
                // is.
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
                onSend = { sendAnswer(model, keyboard, textState) }
            )
        }
    }
    // Practice mode uses its own exit dialog. Other destinations get an AlertDialog whose OK
    // button only dismisses it, leaving the exit to the confirm content.
    if (showExitConfirm && isPractice) AiConversationExitDialog(
        onContinue = { showExitConfirm = false },
        onExit = onClose
    ) else if (showExitConfirm) AlertDialog(
        onDismissRequest = { showExitConfirm = false },
        confirmButton = { exitDialogContent(onClose, colors) },
        dismissButton = {
            TextButton(onClick = { showExitConfirm = false }) {
                Text(text = stringResource(R.string.ok))
            }
        },
        title = { Text(text = stringResource(R.string.ai_exit_title)) },
        text = { Text(text = stringResource(R.string.ai_exit_message)) }
    )
    if (showSuggestions) {
        val suggestions = state.suggestions
        AiSuggestedAnswersSheet(
            answers = suggestions,
            onDismiss = { showSuggestions = false }
        )
    }
    if (showSpeed) CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Ltr
    ) {
        AiPlaybackSpeedSheet(
            speed = speed,
            onSelect = { speed = it },
            onDismiss = { showSpeed = false }
        )
    }
    if (showReport) {
        val title = target.title.ifBlank { stringResource(R.string.ai_conversation) }
        val reportTitle = stringResource(R.string.report_bug, title)
        // Starts at 0 until the view model's countdown emits.
        val retryInSeconds by model.reportRetryInSeconds.collectAsStateWithLifecycle(0)
        AiConversationReportSheet(
            title = reportTitle,
            status = state.report,
            retryInSeconds = retryInSeconds,
            onDismiss = { resetReportForm(model, showReportState) },
            onReport = { model.reportConversation(reportTitle, it) }
        )
    }
}
