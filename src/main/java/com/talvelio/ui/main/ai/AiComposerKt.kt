/*
 * Turns one pointer press into a hold-to-record gesture. A press while already recording sends, a
 * quick release shows a hint, and a longer hold checks microphone permission and starts recording.
 * While the finger is held, its offset from the down point drives the scale value: sliding left
 * cancels, and sliding up locks recording on. Releasing an unlocked hold either cancels or sends,
 * depending on how long it lasted.
 */
package com.talvelio.ui.main.ai

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.core.content.ContextCompat
import kotlin.math.abs

private suspend fun AwaitPointerEventScope.awaitRecordingGesture(
    context: Context,
    cancelDistance: Float,
    lockDistance: Float,
    updateHint: State<(Boolean) -> Unit>,
    latestRecording: State<Boolean>,
    send: State<() -> Unit>,
    updateLocked: State<(Boolean) -> Unit>,
    start: State<() -> Unit>,
    cancel: State<() -> Unit>,
    scale: MutableFloatState,
) {
    val down = awaitFirstDown()
    down.consume()
    updateHint.value(false)
    if (latestRecording.value) {
        send.value()
        return
    }
    // A press released within the timeout counts as a short tap, not a recording.
    val upped = withTimeoutOrNull(150L) {
        waitForUpOrCancellation() != null
    }
    // A null result means the timeout expired with the finger still down; false means the press
    // was cancelled, which returns without showing the hint.
    if (upped != null) {
        if (upped) updateHint.value(true)
        return
    }
    val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
        PackageManager.PERMISSION_GRANTED
    updateLocked.value(!granted)
    start.value()
    if (!granted) return
    var locked = false
    var finished = false
    try {
        while (true) {
            val event = awaitPointerEvent()
            // If the original pointer is missing from an event, the loop stops, and the finally
            // block cancels unless the gesture was locked.
            val change = event.changes.find { it.id == down.id } ?: break
            val dx = change.position.x - down.position.x
            val dy = change.position.y - down.position.y
            // A mostly horizontal slide cancels, e.g. cancelDistance 100 with dx -120 and dy 10.
            if (!locked && dx <= -cancelDistance && abs(dx) > abs(dy)) {
                finished = true
                cancel.value()
                break
            }
            if (!locked && dy <= -lockDistance && abs(dy) > abs(dx)) {
                locked = true
                updateLocked.value(true)
                scale.floatValue = 1f
            } else if (!locked) {
                // Examples: dx -100 with cancelDistance 100 gives scale 0.5, and dy -50 with
                // lockDistance 100 gives 1.25.
                scale.floatValue = if (abs(dx) > abs(dy)) {
                    (1f + dx / (2f * cancelDistance)).coerceIn(0.5f, 1f)
                } else {
                    (1f - dy / (2f * lockDistance)).coerceIn(1f, 1.5f)
                }
            }
            change.consume()
            if (!change.pressed) {
                finished = true
                if (!locked) {
                    // Once locked, a release sends nothing here and only ends the loop.
                    if (change.uptimeMillis - down.uptimeMillis < 1_000L) {
                        updateHint.value(true)
                        cancel.value()
                    } else {
                        send.value()
                    }
                }
                break
            }
        }
    } finally {
        // An interrupted, unlocked gesture cancels the recording.
        scale.floatValue = 1f
        if (!finished && !locked) cancel.value()
    }
}
