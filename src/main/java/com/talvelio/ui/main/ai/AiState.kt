/*
 * Immutable state of one AI chat screen: conversation, progress, completion result, recording and
 * autoplay flags, and the optional history and report panels. AiViewModel replaces it through copy
 * and saves a trimmed version for restore.
 */
package com.talvelio.ui.main.ai

import com.talvelio.data.repository.LessonActivityResult
import com.talvelio.data.source.remote.api.AiCharacter
import com.talvelio.data.source.remote.api.AiMessage

data class AiState(
    val messages: List<AiMessage> = emptyList(),
    val characters: List<AiCharacter> = emptyList(),
    val suggestions: List<String> = emptyList(),
    val progress: Float = 0f,
    val busy: Boolean = false,
    val error: AiError? = null,
    val finished: Boolean = false,
    val completionSaved: Boolean = false,
    val result: LessonActivityResult? = null,
    val recording: Boolean = false,
    val autoplay: List<String> = emptyList(),
    val practice: Boolean = false,
    val history: AiHistory? = null,
    val canReportConversation: Boolean = false,
    val report: AiReportStatus? = null,
)
