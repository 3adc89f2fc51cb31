/*
 * Renders the AI chat's bottom sheets: a dashed button that opens suggestions, a sheet listing
 * suggested answers, and a playback-speed sheet with a slider, step buttons and preset chips. Both
 * sheets are built on AiModalSheet. AiModalSheet shows itself on first composition and calls
 * onDismiss once the sheet has been visible and is hidden again. Speed is not stored here. The
 * speed sheet displays the value it is given and reports every change to onSpeedChange: slider and
 * step values are rounded to tenths and kept within speedRange, and presets are passed as they
 * are.
 */
package com.talvelio.ui.main.ai

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.rememberSliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvelio.R
import com.talvelio.data.enums.AppThemeEnum
import com.talvelio.ui.component.RoundedButton
import com.talvelio.ui.main.lesson.activity.questionTextDirection
import com.talvelio.ui.theme.AppTheme
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import unnamed.clickableWithoutRipple

private suspend fun hideSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}

private val suggestionShape = RoundedCornerShape(10.dp)
/**
 * Slider bounds and the clamp range used by roundAiSpeed. With 14 steps the slider has 16 stops,
 * 0.1 apart (1.5 / 15).
 */
private val speedRange = 0.5f..2f
/**
 * Chips in the speed sheet. 0.75 and 1.25 are not tenths, so the slider and step buttons never
 * produce them; they are reached only by tapping their chip.
 */
private val speedPresets = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f)

/**
 * Dashed, rounded button that opens the suggestions. The whole row, including its horizontal
 * padding, is the tap target, because the click modifier comes before the padding.
 */
@Composable
fun AiSuggestedAnswersButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    val colors = AppTheme.colors
    val dark = colors.appTheme == AppThemeEnum.DARK
    val background = if (dark) Color(0xFF252B31) else Color(0xFFE2F0FF)
    Row(
        modifier = modifier
            .heightIn(min = 48.dp)
            .clip(suggestionShape)
            .background(background)
            .drawBehind {
                // The stroke is inset by half its width so the full line stays inside the clipped
                // rounded shape instead of being cut in half at the edge. The dash pattern is 10
                // px on and 10 px off, in pixels rather than dp.
                val stroke = 1.dp.toPx()
                drawRoundRect(
                    color = colors.primaryMain,
                    topLeft = Offset(stroke / 2, stroke / 2),
                    size = Size(size.width - stroke, size.height - stroke),
                    cornerRadius = CornerRadius(10.dp.toPx(), 10.dp.toPx()),
                    style = Stroke(width = stroke, pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f)))
                )
            }
            .clickableWithoutRipple(role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.ai_suggestions),
            color = colors.primaryMain,
            fontSize = 12.sp,
            lineHeight = 19.sp,
            fontFamily = aiPersianFont,
            fontWeight = FontWeight.Medium
        )
        Icon(
            painter = painterResource(R.drawable.ai_suggestion_bulb),
            contentDescription = null,
            tint = colors.primaryMain
        )
    }
}

/**
 * Shows the suggested answers as read-only text in a scrollable sheet. Tapping an answer does
 * nothing; the continue button only closes the sheet, after which AiModalSheet calls onDismiss.
 */
@Composable
fun AiSuggestedAnswersSheet(
    answers: List<String>,
    onDismiss: () -> Unit
) {
    val colors = AppTheme.colors
    AiModalSheet(
        color = aiSheetColor(),
        onDismiss = onDismiss
    ) { close ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            // Fixed-height header. A short divider acts as the drag handle at the top, and the
            // title is centred and cut to one line.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .padding(horizontal = 16.dp)
            ) {
                Divider(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 8.dp)
                        .width(24.dp),
                    color = colors.border,
                    thickness = 2.dp
                )
                Text(
                    text = stringResource(R.string.ai_try_suggestion),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth(),
                    color = colors.grey1,
                    fontSize = 15.sp,
                    lineHeight = 24.sp,
                    fontFamily = aiPersianFont,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Divider(color = colors.border)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each answer uses the Persian font when questionTextDirection reports
                // right-to-left and the English font otherwise. TextDirection.Content lets each
                // paragraph's direction follow its own characters.
                answers.forEach { answer ->
                    val rtl = questionTextDirection(answer) == LayoutDirection.Rtl
                    Text(
                        text = answer,
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(1.dp, colors.border, suggestionShape)
                            .padding(16.dp),
                        color = colors.grey1,
                        fontSize = 14.sp,
                        lineHeight = 22.sp,
                        fontFamily = if (rtl) aiPersianFont else aiEnglishFont,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Start,
                        style = TextStyle(textDirection = TextDirection.Content)
                    )
                }
                Spacer(Modifier.height(8.dp))
                // close is the callback supplied by AiModalSheet. It animates the sheet away, and
                // the visibility effect there then invokes onDismiss.
                RoundedButton(
                    text = stringResource(R.string.ai_continue_conversation),
                    onClicked = close
                )
            }
        }
    }
}

/**
 * Stateless speed picker: it renders speed and reports changes. The caller must store the new
 * value and pass it back, or the label, slider and chips will not move.
 */
@Composable
fun AiPlaybackSpeedSheet(
    speed: Float,
    onSpeedChange: (Float) -> Unit,
    onDismiss: () -> Unit
) {
    val colors = AppTheme.colors
    val speedLabel = stringResource(R.string.ai_speed)
    val presetBackground = if (colors.appTheme == AppThemeEnum.DARK) {
        Color(0xFF1B1C1E)
    } else {
        colors.bgColor
    }
    // The sheet itself is transparent. The Column below draws an inset card with 8 dp margins and
    // 5 dp corners, so the panel floats away from the screen edges.
    AiModalSheet(
        color = Color.Transparent,
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(5.dp))
                .background(aiSheetColor())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Shows one decimal with Locale.ROOT, so the separator is always a dot; a speed of
            // 0.75 displays as "0.8X".
            Text(
                text = String.format(Locale.ROOT, "%.1fX", speed),
                modifier = Modifier.padding(bottom = 8.dp),
                color = colors.grey1,
                fontSize = 17.sp,
                lineHeight = 20.sp,
                fontFamily = aiEnglishFont,
                fontWeight = FontWeight.Bold,
                style = TextStyle(textDirection = TextDirection.Ltr)
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The step buttons change speed by 0.1 and then round. For example, 1.0 becomes
                // exactly 1.1. At 2.0 an increase is clamped back to 2.0, and at 0.5 a decrease
                // stays at 0.5.
                AiSpeedControl(
                    increase = false,
                    onClick = { onSpeedChange((speed - 0.1f).roundAiSpeed()) }
                )
                // Forces left-to-right so that in right-to-left locales the slider still grows
                // toward the right.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    // rememberSliderState keeps one state object across recompositions. Its value
                    // is therefore overwritten with speed each time, so the slider follows changes
                    // made by the buttons and chips. Reported values are rounded, so a raw value
                    // of 1.26 would be sent as 1.3.
                    Slider(
                        state = rememberSliderState(speed, steps = 14, trackRange = speedRange)
                            .also { it.value = speed },
                        onValueChange = { onSpeedChange(it.roundAiSpeed()) },
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp)
                            .padding(horizontal = 16.dp)
                            .semantics { contentDescription = speedLabel },
                        colors = SliderDefaults.colors(
                            thumbColor = colors.grey2,
                            activeTrackColor = colors.grey2,
                            activeTickColor = Color.Transparent,
                            inactiveTrackColor = colors.border,
                            inactiveTickColor = Color.Transparent
                        ),
                        thumb = {
                            Box(
                                modifier = Modifier
                                    .size(12.dp)
                                    .background(colors.grey2, CircleShape)
                            )
                        }
                    )
                }
                AiSpeedControl(
                    increase = true,
                    onClick = { onSpeedChange((speed + 0.1f).roundAiSpeed()) }
                )
            }
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectableGroup(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each chip acts as a radio button within the selectableGroup. It is outlined only
                // when speed equals the preset exactly. Its label uses Float.toString, so 1f reads
                // "1.0".
                speedPresets.forEach { preset ->
                    val selected = preset == speed
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(CircleShape)
                            .background(presetBackground)
                            .border(
                                width = 2.dp,
                                color = if (selected) colors.systemColorBlue else Color.Transparent,
                                shape = CircleShape
                            )
                            .selectable(
                                selected = selected,
                                interactionSource = null,
                                indication = null,
                                role = Role.RadioButton
                            ) {
                                // Presets are reported without rounding, which is how 0.75 and
                                // 1.25 can become the current speed.
                                onSpeedChange(preset)
                            }
                            .padding(vertical = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = preset.toString(),
                            color = colors.grey1,
                            fontSize = 12.sp,
                            lineHeight = 14.sp,
                            fontFamily = aiEnglishFont,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                            style = TextStyle(textDirection = TextDirection.Ltr)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Round step button that draws a minus from one horizontal bar and adds a vertical bar when
 * increase is true. The content description tells screen readers which action it performs.
 */
@Composable
private fun AiSpeedControl(increase: Boolean, onClick: () -> Unit) {
    val colors = AppTheme.colors
    val background = if (colors.appTheme == AppThemeEnum.DARK) colors.border else Color(0xFFF5F5F5)
    val description = stringResource(if (increase) R.string.ai_increase_speed else R.string.ai_decrease_speed)
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(background)
            .clickableWithoutRipple(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(width = 14.dp, height = 2.dp)
                .background(colors.grey2, CircleShape)
        )
        if (increase) {
            Box(
                modifier = Modifier
                    .size(width = 2.dp, height = 14.dp)
                    .background(colors.grey2, CircleShape)
            )
        }
    }
}

/**
 * Full-screen modal bottom sheet that opens itself when first composed. It calls onDismiss after
 * it has been shown and then hidden. When gesturesEnabled is false, confirmValueChange refuses
 * swipes and scrim taps toward Hidden, the back handler does nothing, and the close callback
 * passed to content does nothing.
 */
@Composable
fun AiModalSheet(
    color: Color,
    onDismiss: () -> Unit,
    gesturesEnabled: Boolean = true,
    content: @Composable (close: () -> Unit) -> Unit
) {
    // rememberUpdatedState lets the sheet state's confirm lambda, the back handler and close read
    // the latest arguments. Those lambdas are created once and would otherwise keep the first
    // values.
    val latestGesturesEnabled = rememberUpdatedState(gesturesEnabled)
    val latestDismiss = rememberUpdatedState(onDismiss)
    // Transitions into Hidden are refused while gestures are disabled. skipHalfExpanded makes show
    // go straight to full expansion.
    val state = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.Hidden || latestGesturesEnabled.value },
        skipHalfExpanded = true
    )
    val scope = rememberCoroutineScope()
    // Guards the first visibility check. Before show finishes, isVisible is false, so without this
    // flag onDismiss would fire as soon as the sheet is composed.
    var wasPresented by remember { mutableStateOf(false) }
    // Keyed on state, so the opening animation runs once per sheet instance rather than on every
    // recomposition.
    LaunchedEffect(state) {
        state.show()
    }
    LaunchedEffect(state.isVisible) {
        if (state.isVisible) {
            wasPresented = true
        } else if (wasPresented) {
            latestDismiss.value()
        }
    }
    // Back calls onDismiss directly, without the hide animation. While gestures are disabled, back
    // is consumed and does nothing.
    BackHandler {
        if (latestGesturesEnabled.value) latestDismiss.value()
    }
    // The layout's main content is empty; it exists only to host the scrim and the sheet.
    // fillMaxSize makes the scrim cover the whole screen.
    ModalBottomSheetLayout(
        sheetState = state,
        sheetShape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
        sheetElevation = 0.dp,
        scrimColor = Color.Black.copy(alpha = 0.45f),
        sheetBackgroundColor = color,
        sheetContentColor = AppTheme.colors.grey1,
        sheetGesturesEnabled = gesturesEnabled,
        sheetContent = {
            content {
                // Follows the same gesture rule as the back handler. close animates hide only when
                // dismissal is allowed, and the visibility effect then calls onDismiss.
                if (latestGesturesEnabled.value) {
                    scope.launch { state.hide() }
                }
            }
        },
        modifier = Modifier.fillMaxSize()
    ) {}
}

/**
 * Sheet surface colour: a fixed colour in the dark theme, and the theme's whiteFlexible otherwise.
 */
@Composable
private fun aiSheetColor(): Color {
    val colors = AppTheme.colors
    return if (colors.appTheme == AppThemeEnum.DARK) Color(0xFF2B2B2B) else colors.whiteFlexible
}

/**
 * Rounds to the nearest tenth, then clamps into speedRange. 1.26 gives 12.6, which rounds to 13
 * and becomes 1.3; 2.04 gives 2.0; 0.3 is raised to 0.5.
 */
private fun Float.roundAiSpeed(): Float = ((this * 10).roundToInt() / 10f).coerceIn(speedRange)
