/*
 * Plays a list of audio URLs one at a time, using a fresh MediaPlayer for each. play keeps only
 * the https entries, and playNext takes the head of the queue and prepares it asynchronously. Each
 * listener checks that its player is still the current one, so late callbacks from a released
 * player are ignored. Completion, errors and setup exceptions all move on to the next URL until
 * the queue is empty.
 */
package com.talvelio.ui.main.ai

import android.media.AudioAttributes
import android.media.MediaPlayer

/** Plays a queue of https audio URLs one after another. */
class AiAudio {
    private var player: MediaPlayer? = null
    private var playingUrl: String? = null

    private var queued: List<String> = emptyList()

    /**
     * Speed is only pushed to the player once it is prepared. Before that, the prepared listener
     * applies it.
     */
    private var prepared = false
    var speed: Float = 1f
        set(value) {
            field = value
            if (prepared) player?.let(::applySpeed)
        }

    fun play(urls: List<String>) {
        // An empty list returns early and leaves any current playback running. A list whose
        // entries are all non-https stops playback instead.
        if (urls.isEmpty()) return
        stop()
        queued = urls.filter { it.startsWith("https://") }
        playNext()
    }

    fun toggle(url: String) {
        // The same URL stops playback. Any other URL replaces the whole queue with that one entry.
        if (url == playingUrl) stop() else play(listOf(url))
    }

    fun stop() {
        queued = emptyList()
        releasePlayer()
    }

    private fun releasePlayer() {
        player?.release()
        player = null
        playingUrl = null
        prepared = false
    }

    private fun playNext() {
        releasePlayer()
        // Each call drops one entry, so the chain of calls ends once the queue is empty.
        val next = queued.firstOrNull() ?: return
        queued = queued.drop(1)
        val instance = MediaPlayer().also {
            player = it
            playingUrl = next
        }
        // If setDataSource or any other setup step throws, this URL is skipped and the next one is
        // tried.
        try {
            instance.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            instance.setDataSource(next)
            instance.setOnPreparedListener {
                if (it === player) {
                    prepared = true
                    applySpeed(it)
                    it.start()
                }
            }
            // Move on to the next queued URL once the current one finishes.
            instance.setOnCompletionListener { done ->
                if (done === player) playNext()
            }
            instance.setOnErrorListener { errored, _, _ ->
                if (errored === player) playNext()
                // Returning true marks the error as handled, so MediaPlayer does not also fire the
                // completion listener.
                true
            }
            instance.prepareAsync()
        } catch (_: Exception) {
            playNext()
        }
    }

    private fun applySpeed(player: MediaPlayer) {
        // Any failure here is swallowed, and the player keeps its previous speed.
        runCatching { player.playbackParams = player.playbackParams.setSpeed(speed) }
    }
}
