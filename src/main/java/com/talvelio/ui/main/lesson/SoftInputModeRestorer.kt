package com.talvelio.ui.main.lesson

import android.view.Window

import androidx.compose.runtime.DisposableEffectResult

/**
 * Restores the window's original soft input mode when the effect is disposed.
 */
class SoftInputModeRestorer(private val window: Window, private val originalMode: Int) : DisposableEffectResult {
    /**
     * Runs on effect disposal, putting back the mode captured before the change.
     */
    override fun dispose() { window.setSoftInputMode(originalMode) }
}
