package com.talvelio.ui.main.ai

import android.content.Context
import android.media.AudioManager

/**
 * Short press sound for the composer's microphone button: the system key-click effect, played at
 * the user's touch-sound volume.
 */
internal class MicPressPlayer {
    fun play(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK)
    }
}

internal val micPressPlayer = MicPressPlayer()
