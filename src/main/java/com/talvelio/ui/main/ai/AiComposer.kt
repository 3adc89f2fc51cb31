/*
 * Builds the input bar for AI practice, which switches between a typed-text row and a voice row
 * built around a press-and-hold record button. AiPracticeComposer owns only UI state (input mode,
 * lock, press hint) and takes the text, the recording flag and every action from the caller.
 * RecordingButton turns pointer gestures into start, send, cancel or lock calls, and
 * ComposerButton draws the smaller round icon buttons. rememberAiRecordingLevel polls an amplitude
 * reader while recording and returns a level. AiPracticeComposer uses that level to run the voice
 * animation or show the quiet warning.
 */
package com.talvelio.ui.main.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme
import kotlinx.coroutines.delay

/**
 * A held recording that ends sooner than this many milliseconds after the first touch is cancelled
 * instead of sent; the 150 ms start window counts toward it.
 */
private const val MIN_RECORDING_HOLD = 1000L
/**
 * Levels at or above this play the voice animation, and positive levels below it show the quiet
 * warning; the unit is whatever readAmplitude returns.
 */
private const val RECORDING_LEVEL_THRESHOLD = 200f
/**
 * A release within this many milliseconds of the press counts as a tap and shows the hold hint
 * instead of starting a recording.
 */
private const val RECORDING_START_DELAY = 150L

/**
 * Returns the latest sampled amplitude while recording is true and 0 otherwise;
 * rememberUpdatedState lets the running loop call the newest readAmplitude lambda without
 * restarting the effect.
 */
@Composable
fun rememberAiRecordingLevel(
    recording: Boolean,
    readAmplitude: () -> Int,
): Float {
    val getAmplitude = rememberUpdatedState(readAmplitude)
    // Held in float state so each sample written by the loop recomposes whoever reads the returned
    // level.
    val amplitude = remember { mutableFloatStateOf(0f) }

    // Samples the amplitude every 120 ms while recording.
    LaunchedEffect(recording) {
        // The effect restarts on every change of recording, which cancels the old loop; resetting
        // here keeps the previous session's level from showing at the next start.
        amplitude.floatValue = 0f
        if (!recording) return@LaunchedEffect
        // The first read happens 120 ms in, so the level stays 0 at first; after that one read
        // follows every 120 ms plus the time the reader takes.
        delay(120L)
        while (true) {
            amplitude.floatValue = getAmplitude.value().toFloat()
            if (!recording) break
            delay(120L)
        }
    }

    // Gating on recording gives callers 0 in the same composition where recording turns false,
    // before the effect has reset the state.
    return if (recording) amplitude.floatValue else 0f
}

@Composable
fun AiPracticeComposer(
    text: String,
    enabled: Boolean,
    recording: Boolean,
    onChange: (String) -> Unit,
    onSend: () -> Unit,
    onStartRecording: () -> Unit,
    onSendRecording: () -> Unit,
    onCancelRecording: () -> Unit,
    recordingAmplitude: Float = 0f,
) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography
    // ContentOrRtl lays out empty or direction-neutral text right to left, which suits the Persian
    // font used for the field, placeholder and hints.
    val style = typography.faTagCharacterStyle.copy(
        fontFamily = aiPersianFont,
        fontSize = 12.sp,
        textAlign = TextAlign.Start,
        textDirection = TextDirection.ContentOrRtl,
    )
    val keyboardController = LocalSoftwareKeyboardController.current
    val inputFocus = remember { FocusRequester() }
    // Open in keyboard mode if a draft exists, else in voice mode.
    var typingMode by rememberSaveable { mutableStateOf(text.isNotEmpty()) }
    // Set only by the keyboard button, so focus and the soft keyboard are requested on a user
    // switch, not when the composer opens in typing mode because of a saved draft.
    var focusNextKeyboardModeInput by remember { mutableStateOf(false) }
    // Becomes true after an upward slide or an accessibility click; it hides the lock hints and
    // turns the record icon into send. It is not saved across recreation.
    var recordingLocked by remember { mutableStateOf(false) }
    // True after a too-short press; it shows the hold hint and makes the voice area taller.
    var micPressed by remember { mutableStateOf(false) }
    // Clears the lock whenever recording ends, whatever ended it, so the next recording starts
    // unlocked.
    LaunchedEffect(recording) {
        if (!recording) recordingLocked = false
    }
    // Runs after the switch to typing mode has composed the text field that carries inputFocus;
    // the flag is cleared so later mode flips do not reopen the keyboard.
    LaunchedEffect(typingMode) {
        if (typingMode && focusNextKeyboardModeInput) {
            inputFocus.requestFocus()
            keyboardController?.show()
            focusNextKeyboardModeInput = false
        }
    }

    // A recording forces the voice layout even when typing mode is set.
    if (typingMode && !recording) {
        // The IME send action is ignored for blank text or while disabled; for example "  " is not
        // sendable.
        val sendable = enabled && text.isNotBlank()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.whiteFlexible)
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // While disabled, the field stays on screen but is read-only with the disable
            // background. It grows from 36 dp to at most five lines, capped at 200 dp.
            BasicTextField(
                value = text,
                onValueChange = onChange,
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(inputFocus)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (enabled) colors.accent3 else colors.disable)
                    .heightIn(min = 36.dp, max = 200.dp),
                readOnly = !enabled,
                textStyle = style.copy(color = colors.grey1),
                cursorBrush = SolidColor(colors.grey2),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { if (sendable) onSend() }),
                singleLine = false,
                maxLines = 5,
                decorationBox = { inner ->
                    Box(
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The placeholder shows only when the text is exactly empty, so whitespace
                        // alone hides it.
                        if (text.isEmpty()) {
                            Text(
                                text = stringResource(R.string.ai_write),
                                style = style,
                                color = colors.grey3,
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                        // The inner field is drawn after the placeholder so the cursor and text
                        // sit on top of it.
                        inner()
                    }
                },
            )
            // One button either sends or returns to voice mode, depending on whether the text has
            // non-blank content; while disabled, IconButton ignores the click.
            ComposerButton(
                modifier = Modifier.padding(start = 8.dp).size(40.dp),
                iconRes = if (text.isNotBlank()) R.drawable.ai_send else R.drawable.ai_mic,
                contentDescription = stringResource(if (text.isNotBlank()) R.string.ai_send else R.string.ai_use_voice),
                background = if (enabled) colors.primaryMain else colors.disable,
                enabled = enabled,
                iconTint = if (enabled) colors.white_fix else colors.grey3,
                onClick = {
                    if (text.isNotBlank()) {
                        onSend()
                    } else {
                        // Without a draft the button switches back to voice mode.
                        typingMode = false
                        keyboardController?.hide()
                    }
                },
            )
        }
        // Returning here keeps the voice layout from also being composed.
        return
    }

    // The hint is tied to not recording, so it disappears as soon as a recording starts.
    val showMicHint = micPressed && !recording
    // Taller while recording (165 dp) to fit the lock icons, or with the hint (136 dp) to fit its
    // text; otherwise 112 dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(
                when {
                    recording -> 165.dp
                    showMicHint -> 136.dp
                    else -> 112.dp
                },
            ),
        contentAlignment = Alignment.BottomCenter,
    ) {
        if (recording) {
            val composition by rememberLottieComposition(
                LottieCompositionSpec.RawRes(R.raw.ai_voice_recording),
            )
            // The animation plays only while the level is at or above the threshold and stays
            // paused otherwise; the raw-resource composition loads asynchronously.
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .align(Alignment.Center)
                    .offset(y = 22.dp)
                    .size(125.dp),
                isPlaying = recordingAmplitude >= RECORDING_LEVEL_THRESHOLD,
                iterations = LottieConstants.IterateForever,
                contentScale = ContentScale.Crop,
            )
            // A level of 0, as in the first 120 ms, shows nothing. For example, 150 shows the
            // warning and 200 plays the animation instead.
            if (recordingAmplitude > 0f && recordingAmplitude < RECORDING_LEVEL_THRESHOLD) {
                Text(
                    text = stringResource(R.string.ai_recording_quiet),
                    color = colors.error,
                    style = style,
                    modifier = Modifier.align(Alignment.TopCenter),
                )
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // The lock icon and arrow prompt an upward slide and disappear once the recording is
            // locked.
            if (recording && !recordingLocked) {
                Icon(
                    painter = painterResource(R.drawable.ic_lock),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = colors.blackFlexible,
                )
                Icon(
                    painter = painterResource(R.drawable.ai_lock_arrow),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = colors.blackFlexible,
                )
            }
            if (showMicHint) {
                Text(stringResource(R.string.ai_hold_mic), style = style, color = colors.grey3)
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // This weighted box and the equally weighted Spacer on the other side keep the
                // record button centred.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    if (recording) {
                        // The cancel button stays during both locked and unlocked recording; the
                        // arrow beside it appears only while unlocked, as a hint to slide left.
                        ComposerButton(
                            modifier = Modifier.padding(start = 16.dp).size(56.dp),
                            iconRes = R.drawable.ic_close,
                            contentDescription = stringResource(R.string.cancel),
                            background = colors.error,
                            enabled = true,
                            iconTint = colors.white_fix,
                            onClick = onCancelRecording,
                        )
                        if (!recordingLocked) {
                            Icon(
                                painter = painterResource(R.drawable.ai_cancel_arrow),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .padding(horizontal = 8.dp)
                                    .size(24.dp),
                                tint = colors.blackFlexible,
                            )
                        }
                    } else {
                        // The focus flag is set together with typingMode, so the typingMode effect
                        // sees it and opens the keyboard.
                        ComposerButton(
                            modifier = Modifier.padding(start = 16.dp).size(56.dp),
                            iconRes = R.drawable.ai_keyboard,
                            contentDescription = stringResource(R.string.ai_use_keyboard),
                            background = if (enabled) colors.accent3 else colors.disable,
                            enabled = enabled,
                            iconTint = if (enabled) colors.grey1 else colors.grey3,
                            onClick = {
                                micPressed = false
                                focusNextKeyboardModeInput = true
                                typingMode = true
                            },
                        )
                    }
                }
                // Lock changes write the composer's local state, while start, send and cancel go
                // straight to the caller's callbacks.
                RecordingButton(
                    modifier = Modifier.padding(top = 16.dp, bottom = 24.dp),
                    enabled = enabled,
                    isRecording = recording,
                    recordingLocked = recordingLocked,
                    onRecordingLockedChange = { recordingLocked = it },
                    onPressChanged = { pressed ->
                        micPressed = pressed
                    },
                    onStart = onStartRecording,
                    onSend = onSendRecording,
                    onCancel = onCancelRecording,
                )
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

/**
 * Each callback and the recording flag are read through rememberUpdatedState because the gesture
 * coroutine is keyed only on enabled and outlives recompositions.
 */
@Composable
private fun RecordingButton(
    modifier: Modifier,
    enabled: Boolean,
    isRecording: Boolean,
    recordingLocked: Boolean,
    onRecordingLockedChange: (Boolean) -> Unit,
    onPressChanged: (Boolean) -> Unit,
    onStart: () -> Unit,
    onSend: () -> Unit,
    onCancel: () -> Unit,
) {
    val colors = AppTheme.colors
    val context = LocalContext.current
    val currentIsRecording by rememberUpdatedState(isRecording)
    val currentOnRecordingLockedChange by rememberUpdatedState(onRecordingLockedChange)
    val currentOnPressChanged by rememberUpdatedState(onPressChanged)
    val currentOnStart by rememberUpdatedState(onStart)
    val currentOnSend by rememberUpdatedState(onSend)
    val currentOnCancel by rememberUpdatedState(onCancel)
    // The scale lives in state so the gesture code can enlarge the button to 1.14 while it is
    // pressed and restore it afterwards.
    val pressedScale = remember { mutableFloatStateOf(1f) }
    val contentDescription = stringResource(
        if (isRecording) R.string.ai_send_recording else R.string.ai_record,
    )
    // The semantics give screen readers a click path that the raw pointer handling does not
    // expose: a click sends while recording, otherwise it locks and starts, so the recording needs
    // no hold.
    val semanticsModifier = modifier
        .size(72.dp)
        .scale(pressedScale.floatValue)
        .clip(CircleShape)
        .background(if (enabled) colors.primaryMain else colors.disable)
        .semantics(mergeDescendants = false) {
            role = Role.Button
            this.contentDescription = contentDescription
            if (enabled) { onClick { currentOnPressChanged(false); if (isRecording) currentOnSend() else { currentOnRecordingLockedChange(true); currentOnStart() }; true } } else disabled()
        }
    Box(
        modifier = semanticsModifier.pointerInput(enabled) {
            if (!enabled) return@pointerInput
            // Converted to pixels with the current density each time the coroutine starts.
            val cancelDistance = 88.dp.toPx()
            val lockDistance = 64.dp.toPx()
            awaitEachGesture {
                val down = awaitFirstDown()
                down.consume()
                // Any new press clears the hold hint.
                currentOnPressChanged(false)
                // While a locked recording runs, a tap sends it.
                if (currentIsRecording) {
                    // Only a completed release sends; a cancelled gesture yields null and sends
                    // nothing.
                    waitForUpOrCancellation()?.let {
                        it.consume()
                        currentOnSend()
                    }
                    return@awaitEachGesture
                }
                // The press sound and the enlarged scale come before the tap window is known.
                micPressPlayer.play(context)
                pressedScale.floatValue = 1.14f
                // A quick tap only shows the hold hint instead of starting a recording.
                val releasedEarly = withTimeoutOrNull(RECORDING_START_DELAY) {
                    waitForUpOrCancellation()
                    true
                } ?: false
                // True if the pointer lifted or was cancelled within 150 ms; a timeout yields
                // null, which becomes false and starts recording. For example, a release at 100 ms
                // shows the hint, while a press still down at 150 ms calls onStart.
                if (releasedEarly) {
                    pressedScale.floatValue = 1f
                    currentOnPressChanged(true)
                    return@awaitEachGesture
                }
                // The recording starts while the finger is still down; the loop then follows only
                // the pointer with the original id.
                currentOnStart()
                var locked = false
                var cancelled = false
                // Starts at the down time and is updated on every event, so it ends as the time of
                // the last event seen for that pointer.
                var releaseTime = down.uptimeMillis
                while (true) {
                    val event = awaitPointerEvent()
                    // If the pointer drops out of an event, the loop ends with neither flag set
                    // and the gesture counts as a release.
                    val change = event.changes.firstOrNull { it.id == down.id } ?: break
                    releaseTime = change.uptimeMillis
                    if (!change.pressed) {
                        change.consume()
                        break
                    }
                    val dx = change.position.x - down.position.x
                    val dy = change.position.y - down.position.y
                    // Offsets are measured from the first touch: 88 dp left cancels and 64 dp up
                    // locks. Cancel is checked first, so a diagonal move past both cancels.
                    if (dx <= -cancelDistance) { cancelled = true; break }
                    if (dy <= -lockDistance) { locked = true; break }
                }
                pressedScale.floatValue = 1f
                // The order is cancel, then lock, then too short, then send. For example, a
                // release 700 ms after the touch is under 1000, so it cancels and shows the hint;
                // a release at 1200 ms sends.
                when {
                    cancelled -> currentOnCancel()
                    // After locking, the finger may lift while recording goes on; the next press
                    // takes the currentIsRecording branch and sends.
                    locked -> currentOnRecordingLockedChange(true)
                    releaseTime - down.uptimeMillis < MIN_RECORDING_HOLD -> {
                        currentOnCancel()
                        currentOnPressChanged(true)
                    }
                    else -> currentOnSend()
                }
            }
        },
        contentAlignment = Alignment.Center,
    ) {
        // The icon becomes send only for a locked recording; during an unlocked hold it stays the
        // microphone.
        Icon(
            painter = painterResource(
                if (isRecording && recordingLocked) R.drawable.ai_send else R.drawable.ai_mic,
            ),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            tint = if (enabled) colors.white_fix else colors.grey3,
        )
    }
}

/**
 * Clipping comes before background so the fill is circular, and IconButton ignores clicks while
 * enabled is false.
 */
@Composable
private fun ComposerButton(
    modifier: Modifier,
    iconRes: Int,
    contentDescription: String,
    iconTint: Color,
    background: Color,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.clip(CircleShape).background(background),
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            modifier = Modifier.size(24.dp),
            tint = iconTint,
        )
    }
}
