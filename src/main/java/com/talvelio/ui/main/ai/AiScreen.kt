package com.talvelio.ui.main.ai

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talvelio.R
import com.talvelio.ui.main.lesson.activity.SpeechRecorder
import com.talvelio.ui.theme.AppColors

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
