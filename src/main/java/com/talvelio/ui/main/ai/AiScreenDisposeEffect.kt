/*
 * Serves as the result of a disposable effect: on dispose it detaches the lifecycle observer,
 * stops audio, aborts the recorder and resets the view model's recording flag to false.
 */
package com.talvelio.ui.main.ai

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.talvelio.ui.main.lesson.activity.SpeechRecorder

internal class AiScreenDisposeEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val audio: AiAudio,
    private val recorder: SpeechRecorder,
    private val viewModel: AiViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        audio.stop()
        recorder.abort()
        viewModel.setRecording(false)
    }
}
