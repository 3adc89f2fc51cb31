/*
 * Plays one sentence clip from the player. When the player becomes ready, it seeks to the start,
 * plays, and schedules a stop after the clip's length, turning the fragment's playing icon on and
 * off.
 */
package com.talvelio.ui.main.leitner

import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.talvelio.data.models.SentencePlayDataModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SentencePlaybackListener(
    private val sentencePlayData: SentencePlayDataModel,
    private val fragment: LeitnerFragment,
    private val simpleExoPlayer: SimpleExoPlayer
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        if (playbackState == Player.STATE_READY) {
            var startPosition = sentencePlayData.startPosition
            // A position beyond a known duration is divided by 1000: with duration 8000, a start
            // of 12000 becomes 12.
            if (1L <= simpleExoPlayer.duration && simpleExoPlayer.duration < startPosition) {
                startPosition /= 1000
            }
            var endPosition = sentencePlayData.endPosition
            if (1L <= simpleExoPlayer.duration && simpleExoPlayer.duration < endPosition) {
                endPosition /= 1000
            }
            fragment.updateIsPlayingSentenceIcon(true)
            simpleExoPlayer.seekTo(startPosition)
            simpleExoPlayer.play()
            // Cancelling the previous stop job keeps an earlier clip's timer from cutting this one
            // short. The stop waits the clip span plus 400 ms.
            fragment.sentencePlayerScope?.cancel()
            fragment.sentencePlayerScope = fragment.lifecycleScope.launch {
                delay(endPosition - startPosition + 400)
                simpleExoPlayer.stop()
                fragment.updateIsPlayingSentenceIcon(false)
            }
            // Removing the listener here means only the first ready state is handled.
            simpleExoPlayer.removeListener(this)
        }
    }
}
