package com.talvelio.ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/**
 * The popup is anchored at the top center and shifted by offset; the default transitions slide it
 * by its own full height.
 */
@Composable
fun AnimatedPopup(
    offset: IntOffset = IntOffset(x = 0, y = 0),
    onDismissRequest: (() -> Unit)? = null,
    enter: EnterTransition = slideInVertically { -it },
    exit: ExitTransition = slideOutVertically { -it },
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // MutableTransitionState initialized as false so we can animate on enter
    val visibleState = remember {
        MutableTransitionState(false)
    }

    // Marks that a dismissal was requested, so the first composition, where target and current are
    // both still false before the enter starts, does not count as a finished exit and fire
    // onDismissRequest at once.
    val dismissed = remember { mutableStateOf(false) }

    // If targetState is false and currentState is false, we know an exit animation has finished.
    // We can then properly clean up this composable.
    // Note that we rely on a state that we manually update instead of
    // `transition.currentState == EnterExitState.PostExit` to determine when an exit has finished.
    // This is because of the fact that the state gets updated during composition, and if we relied on that,
    // the popup might be removed from the composition before the user had a chance to see it
    // disappear.
    if (!visibleState.targetState && !visibleState.currentState && dismissed.value) {
        // The Popup is no longer composed here, so it leaves the screen; the dismissed state stays
        // remembered, so it does not reopen on its own.
        onDismissRequest?.invoke()
    } else {
        LaunchedEffect(Unit) {
            // Runs after the first composition, so the content animates in from hidden.
            visibleState.targetState = true
        }
        Popup(
            alignment = Alignment.TopCenter,
            offset = offset,
            onDismissRequest = {
                dismissed.value = true
                visibleState.targetState = false
            },
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress = true
            )
        ) {
            AnimatedVisibility(
                visibleState = visibleState,
                enter = enter,
                exit = exit,
                content = content
            )
        }
    }
}
