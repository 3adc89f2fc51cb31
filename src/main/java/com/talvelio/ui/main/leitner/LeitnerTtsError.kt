package com.talvelio.ui.main.leitner

/**
 * Handles a TTS error like completion: the speaking flag is cleared and, unless isWord is set, the
 * sentence icon is turned off.
 */
internal suspend fun LeitnerFragment.handleTtsError() {
    ttsIsSpeaking = false
    if (!isWord) updateIsPlayingSentenceIcon(false)
}
