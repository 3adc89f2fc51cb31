/*
 * Provides Compose pieces for AI actions on selected lines: a cancel icon, a gradient-bordered
 * action button with a loading state, and a header row for selection mode. MediacastAiControls
 * carries the selection and the callbacks. The header reads the selection count from it and wires
 * its copy and cancel buttons to those callbacks. The button takes its own click handler and
 * flags, and none of these pieces holds state of its own.
 */
package com.talvelio.ui.main.lesson.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

/**
 * Shows a 32dp close icon tinted with icon2 and labelled with the cancel-selection string for
 * accessibility.
 */
@Composable
fun MediacastAiCancelIcon() {
    Icon(
        painter = painterResource(R.drawable.close3),
        contentDescription = stringResource(R.string.media_ai_cancel_selection),
        modifier = Modifier.size(32.dp),
        tint = AppTheme.colors.icon2
    )
}

/**
 * Bundles the line selection and the callbacks that the AI controls fire. selectedLines may be
 * null, and the selection header treats null the same as an empty list.
 */
data class MediacastAiControls(
  val selectedLines: List<Int>?,
  val checkingAccess: MediacastAiAction?,
  val onPrefetch: () -> Unit,
  val onStartAsk: () -> Unit,
  val onBeginSelection: (Int) -> Unit,
  val onToggleLine: (Int) -> Unit,
  val onCancelSelection: () -> Unit,
  val onCopy: () -> Unit,
  val onAsk: () -> Unit,
  val onPractice: () -> Unit,
)

/**
 * Clicks go through only when enabled is true and loading is false. While loading, a spinner takes
 * the sparkles icon's 24dp slot, so the button keeps its size.
 */
@Composable
fun MediacastAiButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(10.dp)
    val textColor = if (enabled) AppTheme.colors.grey1 else AppTheme.colors.grey2
    /**
     * An enabled button gets a three-color gradient border. A disabled button gets a gradient of
     * two equal border colors, which draws as a plain border through the same brush parameter.
     */
    val borderBrush = if (enabled) {
        Brush.linearGradient(
            colors = listOf(
                Color(0xFF02FFD1),
                Color(0xFF4A77C6),
                Color(0xFFBD3AB7)
            )
        )
    } else {
        Brush.horizontalGradient(
            colors = listOf(
                AppTheme.colors.border,
                AppTheme.colors.border
            )
        )
    }

    /**
     * Modifier order matters here: clip comes before background so the fill follows the rounded
     * shape, and clickable comes before padding so the padding counts as part of the touch area.
     */
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 48.dp)
            .clip(shape)
            .background(AppTheme.colors.whiteFlexible)
            .border(width = 4.dp, brush = borderBrush, shape = shape)
            .clickable(enabled = enabled && !loading, role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight with fill = false lets long text shrink into the space beside the icon without
        // stretching short text, so the text and icon stay centered as a pair.
        Text(
            text = text,
            modifier = Modifier.weight(1f, fill = false),
            style = AppTheme.typography.faBodyCharacterStyle.copy(
                color = textColor,
                textAlign = TextAlign.Center,
                textDirection = TextDirection.ContentOrRtl
            )
        )
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = textColor,
                strokeWidth = 2.dp
            )
        } else {
            Icon(
                painter = painterResource(R.drawable.ai_sparkles),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = textColor
            )
        }
    }
}

/**
 * Lays out the selection-mode header with copy on the start side, the count text taking the
 * remaining width, and cancel at the end.
 */
@Composable
fun MediacastAiSelectionHeader(controls: MediacastAiControls) {
    // A null selection counts as zero lines, which disables the copy button and greys it out.
    val selectedLines = controls.selectedLines.orEmpty()
    val count = selectedLines.size

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .background(AppTheme.colors.whiteFlexible)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Copy is enabled only when at least one line is selected, and the icon tint below repeats
        // the same count > 0 check.
        IconButton(
            onClick = controls.onCopy,
            enabled = count > 0
        ) {
            Icon(
                painter = painterResource(R.drawable.mediacast_copy),
                contentDescription = stringResource(R.string.media_ai_copy),
                tint = if (count > 0) AppTheme.colors.icon2 else AppTheme.colors.grey2
            )
        }

        // The count fills the string's placeholder, so three selected lines put 3 into the text.
        // weight(1f) takes up the free space and pushes cancel to the far end. ContentOrRtl takes
        // the direction from the text and falls back to right-to-left.
        Text(
            text = stringResource(R.string.media_ai_selected_lines, count),
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.faBodyCharacterStyle.copy(
                textDirection = TextDirection.ContentOrRtl
            )
        )

        // Cancel stays clickable whatever the count, including when no line is selected.
        IconButton(
            onClick = controls.onCancelSelection
        ) {
            Icon(
                painter = painterResource(R.drawable.close),
                contentDescription = stringResource(R.string.media_ai_cancel_selection),
                tint = AppTheme.colors.icon2
            )
        }
    }
}
