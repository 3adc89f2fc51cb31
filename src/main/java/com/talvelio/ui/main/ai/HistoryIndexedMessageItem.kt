/*
 * Draws one chat message bubble for the item at an index, showing translations only in practice
 * mode and using an audio callback that toggles playback of a URL.
 */
package com.talvelio.ui.main.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.talvelio.data.source.remote.api.AiMessage

internal class HistoryIndexedMessageItem(
    private val items: List<AiMessage>,
    private val state: AiState,
    private val practice: Boolean,
    private val audio: AiAudio,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val message = items[index]
        // The first character whose id matches wins, and no match gives null.
        val speaker = state.characters.find { it.id == message.characterId }
        AiMessageBubble(
            message = message,
            character = speaker,
            showTranslations = practice,
            onAudio = remember(audio) { ToggleAudioAction(audio) },
        )
    }
}
