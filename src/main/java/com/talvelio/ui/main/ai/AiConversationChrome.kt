/*
 * Builds the Compose UI pieces around an AI conversation: a header with a progress bar, options
 * menu, title and close button; a rotating "thinking" indicator; an error row with retry; an exit
 * confirmation dialog; and a report sheet. The caller owns the real state (progress, mute flag,
 * report status, retry countdown) and passes it in. Each piece sends user intent back only through
 * callbacks. The only state kept here is local UI state: whether the menu is open, the current
 * thinking step and the report draft. The header, thinking and error rows force left-to-right
 * layout, while text direction is set separately for each text.
 */
package com.talvelio.ui.main.ai

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme
import kotlinx.coroutines.delay

// ── Header / menu ───────────────────────────────────────────────────────────

@Composable
internal fun AiConversationHeader(
    title: String,
    progress: Float,
    isMuted: Boolean,
    reportEnabled: Boolean,
    onClose: () -> Unit,
    onShowSpeed: () -> Unit,
    onToggleSound: () -> Unit,
    onReport: () -> Unit
) {
    val colors = AppTheme.colors
    // Progress is clamped before animating, so 1.3 shows a full bar and -0.2 an empty one; later
    // changes animate from the current value instead of jumping.
    val animatedProgress by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        label = "conversation progress"
    )
    // Local to this header and never exposed; each menu action resets it to false before calling
    // its callback.
    var menuExpanded by remember { mutableStateOf(false) }
    // The header is laid out left-to-right regardless of the app's locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Column(Modifier.fillMaxWidth().background(colors.whiteFlexible)) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .background(colors.border)
            ) {
                // Layout is forced LTR, so aligning to CenterEnd makes the fill grow from the
                // right edge toward the left. For example, progress 0.25 fills the right quarter.
                // The rounded start corners land on the fill's moving left edge.
                Box(
                    Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(animatedProgress)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(topStart = 2.dp, bottomStart = 2.dp))
                        .background(
                            Brush.horizontalGradient(
                                listOf(colors.secondaryAccent1, colors.secondaryDark)
                            )
                        )
                )
            }
            // The menu button sits at the left, the title takes the remaining width through
            // weight(1f), and the close button sits at the right.
            Row(
                Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box {
                    IconButton(onClick = { menuExpanded = true }) {
                        Icon(
                            Icons.Default.MoreVert,
                            contentDescription = stringResource(R.string.ai_options),
                            tint = colors.icon2
                        )
                    }
                    // Overrides the theme only for the dropdown, giving the menu surface the app's
                    // background colour and a 5dp medium shape.
                    MaterialTheme(
                        colors = MaterialTheme.colors.copy(surface = colors.whiteFlexible),
                        shapes = MaterialTheme.shapes.copy(
                            medium = RoundedCornerShape(5.dp)
                        )
                    ) {
                        DropdownMenu(
                            expanded = menuExpanded,
                            onDismissRequest = { menuExpanded = false }
                        ) {
                            AiConversationMenuItem(
                                title = R.string.ai_speed,
                                icon = R.drawable.ai_speed
                            ) {
                                // The menu is closed before the callback runs, so it does not stay
                                // open behind whatever the callback shows.
                                menuExpanded = false
                                onShowSpeed()
                            }
                            // Only the label follows isMuted; the same icon is shown in both
                            // states.
                            AiConversationMenuItem(
                                title = if (isMuted) R.string.ai_enable_audio else R.string.ai_mute,
                                icon = R.drawable.quiz_volume_off
                            ) {
                                menuExpanded = false
                                onToggleSound()
                            }
                            // With reportEnabled false, the item ignores clicks and
                            // AiConversationMenuItem greys out both its label and its icon.
                            AiConversationMenuItem(
                                title = R.string.report,
                                icon = R.drawable.quiz_report_flag,
                                enabled = reportEnabled
                            ) {
                                menuExpanded = false
                                onReport()
                            }
                        }
                    }
                }
                // Persian/Arabic script is detected from the first letter of the title.
                val firstLetter = title.firstOrNull { it.isLetter() }
                // The range 0x0600..0x08FF covers the Arabic-script Unicode blocks. A title like
                // "سلام" picks aiPersianFont, "Hello" picks aiEnglishFont, and "12 سلام" skips the
                // digits (they are not letters) and picks aiPersianFont. An empty or letter-free
                // title falls back to aiEnglishFont.
                val locale = if (firstLetter != null && firstLetter.code in 0x0600..0x08FF) {
                    aiPersianFont
                } else {
                    aiEnglishFont
                }
                // ContentOrRtl takes direction from the first strong character and falls back to
                // RTL when there is none. The title is kept to one centred line and ellipsised
                // when too long.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = colors.grey1,
                    fontSize = 14.sp,
                    fontFamily = locale,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.faBodyCharacterStyle.copy(
                        textDirection = TextDirection.ContentOrRtl
                    )
                )
                IconButton(onClick = onClose) {
                    Icon(
                        Icons.Default.Close,
                        contentDescription = stringResource(R.string.ai_close),
                        tint = colors.icon2
                    )
                }
            }
            Divider(color = colors.border)
        }
    }
}

/**
 * title and icon are resource ids. Label and icon share one tint, and Arrangement.End pushes both
 * to the end of the row, with the icon after the label.
 */
@Composable
private fun AiConversationMenuItem(
    title: Int,
    icon: Int,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    val colors = AppTheme.colors
    DropdownMenuItem(onClick = onClick, enabled = enabled) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val tint = if (enabled) colors.grey1 else colors.grey3
            Text(
                text = stringResource(title),
                color = tint,
                fontSize = 14.sp,
                fontFamily = aiPersianFont
            )
            Spacer(Modifier.width(8.dp))
            Icon(
                painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = tint
            )
        }
    }
}

// ── Thinking / error ────────────────────────────────────────────────────────

@Composable
internal fun AiConversationThinking() {
    val steps = stringArrayResource(R.array.ai_thinking_steps)
    // Keep the first step in place and shuffle the rest.
    val shuffledSteps = remember(steps.contentHashCode()) {
        // Keying on the array's content hash reshuffles only when the resource content changes,
        // not on every recomposition. An empty array yields an empty list.
        steps.take(1) + steps.drop(1).shuffled()
    }
    // -1 means no step yet; getOrElse maps it to an empty string, so no text shows during the
    // initial delay.
    var index by remember { mutableIntStateOf(-1) }
    val assistant by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.ai_assistant)
    )
    // Timeline: blank for 2s, step 0 at 2s, then a new step every 2.5s, wrapping around. With 4
    // steps it shows 0,1,2,3,0,… at 2s, 4.5s, 7s, 9.5s, 12s. With an empty list the loop never
    // runs, which avoids a modulo by zero; index stays 0 and getOrElse shows blank. The effect
    // restarts when shuffledSteps changes and is cancelled when this composable leaves
    // composition.
    LaunchedEffect(shuffledSteps) {
        delay(2_000)
        index = 0
        while (shuffledSteps.isNotEmpty()) {
            delay(2_500)
            index = (index + 1) % shuffledSteps.size
        }
    }
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            Modifier.fillMaxWidth().padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Loops the assistant animation indefinitely at a fixed 28dp size; FillBounds
            // stretches it to that square.
            LottieAnimation(
                composition = assistant,
                iterations = LottieConstants.IterateForever,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier.size(28.dp)
            )
            // Crossfades over 200ms whenever the step string changes; two equal consecutive
            // strings produce no transition.
            AnimatedContent(
                targetState = shuffledSteps.getOrElse(index) { "" },
                transitionSpec = {
                    fadeIn(animationSpec = tween(200)) togetherWith
                        fadeOut(animationSpec = tween(200))
                },
                label = "conversation thinking"
            ) { step ->
                Text(
                    step,
                    color = AppTheme.colors.grey1,
                    style = AppTheme.typography.faBodyCharacterStyle
                )
            }
        }
    }
}

/**
 * messageRes is a string resource id. The error border wraps the whole row: retry button on the
 * left, message in the weighted middle, info icon on the right.
 */
@Composable
internal fun AiConversationError(messageRes: Int, onRetry: () -> Unit) {
    val colors = AppTheme.colors
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .border(1.dp, colors.error, RoundedCornerShape(8.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only forwards the tap; this row has no retry state, so the caller decides when to
            // replace it.
            IconButton(onClick = onRetry) {
                Icon(
                    painterResource(R.drawable.ic_retry),
                    contentDescription = stringResource(R.string.retry),
                    modifier = Modifier.size(24.dp),
                    tint = colors.grey2
                )
            }
            // TextDirection.Content falls back to the layout direction when the message has no
            // strong character, and that direction is forced LTR here.
            Text(
                stringResource(messageRes),
                modifier = Modifier.weight(1f),
                color = colors.grey1,
                style = AppTheme.typography.faTagCharacterStyle.copy(
                    fontFamily = aiPersianFont,
                    textDirection = TextDirection.Content
                )
            )
            Icon(
                painterResource(R.drawable.ic_info),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp, end = 16.dp)
                    .size(24.dp),
                tint = colors.error
            )
        }
    }
}

// ── Modals ──────────────────────────────────────────────────────────────────

@Composable
internal fun AiConversationExitDialog(onDismiss: () -> Unit, onExit: () -> Unit) {
    val colors = AppTheme.colors
    // Turning off the platform default width lets the card span the screen minus the 24dp margin.
    // A back press or tap outside calls onDismiss, the same as the back button.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Modifier order matters: the first padding is an outer margin, clip and background then
        // draw the rounded card, and the last padding insets the content inside it.
        Column(
            Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(colors.whiteFlexible)
                .padding(horizontal = 18.dp, vertical = 16.dp)
        ) {
            Text(
                stringResource(R.string.ai_exit),
                style = AppTheme.typography.faSubtitle1CharacterStyle.copy(
                    textDirection = TextDirection.ContentOrRtl
                )
            )
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.ai_conversation_exit_detail),
                style = AppTheme.typography.faSubtitle2CharacterStyle.copy(
                    textAlign = TextAlign.Justify,
                    textDirection = TextDirection.Content
                )
            )
            // Both actions sit at the end of the row, with back before exit; exit uses the error
            // colour.
            Row(
                Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                TextButton(onDismiss) {
                    Text(
                        stringResource(R.string.back),
                        color = colors.systemColorBlue,
                        fontFamily = aiPersianFont
                    )
                }
                Spacer(Modifier.width(8.dp))
                TextButton(onExit) {
                    Text(
                        stringResource(R.string.ai_exit),
                        color = colors.error,
                        fontFamily = aiPersianFont
                    )
                }
            }
        }
    }
}

@Composable
internal fun AiConversationReportSheet(
    title: String,
    status: AiReportStatus?,
    retryIn: Int,
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit
) {
    // rememberSaveable keeps the draft across configuration changes. Nothing here clears it after
    // a submit.
    var text by rememberSaveable { mutableStateOf("") }
    val colors = AppTheme.colors
    // A null status counts as neither sending nor failed, so the field and button behave as idle.
    val sending = status == AiReportStatus.Sending
    val failed = status == AiReportStatus.Failed
    // The sheet receives false for its third argument while a report is being sent.
    AiModalSheet(colors.whiteFlexible, onDismiss, !sending) {
        Column(
            Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                title,
                color = colors.grey1,
                style = AppTheme.typography.faSubtitle1CharacterStyle
            )
            // The field is locked while sending and shows error styling after a failure. It grows
            // from 3 to 6 visible lines.
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                enabled = !sending,
                modifier = Modifier.fillMaxWidth(),
                textStyle = AppTheme.typography.faBodyCharacterStyle.copy(
                    textDirection = TextDirection.ContentOrRtl
                ),
                placeholder = {
                    Text(
                        stringResource(R.string.ai_report_details),
                        color = colors.grey2
                    )
                },
                isError = failed,
                minLines = 3,
                maxLines = 6
            )
            // The countdown takes precedence over the failure text: with failed true and retryIn
            // 5, only the countdown shows. With retryIn 0 and no failure, neither line shows.
            // retryIn is used both to pick the plural form and as its format argument.
            when {
                retryIn > 0 -> Text(
                    pluralStringResource(R.plurals.report_retry_in, retryIn, retryIn),
                    color = colors.grey1,
                    style = AppTheme.typography.faTagCharacterStyle
                )
                failed -> Text(
                    stringResource(R.string.ai_report_failed),
                    color = colors.error,
                    style = AppTheme.typography.faTagCharacterStyle
                )
            }
            Button(
                onClick = { onSubmit(text.trim()) },
                enabled = text.isNotBlank() && !sending && retryIn == 0,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colors.primaryMain,
                    contentColor = colors.white_fix
                ),
                shape = RoundedCornerShape(10.dp),
                modifier = Modifier.fillMaxWidth().height(48.dp)
            ) {
                // The label switches to the sending text for as long as the status is Sending.
                Text(
                    stringResource(
                        if (sending) R.string.ai_report_sending else R.string.ai_report_send
                    ),
                    fontFamily = aiPersianFont
                )
            }
        }
    }
}
