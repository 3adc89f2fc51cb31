package com.talvelio.ui.main.lesson.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState

import com.talvelio.data.repository.InteractiveContent

/**
 * Closes an open tip session once its completion has reached the saved state.
 */
@Composable
internal fun TipSessionEffect(
    tipSession: InteractiveContent.Tip?,
    completion: ActivityViewModel.Completion?,
    onClose: () -> Unit
) {
    val completionState = rememberUpdatedState(completion)
    val latestClose = rememberUpdatedState(onClose)
    // Restarts when the tip session or its completion changes, so the tip closes once saving
    // ends. The updated states give the latest completion and callback; a null session never
    // closes.
    LaunchedEffect(tipSession, completion) {
        if (tipSession == null) return@LaunchedEffect
        if (completionState.value is ActivityViewModel.Completion.Saved) latestClose.value()
    }
}
