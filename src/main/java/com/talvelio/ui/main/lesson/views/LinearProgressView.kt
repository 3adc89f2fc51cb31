/*
 * Draws a horizontal progress bar with rounded ends whose filled part animates to a new width when
 * the percent value changes. A fixed-height outer box stacks a full-size track under a fill box,
 * and the fill's width fraction comes from the animated value. Layout direction is forced
 * left-to-right so the fill grows from the left edge in every locale.
 */
package com.talvelio.ui.main.lesson.views

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * A progress of 40 becomes a target of 0.4, which the animation reaches over 1000 ms after a 100
 * ms delay.
 */
@Composable
fun LinearRoundProgressView(
    height: Dp,
    cornerRadius: Dp,
    trackColor: Color,
    progressColor: Color,
    progress: Float
) {
    // progress is given in percent
    val animatedProgress by animateFloatAsState(
        targetValue = (progress / 100),
        animationSpec = tween(durationMillis = 1000, delayMillis = 100, easing = LinearOutSlowInEasing)
    )

    // Without this override, a right-to-left locale would start the fill at the right edge.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
        ) {
            // The track is drawn first, so the fill drawn after it sits on top.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(cornerRadius))
                    .background(trackColor)
            )
            // The fill width is a fraction of the outer box, so 0.4 fills 40 percent, and the same
            // corner radius rounds both of its ends.
            Box(
                modifier = Modifier
                    .fillMaxWidth(animatedProgress)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(cornerRadius))
                    .background(progressColor)
                    .animateContentSize()
            )
        }
    }
}
