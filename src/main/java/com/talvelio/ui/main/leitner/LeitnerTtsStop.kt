package com.talvelio.ui.main.leitner

/**
 * On stop, clears the speaking flag and, unless isWord is set, turns off the sentence playing
 * icon.
 */
internal suspend fun LeitnerFragment.handleTtsStop() {
    ttsIsSpeaking = false
    if (!isWord) updateIsPlayingSentenceIcon(false)
}
