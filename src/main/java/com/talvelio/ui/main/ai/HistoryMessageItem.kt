/*
 * Draws the message at an index as a plain bubble with no character and no translations, and with
 * an audio callback that ignores any URL it gets.
 */
package com.talvelio.ui.main.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.talvelio.data.source.remote.api.AiMessage

internal class HistoryMessageItem(
    private val items: List<AiMessage>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val message = items[index]
        AiMessageBubble(message = message, character = null, showTranslations = false, onAudio = IgnoreText)
    }
}
