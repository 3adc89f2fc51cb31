/*
 * Shows a media3 video inside Compose as a `PlayerView` with its built-in controls off, on a black
 * background filling the width. The three sizing parameters choose both the Compose height
 * modifier and the view's resize mode. Each measured height in pixels is passed to
 * `onHeightSizeChange`.
 */
package com.talvelio.ui.main.lesson.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.ForwardingPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

@Composable
fun VideoPlayerView(
    player: ForwardingPlayer?,
    wrapContentHeight: Boolean = false,
    fillMaxHeight: Boolean = false,
    height: Dp = 0.dp,
    onHeightSizeChange: (height: Int) -> Unit
) {

    val context = LocalContext.current
    // `fillMaxHeight` takes precedence over `wrapContentHeight`. If both are false, the fixed
    // `height` is used, and its default of 0.dp gives zero height.
    val customSizeModifier = if (fillMaxHeight) {
        Modifier.fillMaxHeight()
    } else if (wrapContentHeight) {
        Modifier.wrapContentHeight()
    } else {
        Modifier.height(height)
    }

    // This depends only on `wrapContentHeight`, so with both flags true the height fills the
    // parent while the video keeps a fixed width.
    val resizeMode = if (wrapContentHeight) {
        AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
    } else {
        AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
    }
    val finalModifier = customSizeModifier
        .background(Color.Black)
        .fillMaxWidth()
        .onSizeChanged {
            onHeightSizeChange(it.height)
        }

    AndroidView(
        modifier = finalModifier,
        factory = {
            PlayerView(context).apply {
                // The view is built once in `factory`, so these settings keep their first values
                // even when `wrapContentHeight` later changes.
                useController = false
                this.resizeMode = resizeMode
            }
        },
        update = {
            it.player = player
        }
    )
}
