package com.talvelio.ui.main.leitner

/**
 * Marks TTS as speaking and, unless isWord is set, shows the sentence playing icon.
 */
internal suspend fun LeitnerFragment.handleTtsStart() {
    ttsIsSpeaking = true
    if (!isWord) updateIsPlayingSentenceIcon(true)
}
