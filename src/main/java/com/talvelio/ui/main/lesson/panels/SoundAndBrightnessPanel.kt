/*
 * Turns the whole area into a drag surface: a vertical drag on the left half changes brightness,
 * and on the right half changes volume, writing straight into the shared state model. A drag shows
 * the matching indicator, and ending the drag hides both. VerticalProgressView reads the same
 * MutableState the drag writes, so its number and bar redraw on every change.
 */
package com.talvelio.ui.main.lesson.panels

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvelio.R
import com.talvelio.ui.main.lesson.states.SoundBrightnessStateModel
import com.talvelio.ui.theme.AppTheme
import kotlin.ranges.coerceIn

/**
 * The short fade-in makes the indicator appear almost at once, while the long fade-out keeps it
 * visible briefly after the finger lifts.
 */
private const val ENTER_DELAY_MILLISECOND = 50
private const val EXIT_DELAY_MILLISECOND = 800

/**
 * Levels are stored on a 0..15 scale and multiplied by 255 / 15 = 17 while dragging, so one scroll
 * step is a seventeenth of a level.
 */
private const val MAX_SCROLL_VOLUME = 255
private const val SPEED_SCROLL = 3

@Composable
fun SoundAndBrightnessPanel(soundBrightnessStateModel: SoundBrightnessStateModel) {
    // Width in pixels, updated on each layout; the gesture callback reads it through the state
    // object, so the split point follows size changes without restarting the detector.
    val screenWidth = remember { mutableStateOf(0) }

    val soundEqualizerVisibility = remember { mutableStateOf(false) }
    val brightnessEqualizerVisibility = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned {
                screenWidth.value = it.size.width
            }
            .pointerInput(Unit) {
                // Upward drags give a negative y delta, so the sign is flipped to make up raise
                // the level; integer division truncates toward zero, so a per-event move under 3
                // px changes nothing.
                detectDragGestures(onDragEnd = {
                    soundEqualizerVisibility.value = false
                    brightnessEqualizerVisibility.value = false
                }, onDrag = { change, offset ->
                    val offsetY = -offset.y.toInt() / SPEED_SCROLL
                    // Left half of the screen controls brightness, right half controls volume.
                    // Values are kept on a 0..15 scale and scrolled on a 0..255 scale.
                    if (change.position.x.toInt() < screenWidth.value / 2) {
                        // Example: level 5 with a 30 px upward move gives offsetY 10, so 5 * 17 +
                        // 10 = 95, clamped to 0..255, then 95 / 17 ≈ 5.59; the clamp keeps levels
                        // within 0..15.
                        soundBrightnessStateModel.currentBrightness.value =
                            (soundBrightnessStateModel.currentBrightness.value.times(MAX_SCROLL_VOLUME / 15) + offsetY).coerceIn(
                                0f, 255f
                            ) / (MAX_SCROLL_VOLUME / 15)

                        // Only the touched side's indicator is shown, and it stays until onDragEnd
                        // clears both flags.
                        brightnessEqualizerVisibility.value = true
                    } else {
                        soundBrightnessStateModel.currentSoundVolume.value =
                            (soundBrightnessStateModel.currentSoundVolume.value.times(MAX_SCROLL_VOLUME / 15) + offsetY).coerceIn(
                                0f, 255f
                            ) / (MAX_SCROLL_VOLUME / 15)

                        soundEqualizerVisibility.value = true
                    }
                })
            }) {
        // Each indicator shares its visibility flag and level with the drag handler, so it
        // recomposes whenever the drag writes new values.
        VolumeProgressView(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 48.dp),
            brightnessEqualizerVisibility,
            soundBrightnessStateModel.currentBrightness,
            R.drawable.brightness
        )

        VolumeProgressView(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 48.dp),
            soundEqualizerVisibility,
            soundBrightnessStateModel.currentSoundVolume,
            R.drawable.volume_up
        )
    }
}

@Composable
private fun VerticalProgressView(
    progress: MutableState<Float>,
    iconRes: Int
) {
    // One shape is remembered and reused for the column, the track and the fill.
    val radiusCorner = remember { RoundedCornerShape(60) }

    Column(
        modifier = Modifier
            .clip(radiusCorner)
            .background(Color.Black.copy(alpha = 0.50f))
            .width(40.dp)
            .padding(
                vertical = 6.dp, horizontal = 3.dp
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The level is truncated for display, so 5.59 shows as 5.
        Text(
            text = progress.value.toInt().toString(), fontSize = 14.sp, color = Color.White
        )

        Spacer(modifier = Modifier.height(6.dp))

        // The track is rotated 180 degrees, so the fill, laid out from the top, appears to grow up
        // from the bottom.
        Box(
            modifier = Modifier
                .height(120.dp)
                .rotate(180f)
                .clip(radiusCorner)
                .background(AppTheme.colors.grey2)
                .width(7.dp),
        ) {
            // Fill height is the level as a fraction of 15: level 15 fills the track, level 0
            // shows no fill.
            Box(
                modifier = Modifier
                    .clip(radiusCorner)
                    .fillMaxHeight(progress.value / 15)
                    .fillMaxWidth()
                    .background(AppTheme.colors.white_fix),
            )
        }

        Spacer(modifier = Modifier.height(6.dp))

        Icon(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            tint = Color.White,
        )
    }
}

/**
 * Shows the indicator only while the flag is true, fading with the enter and exit durations
 * defined at the top.
 */
@Composable
private fun VolumeProgressView(
    modifier: Modifier,
    visible: MutableState<Boolean>,
    progress: MutableState<Float>,
    iconRes: Int
) {
    AnimatedVisibility(
        visible = visible.value,
        modifier = modifier
            .wrapContentSize()
            .clip(RoundedCornerShape(50)),
        enter = fadeIn(animationSpec = tween(durationMillis = ENTER_DELAY_MILLISECOND)),
        exit = fadeOut(animationSpec = tween(durationMillis = EXIT_DELAY_MILLISECOND)),
    ) {
        VerticalProgressView(progress, iconRes)
    }
}
