/*
 * Releases a SoundPool when its Compose effect is disposed, after clearing the load listener.
 */
package com.talvelio.ui.main.lesson.activity

import android.media.SoundPool

import androidx.compose.runtime.DisposableEffectResult

class SoundPoolDisposable(
    private val pool: SoundPool,
) : DisposableEffectResult {

    override fun dispose() {
        pool.setOnLoadCompleteListener(null)
        // After release the pool can no longer load or play sounds, so it must not be reused.
        pool.release()
    }
}
