/*
 * Lets a learner answer a speaking question by voice and checks the result against the accepted
 * answers. There are two paths: the platform speech dialog, or recording audio that is then sent
 * to the transcribe callback. A tap either launches the dialog through speechLauncher, or checks
 * the microphone permission, calls startRecording and later stopAndTranscribe, which runs
 * transcribe in a coroutine. Both paths end in checkSpeech, which calls onCheck or sets a retry
 * message. A failed dialog attempt sets useServerSpeech, so the next tap records instead when
 * transcribe is present. Stopping the screen, leaving composition or locking the question aborts
 * recording, and locking also cancels a running transcription.
 */
package com.talvelio.ui.main.lesson.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.talvelio.R
import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.answers
import com.talvelio.ui.theme.AppTheme
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A null transcribe turns off the recorder path, so canRecord stays false and only the speech
 * dialog is used.
 */
@Composable
fun SpeakingInput(
    question: ActivityQuestion,
    courseLanguage: String,
    editable: Boolean,
    transcribe: (suspend (File, String) -> String)?,
    onCheck: (correct: Boolean, phrase: String) -> Unit,
) {
    val context = LocalContext.current
    val view = LocalView.current
    // If the view has no lifecycle owner, no ON_STOP observer is added and only the abort on
    // dispose remains.
    val lifecycle = view.findViewTreeLifecycleOwner()?.lifecycle
    // A new context creates a new recorder, and the DisposableEffect keyed on recorder then aborts
    // the old one.
    val recorder = remember(context) { SpeechRecorder(context) }
    val scope = rememberCoroutineScope()
    val pause = rememberActivityPause()
    val blockPlayback = rememberActivityPlaybackBlock()
    // recording and uploading use plain remember, so they reset when the activity is recreated,
    // while the message, transcript and attempt count are saved.
    var recording by remember { mutableStateOf(false) }
    var uploading by remember { mutableStateOf(false) }
    // Holds a string resource id, and 0 means no message is shown.
    var speechError by rememberSaveable { mutableStateOf(0) }
    var recognized by rememberSaveable { mutableStateOf("") }
    var speakAttempts by rememberSaveable { mutableStateOf(0) }
    // Huawei devices default to the recorder + server transcription path.
    var useServerSpeech by rememberSaveable {
        mutableStateOf(Build.MANUFACTURER.equals("huawei", ignoreCase = true))
    }
    // In-flight transcription, cancelled once the question stops being editable.
    var transcription by remember { mutableStateOf<Job?>(null) }

    // Block activity playback while recording.
    DisposableEffect(recording, blockPlayback) {
        // Each change of recording reruns this effect with the new value. onDispose reads the
        // current state, so it only releases the block when the composable leaves while still
        // recording.
        blockPlayback(recording)
        onDispose { if (recording) blockPlayback(false) }
    }

    // Reports a match (or the final wrong attempt) through onCheck; otherwise
    // asks for another try and switches to the recorder path.
    fun checkSpeech(spoken: List<String>) {
        // An empty result counts no attempt, so speakAttempts is not increased.
        if (spoken.isEmpty()) {
            speechError = R.string.quiz_speech_retry
            useServerSpeech = true
            return
        }
        recognized = spoken.first()
        // Uses the accepted answers, or else the text of the first sentence part with audio, or
        // else the resource transcript. If none exists, listOfNotNull gives an empty list.
        val targets = question.answers.ifEmpty {
            listOfNotNull(question.sentence?.firstOrNull { it.audio != null }?.text?.content
                ?: question.resource?.transcript?.content)
        }
        // Every alternative from the recognizer is tried, and the first accepted one is passed on
        // as the phrase.
        val matched = spoken.firstOrNull { acceptsQuestionSpeech(it, targets, courseLanguage) }
        speakAttempts += 1
        if (matched != null) {
            onCheck(true, matched)
            return
        }
        // Allow up to 3 speaking attempts before reporting a wrong answer.
        if (speakAttempts >= 3) {
            onCheck(false, recognized)
            return
        }
        speechError = R.string.quiz_speech_retry
        useServerSpeech = true
    }

    fun stopAndTranscribe() {
        if (transcribe == null) return
        recording = false

        // recording is cleared first so the 45-second timer effect, keyed on it, restarts and does
        // not fire again.
        val file = recorder.finish()
        if (file == null) {
            speechError = R.string.quiz_speech_retry
            return
        }

        uploading = true
        // UNDISPATCHED runs transcribe right away in this call, up to its first suspension, before
        // the Job is returned and stored.
        transcription = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                checkSpeech(listOf(transcribe(file, courseLanguage)).filter { it.isNotBlank() })
            } catch (e: CancellationException) {
                // Rethrowing keeps a cancellation, for example from locking the question, from
                // being shown as a failed transcription.
                throw e
            } catch (e: Exception) {
                // Shows a short, localized message instead of the error itself.
                speechError = R.string.quiz_transcription_failed
            } finally {
                // The temporary file is deleted after success, failure and cancellation alike.
                file.delete()
                uploading = false
            }
        }
    }

    fun startRecording() {
        speechError = 0
        // Called when the recorder stops on its own.
        recording = recorder.start(onError = {
            recorder.abort()
            recording = false
            speechError = R.string.quiz_speech_retry
        })
        if (!recording) speechError = R.string.quiz_speech_retry
    }

    val requestPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            // When granted, recording starts at once without a second tap.
            startRecording()
        } else {
            speechError = R.string.quiz_mic_permission
        }
    }

    val speechLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val spoken = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).orEmpty()
        if (result.resultCode == Activity.RESULT_OK) {
            // RESULT_OK with no results still goes through checkSpeech, which then asks for a
            // retry and switches paths.
            checkSpeech(spoken)
        } else {
            // Any other result switches to the recorder path.
            useServerSpeech = true
        }
    }

    // Abort an active recording when the screen stops, and release the recorder on dispose.
    DisposableEffect(lifecycle, recorder) {
        // On ON_STOP the recording is dropped without being transcribed.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP && recording) {
                recorder.abort()
                recording = false
            }
        }
        lifecycle?.addObserver(observer)
        onDispose {
            lifecycle?.removeObserver(observer)
            // This also runs when the recorder key changes, not only when the composable leaves.
            recorder.abort()
        }
    }

    LaunchedEffect(recording) {
        if (recording) {
            // Caps a recording at 45 seconds. If recording stops earlier, the key change cancels
            // this delay.
            delay(45_000)
            stopAndTranscribe()
        }
    }

    // Stop recording and cancel a pending transcription once the question is locked.
    LaunchedEffect(editable) {
        // Nothing is transcribed here, because recording is aborted and not finished.
        if (!editable) {
            if (recording) recorder.abort()
            recording = false
            transcription?.cancel()
        }
    }

    if (editable) {
        val speakLabel = stringResource(R.string.quiz_speak)
        // This is recomputed on every composition, so the flag changes made by checkSpeech or the
        // dialog callbacks take effect on the next tap.
        val canRecord = useServerSpeech && transcribe != null
        QuestionButton(
            text = when {
                recording -> stringResource(R.string.quiz_stop_recording)
                canRecord -> stringResource(R.string.quiz_record)
                else -> speakLabel
            },
            enabled = !uploading,
            color = AppTheme.colors.primaryMain,
            iconRes = R.drawable.quiz_speak,
            onClick = {
                pause()
                speechError = 0
                if (recording) {
                    stopAndTranscribe()
                } else if (canRecord) {
                    // Ask for the microphone permission only if it's missing.
                    val hasPermission = ContextCompat.checkSelfPermission(
                        context, android.Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                    if (hasPermission) {
                        startRecording()
                    } else {
                        // The result arrives in the requestPermission callback, which starts
                        // recording or shows the permission message.
                        requestPermission.launch(android.Manifest.permission.RECORD_AUDIO)
                    }
                } else {
                    try {
                        // EXTRA_LANGUAGE gets the tag from speechLanguage, for example "french"
                        // becomes "fr-FR".
                        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                            .putExtra(
                                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                            )
                            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, courseLanguage.speechLanguage())
                            .putExtra(RecognizerIntent.EXTRA_PROMPT, speakLabel)
                        // Throws ActivityNotFoundException when no app handles the speech intent.
                        speechLauncher.launch(intent)
                    } catch (_: ActivityNotFoundException) {
                        // No on-device speech dialog; switch to the recorder path.
                        useServerSpeech = true
                        // Without transcribe, canRecord stays false, so the next tap tries the
                        // dialog again, and this message explains why it fails.
                        if (transcribe == null) {
                            speechError = R.string.quiz_speech_unavailable
                        }
                    }
                }
            }
        )
        // Shown while transcribe runs, when the button is also disabled.
        if (uploading) {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.primaryMain
            )
        }
    }

    // The last transcript stays visible even after the question is locked.
    if (recognized.isNotBlank()) QuestionText(recognized)
    // stringResource is only called when an id is set, because 0 means no message.
    if (speechError != 0) QuestionText(stringResource(speechError))
}

/**
 * Maps lowercase course language names to locale tags and returns any other value unchanged, so
 * "swedish" or "Spanish" is passed through as it is.
 */
private fun String.speechLanguage(): String = when (this) {
    "english" -> "en-US"
    "arabic" -> "ar-SA"
    "chinese" -> "zh-CN"
    "dutch" -> "nl-NL"
    "french" -> "fr-FR"
    "german" -> "de-DE"
    "italian" -> "it-IT"
    "japanese" -> "ja-JP"
    "korean" -> "ko-KR"
    "polish" -> "pl-PL"
    "portuguese" -> "pt-PT"
    "russian" -> "ru-RU"
    "spanish" -> "es-ES"
    "turkish" -> "tr-TR"
    else -> this
}
