package com.talvelio.ui.main.leitner

/**
 * Marks TTS as not speaking and, unless isWord is set, turns off the sentence playing icon.
 */
internal suspend fun LeitnerFragment.handleTtsDone() {
    ttsIsSpeaking = false
    if (!isWord) updateIsPlayingSentenceIcon(false)
}
