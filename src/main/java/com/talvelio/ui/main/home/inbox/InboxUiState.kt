/*
 * Models the inbox screen as loading, failed, or loaded with its list of inbox items.
 */
package com.talvelio.ui.main.home.inbox

import com.talvelio.data.source.remote.responses.InboxItem

sealed interface InboxUiState {
    data class Loaded(val items: List<InboxItem>) : InboxUiState
    data object Failed : InboxUiState
    data object Loading : InboxUiState
}
