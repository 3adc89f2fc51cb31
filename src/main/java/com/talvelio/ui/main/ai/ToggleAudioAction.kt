/*
 * Passes each URL it receives straight to audio.toggle.
 */
package com.talvelio.ui.main.ai

internal class ToggleAudioAction(
    private val audio: AiAudio,
) : (String) -> Unit {
    override fun invoke(url: String) = audio.toggle(url)
}
