/*
 * Draws a lesson's bottom player panel, which animates between a 48dp collapsed bar and a 120dp
 * expanded panel. It reads playback, repeat, auto-scroll, seek and expansion state from the shared
 * MediaPlayerStateModel and writes the expansion flag, seek position and repeat mode straight back
 * into it. Playback commands go out through the playerAction callback, and auto-scroll changes go
 * through onScrollModeChange. Taps, or any vertical scroll on the bar, expand the panel. A
 * downward swipe on the panel or a tap on its top strip collapses it. Which controls are shown
 * depends on the animated height, not on the flag, so the full controls appear partway through the
 * animation.
 */
package com.talvelio.ui.main.lesson.panels

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.talvelio.R
import com.talvelio.data.enums.PlayerAction
import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.ui.main.lesson.states.MediaPlayerStateModel
import com.talvelio.ui.main.lesson.views.BufferLoadingView
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.appSettingManager.ScrollMode

import unnamed.clickableWithoutRipple

/**
 * The caller owns the time strings and the buffering flag and passes them in as State objects.
 * Reading them here makes the panel recompose when they change. Every user command leaves through
 * one of the two callbacks.
 */
@Composable
fun PlayerControllerPanel(
    model: MediaPlayerStateModel,
    currentTimeState: State<String>, durationTimeState: State<String>,
    isLessonBuffering: State<Boolean>,
    playerAction: (PlayerAction) -> Unit,
    onScrollModeChange: (ScrollMode) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Time strings longer than TIMER_TEXT_CHARACTERS_COUNT get a wider slot. For example, a
    // five-character string like "12:34" gets 40dp, and a seven-character string like "1:02:03"
    // gets 48dp. This keeps the text from wrapping once playback passes an hour.
    val currentTimeWhiteSpace = if (currentTimeState.value.length > TIMER_TEXT_CHARACTERS_COUNT) 48.dp else 40.dp
    val durationWhiteSpace = if (durationTimeState.value.length > TIMER_TEXT_CHARACTERS_COUNT) 48.dp else 40.dp
    val playPauseIcon = if (model.isPlayingState.value) R.drawable.lesson_pause else R.drawable.lesson_play
    // Any repeat mode other than OFF is tinted blue, so the active state stands out.
    val repeatModeTint = if (model.repeatModeState.value == RepeatModeEnum.OFF) AppTheme.colors.icon2 else AppTheme.colors.systemColorBlue
    // These whens are exhaustive with no else branch. Adding a value to RepeatModeEnum or
    // ScrollMode will not compile until an icon is mapped here.
    val repeatModeIcon = when (model.repeatModeState.value) {
        RepeatModeEnum.LESSON -> R.drawable.ic_repeat_one
        RepeatModeEnum.SENTENCE -> R.drawable.ic_repeat_sentence
        RepeatModeEnum.OFF -> R.drawable.ic_repeat_disable
    }
    val autoScrollModeIcon = when (model.autoScrollModeState.value) {
        ScrollMode.KEEP_IN_CENTER -> R.drawable.ic_scroll_center
        ScrollMode.KEEP_IN_SCREEN -> R.drawable.ic_scroll_screen
        ScrollMode.OFF -> R.drawable.ic_scroll_off
    }
    // The height eases over 500ms toward 120dp when the model flag is set and toward 48dp when it
    // is cleared. The empty string is only the animation label.
    val bottomPanelHeight by animateDpAsState(
        targetValue = if (model.bottomPanelIsExpanded.value) 120.dp else 48.dp,
        animationSpec = tween(durationMillis = 500), "",
    )
    // Full controls are shown once the expanding animation passes the collapsed size
    val showFullControllerFeatures = remember {
        // Reading the delegated animated height inside derivedStateOf tracks it, so the body
        // recomposes only when the boolean flips, not on every animation frame. With 60dp as the
        // threshold, expanding from 48dp switches on the full layout after 12 of the 72dp of
        // travel. Collapsing switches it off once the height drops below 60dp.
        derivedStateOf {
            bottomPanelHeight > 60.dp
        }
    }

    // The column's height follows the animation while its children keep fixed sizes, so the clip
    // hides whatever does not yet fit. The column's own tap always expands. Its scrollable is what
    // lets a swipe collapse the panel.
    Column(
        modifier = Modifier.height(bottomPanelHeight)
            .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
            .background(Color.Transparent).focusable(true)
            .clickableWithoutRipple { model.bottomPanelIsExpanded.value = true }
            .scrollable(
                state = rememberScrollableState { consumed ->
                    // Swiping down collapses the panel
                    if (consumed > 0) {
                        // A positive vertical delta means a downward drag. Any amount of it
                        // collapses the panel, and upward deltas are ignored here.
                        model.bottomPanelIsExpanded.value = false
                    }
                    // The delta is reported as fully consumed, so the gesture is not passed on as
                    // unconsumed scroll.
                    consumed
                },
                orientation = Orientation.Vertical,
            ),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
    ) {

        // The 32dp strip plus the 24dp slider row plus the 64dp button row add up to exactly the
        // 120dp expanded target. Changing any of these heights without changing the target would
        // clip or leave a gap. Tapping the strip collapses the panel.
        if (showFullControllerFeatures.value) {
            Spacer(modifier = Modifier.fillMaxWidth().height(32.dp).background(AppTheme.colors.whiteFlexible)
                .clickableWithoutRipple { model.bottomPanelIsExpanded.value = false })
        }

        // The time, slider and duration are forced into left-to-right order, so they keep the same
        // arrangement whatever the locale's layout direction is.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            // This row is 24dp as the slider row when expanded, and it takes up the whole 48dp bar
            // when collapsed. Its scrollable expands the panel on a scroll in either direction,
            // and the tap handler does the same.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .height(if (showFullControllerFeatures.value) 24.dp else 48.dp)
                    .background(AppTheme.colors.whiteFlexible)
                    .padding(start = if (model.bottomPanelIsExpanded.value)16.dp else 4.dp, end = 16.dp)
                    .scrollable(
                        state = rememberScrollableState { consumed ->
                            model.bottomPanelIsExpanded.value = true
                            consumed
                        },
                        orientation = Orientation.Vertical,
                    ).clickableWithoutRipple { model.bottomPanelIsExpanded.value = true },
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top,
            ) {
                // In the expanded layout the current time sits left of the slider. In the
                // collapsed layout this slot holds the play/pause control followed by "current /
                // duration" and a small gap.
                if (showFullControllerFeatures.value) {
                    Text(
                        modifier = Modifier.width(currentTimeWhiteSpace).align(Alignment.CenterVertically),
                        textAlign = TextAlign.Start, text = currentTimeState.value, style = AppTheme.typography.faSubtitle2CharacterStyle
                    )
                } else {
                    // While the lesson is buffering, the loading view takes the play/pause
                    // button's place, so playback cannot be toggled until buffering ends.
                    if (isLessonBuffering.value)
                        BufferLoadingView(color = AppTheme.colors.black_fix)
                    else
                        Image(
                            modifier = Modifier.size(36.dp)
                                .align(Alignment.CenterVertically)
                                .clickableWithoutRipple { playerAction.invoke(PlayerAction.PlayPause) },
                            painter = painterResource(playPauseIcon), contentDescription = "PlayPause",
                            colorFilter = ColorFilter.tint(AppTheme.colors.blackFlexible)
                        )

                    // Each collapsed time label is also a tap target for expanding, so taps
                    // anywhere on the compact bar open the panel.
                    Text(
                        modifier = Modifier.width(currentTimeWhiteSpace).align(Alignment.CenterVertically).clickableWithoutRipple { model.bottomPanelIsExpanded.value = true },
                        textAlign = TextAlign.End, text = currentTimeState.value, style = AppTheme.typography.faSubtitle2CharacterStyle
                    )

                    Text(
                        modifier = Modifier.align(Alignment.CenterVertically).padding(horizontal = 4.dp)
                            .clickableWithoutRipple { model.bottomPanelIsExpanded.value = true },
                        textAlign = TextAlign.Center, text = "/", style = AppTheme.typography.faSubtitle2CharacterStyle
                    )

                    Text(
                        modifier = Modifier.width(durationWhiteSpace).align(Alignment.CenterVertically)
                            .clickableWithoutRipple { model.bottomPanelIsExpanded.value = true },
                        textAlign = TextAlign.Start, text = durationTimeState.value, style = AppTheme.typography.faSubtitle2CharacterStyle
                    )

                    Spacer(modifier = Modifier.width(8.dp))
                }

                // The slider needs both the flag and the height threshold. The progress bar shows
                // whenever the flag is false. So right after expanding starts, this slot stays
                // empty until the height passes 60dp. Right after collapsing starts, the progress
                // bar appears at once while the full layout is still fading out.
                if (model.bottomPanelIsExpanded.value) {
                    if (showFullControllerFeatures.value) {
                        // On each change, the model's progress is written first and then
                        // SlideChange is sent. This makes the bar follow the finger at once
                        // instead of waiting for the player to report a new position.
                        Slider(modifier = Modifier.background(AppTheme.colors.whiteFlexible)
                            .height(24.dp).weight(1f),
                            value = model.seekBarProgressState.value,
                            onValueChange = { sliderPosition ->
                                model.seekBarProgressState.value = sliderPosition
                                playerAction.invoke(PlayerAction.SlideChange(sliderPosition))
                            },
                            interactionSource = interactionSource,
                            valueRange = 0f..model.seekBarMaxState.value,
                            colors = SliderDefaults.colors(
                                    // No thumb is drawn: the bar shows progress only.
                                    thumbColor = Color.Transparent,
                                    activeTrackColor = AppTheme.colors.grey1,
                                    inactiveTrackColor = AppTheme.colors.border
                                ),
                        )
                    }
                } else {
                    // Progress is normalised to 0..1 against the maximum. For example, 30 out of
                    // 120 gives 0.25. When both values are zero, the division gives NaN, and the
                    // indicator below draws 0 instead.
                    val seekBarProgressVal = model.seekBarProgressState.value / model.seekBarMaxState.value
                    Column(modifier = Modifier.fillMaxHeight().background(AppTheme.colors.whiteFlexible)
                        .weight(1f),
                        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        LinearProgressIndicator(
                            progress = if (seekBarProgressVal.isNaN()) 0f else seekBarProgressVal,
                            modifier = Modifier.clip(RoundedCornerShape(5.dp)),
                            color = AppTheme.colors.grey1,
                            backgroundColor = AppTheme.colors.border
                        )
                    }
                }

                // In the expanded layout the total duration sits right of the slider, in the same
                // width slot the collapsed layout uses.
                if (showFullControllerFeatures.value) {
                    Text(
                        modifier = Modifier.width(durationWhiteSpace).align(Alignment.CenterVertically),
                        textAlign = TextAlign.End, text = durationTimeState.value, style = AppTheme.typography.faSubtitle2CharacterStyle
                    )
                }
            }
        }

        // The second row holds the transport buttons, which exist only in the full layout.
        // Equal-weight spacers between them spread the buttons evenly across the width.
        if (showFullControllerFeatures.value) {

            Row(
                modifier = Modifier.fillMaxWidth().height(64.dp)
                    .background(AppTheme.colors.whiteFlexible).padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
            ) {

                Image(modifier = Modifier.size(48.dp).align(Alignment.CenterVertically)
                        .clickableWithoutRipple {
                            // A tap cycles the mode LESSON → SENTENCE → OFF → LESSON. For example,
                            // a tap while OFF sets LESSON, which shows the repeat-one icon with
                            // the blue tint. The model is updated before dispatch, so
                            // ChangeRepeatMode carries the new mode.
                            model.repeatModeState.value = when (model.repeatModeState.value) {
                                RepeatModeEnum.LESSON -> RepeatModeEnum.SENTENCE
                                RepeatModeEnum.SENTENCE -> RepeatModeEnum.OFF
                                RepeatModeEnum.OFF -> RepeatModeEnum.LESSON
                            }
                            playerAction.invoke(PlayerAction.ChangeRepeatMode(model.repeatModeState.value))
                        },
                    painter = painterResource(repeatModeIcon),
                    contentDescription = "Repeat", colorFilter = ColorFilter.tint(repeatModeTint),
                )
                Spacer(Modifier.weight(1f))

                Image(
                    modifier = Modifier.size(48.dp).align(Alignment.CenterVertically)
                        .clickableWithoutRipple { playerAction.invoke(PlayerAction.SkipToNextSentence) },
                    painter = painterResource(R.drawable.lesson_next),
                    contentDescription = "Next", colorFilter = ColorFilter.tint(AppTheme.colors.blackFlexible)
                )
                Spacer(Modifier.weight(1f))

                // The same buffering swap as in the collapsed bar also applies to the large
                // play/pause button.
                if (isLessonBuffering.value)
                    BufferLoadingView(color = AppTheme.colors.black_fix)
                else
                    Image(
                        modifier = Modifier.size(48.dp).align(Alignment.CenterVertically)
                            .clickableWithoutRipple { playerAction.invoke(PlayerAction.PlayPause) },
                        painter = painterResource(if (model.isPlayingState.value) R.drawable.lesson_pause else R.drawable.lesson_play),
                        contentDescription = "PlayPause", colorFilter = ColorFilter.tint(AppTheme.colors.blackFlexible)
                    )
                Spacer(Modifier.weight(1f))

                Image(
                    modifier = Modifier.size(48.dp).align(Alignment.CenterVertically)
                        .clickableWithoutRipple { playerAction.invoke(PlayerAction.SkipToPreviousSentence) },
                    painter = painterResource(R.drawable.lesson_prev),
                    contentDescription = "Previous", colorFilter = ColorFilter.tint(AppTheme.colors.blackFlexible)
                )
                Spacer(Modifier.weight(1f))

                Image(
                    modifier = Modifier.size(48.dp).align(Alignment.CenterVertically)
                        .clickableWithoutRipple {
                            // A tap cycles KEEP_IN_CENTER → KEEP_IN_SCREEN → OFF → KEEP_IN_CENTER.
                            // Unlike the repeat button, this handler does not write to the model.
                            // The icon changes only when autoScrollModeState itself is updated in
                            // response to the callback.
                            val newMode = when (model.autoScrollModeState.value) {
                                ScrollMode.KEEP_IN_CENTER -> ScrollMode.KEEP_IN_SCREEN
                                ScrollMode.KEEP_IN_SCREEN -> ScrollMode.OFF
                                ScrollMode.OFF -> ScrollMode.KEEP_IN_CENTER
                            }
                            onScrollModeChange.invoke(newMode)
                        },
                    painter = painterResource(autoScrollModeIcon),
                    contentDescription = ""
                )
            }
        }

    }
}

/**
 * Time strings up to this many characters fit in the narrow 40dp slot. Anything longer switches to
 * the 48dp width.
 */
private const val TIMER_TEXT_CHARACTERS_COUNT = 5
