/*
 * Holds the state of a question history as an immutable value: the selected summary, the loaded
 * questions and messages, the paging position, flags for loading, errors and sending, and the text
 * of a failed message.
 */
package com.talvelio.ui.main.ai

import com.talvelio.data.source.remote.api.AiMessage
import com.talvelio.data.source.remote.api.AiQuestionSummary

data class AiHistory(
    val selected: AiQuestionSummary? = null,
    val questions: List<AiQuestionSummary> = emptyList(), val messages: List<AiMessage> = emptyList(),
    val page: Int = 0, val hasMore: Boolean = false, val loading: Boolean = false,
    val error: Boolean = false, val sending: Boolean = false, val failedMessage: String? = null,
)
