/*
 * Shows a modal confirmation dialog about a number of words, passed in as count. The card has a
 * title, a summary card, two message paragraphs, and confirm and cancel buttons.
 * KnownWordsConfirmationDialog builds the frame and buttons and hands count to
 * BlueWordStatusSummary. That summary shows count as a plural phrase with an arrow pointing at a
 * "known" chip. No state is kept here apart from the remembered scroll position. Every dismissal
 * path goes to onDismiss, and onConfirm can only fire through the confirm button while count is
 * positive.
 */
package com.talvelio.ui.main.lesson.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowForward
import androidx.compose.material.icons.rounded.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

/**
 * Stateless dialog. The caller decides when to show it and must stop composing it from inside
 * onDismiss or onConfirm for it to close.
 */
@Composable
fun KnownWordsConfirmationDialog(
    count: Int,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography
    // One shape shared by both buttons so their corners match.
    val controlShape = RoundedCornerShape(8.dp)

    // Copies the theme style and overrides only colour and line height, so both message paragraphs
    // look the same.
    val messageStyle = typography.faSubtitle3CharacterStyle.copy(
        color = colors.grey1,
        lineHeight = 22.sp,
    )

    // Back press or a tap outside the card calls onDismiss, which is the same path as the cancel
    // button.
    Dialog(onDismissRequest = onDismiss) {
        // fillMaxWidth comes after widthIn, so the card takes all the width it is given but never
        // more than 400dp.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = colors.whiteFlexible,
            contentColor = colors.grey1,
            elevation = 6.dp,
            modifier = Modifier
                .widthIn(max = 400.dp)
                .fillMaxWidth(),
        ) {
            // Scrolling is applied before padding so the padding scrolls with the content, and
            // long text or large font scales stay reachable on short screens.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
            ) {
                // Marking the title as a heading lets screen readers jump to it.
                Text(
                    text = stringResource(id = R.string.lesson_blue_words_confirm_title),
                    style = typography.faSubtitle1CharacterStyle,
                    modifier = Modifier.semantics { heading() },
                )

                Spacer(modifier = Modifier.height(12.dp))

                BlueWordStatusSummary(count = count)

                Spacer(modifier = Modifier.height(12.dp))

                // fromHtml turns markup in this resource string into styled spans instead of
                // showing the tags as text.
                Text(
                    text = AnnotatedString.fromHtml(
                        stringResource(id = R.string.lesson_blue_words_vocabulary),
                    ),
                    style = messageStyle,
                )
                // No spacer separates this from the previous paragraph, so the two read as one
                // block.
                Text(
                    text = stringResource(id = R.string.lesson_blue_words_persistence),
                    style = messageStyle,
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The confirm button is weighted, so it fills whatever width the cancel button
                // leaves after measuring its own label and the 8dp gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // With count of zero or below, the button shows the disabled colours and
                    // ignores clicks, so onConfirm cannot be called. A null elevation removes the
                    // shadow.
                    Button(
                        onClick = onConfirm,
                        enabled = count > 0,
                        shape = controlShape,
                        elevation = null,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colors.primaryMain,
                            contentColor = colors.white_fix,
                            disabledBackgroundColor = colors.disable,
                            disabledContentColor = colors.grey2,
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .heightIn(min = 48.dp),
                    ) {
                        Text(
                            text = stringResource(id = R.string.lesson_blue_words_confirm),
                            style = typography.buttonStyle,
                        )
                    }

                    // Cancel shares onDismiss with outside taps and back press, so the caller sees
                    // one dismissal signal.
                    OutlinedButton(
                        onClick = onDismiss,
                        shape = controlShape,
                        border = BorderStroke(1.dp, colors.border),
                        colors = ButtonDefaults.outlinedButtonColors(
                            backgroundColor = colors.whiteFlexible,
                            contentColor = colors.grey1,
                        ),
                        modifier = Modifier.heightIn(min = 48.dp),
                    ) {
                        Text(
                            text = stringResource(id = R.string.lesson_blue_words_cancel),
                            style = typography.buttonStyle,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders the summary card. The count text and the chip sit on opposite sides of an arrow, each
 * side taking an equal share of the width.
 */
@Composable
private fun BlueWordStatusSummary(count: Int) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography
    val layoutDirection = LocalLayoutDirection.current
    // Mirrors the arrow icon in right-to-left layouts.
    val horizontalDirection = if (layoutDirection == LayoutDirection.Rtl) -1f else 1f

    // Low-alpha tints of primaryMain give a faint fill at 6% and a slightly stronger outline at
    // 16%. The chip below uses 28% for a clearer edge.
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = colors.primaryMain.copy(alpha = 0.06f),
        border = BorderStroke(1.dp, colors.primaryMain.copy(alpha = 0.16f)),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 70.dp)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // This column and the chip Box both use weight 1f, so they split the leftover width
            // evenly. For example, with 300dp inside the padding, subtracting the 22dp arrow and
            // two 8dp gaps leaves 262dp, or 131dp per side.
            Column(modifier = Modifier.weight(1f)) {
                // The first count picks the plural form and the second fills the number
                // placeholder. For example, in English a count of 1 selects the "one" form and
                // inserts 1.
                Text(
                    text = pluralStringResource(
                        R.plurals.lesson_blue_words_count,
                        count,
                        count,
                    ),
                    color = colors.primaryMain,
                    style = typography.faSubtitle1CharacterStyle,
                )
                Text(
                    text = stringResource(id = R.string.lesson_blue_words_scope),
                    color = colors.grey1,
                    style = typography.faSubtitle3CharacterStyle,
                )
            }

            // The arrow is decorative, so screen readers skip it. The scale flips it about its own
            // centre without changing its 22dp size.
            Icon(
                imageVector = Icons.Rounded.ArrowForward,
                contentDescription = null,
                tint = colors.primaryMain,
                modifier = Modifier
                    .size(22.dp)
                    .scale(scaleX = horizontalDirection, scaleY = 1f),
            )

            // Centring keeps the chip in the middle of its half instead of stretching it to fill
            // the half.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = colors.whiteFlexible,
                    border = BorderStroke(1.dp, colors.primaryMain.copy(alpha = 0.28f)),
                    elevation = 0.dp,
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // The check icon is also decorative; the label next to it carries the
                        // meaning for accessibility.
                        Icon(
                            imageVector = Icons.Rounded.Check,
                            contentDescription = null,
                            tint = colors.primaryMain,
                            modifier = Modifier.size(16.dp),
                        )
                        Text(
                            text = stringResource(id = R.string.lesson_blue_words_known),
                            color = colors.primaryMain,
                            style = typography.buttonStyle,
                        )
                    }
                }
            }
        }
    }
}
