/*
 * Shows a hint for a word as a focusable popup bubble: a title with an optional audio play button,
 * above a table of hint cells laid out on a shared column grid. The position provider runs during
 * layout. It picks above or below the anchor, clamps the offset into the window, and records that
 * choice in a remembered HintPlacement state. The bubble's drawBehind reads that state, so the
 * outline built by hintOutline aims its tail at the anchor from the chosen side. span gives both
 * the table's grid width and each cell's weight.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.talvelio.R
import com.talvelio.data.source.remote.api.ActivityHint
import com.talvelio.data.source.remote.api.ActivityHintCell
import com.talvelio.ui.theme.AppTheme
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The tooltip bubble anchored at [anchor]: a title (the table headers, the
 * pronounced word, or [phrase]) with a play button when an audio clip exists,
 * followed by the rows of the hint table.
 */
@Composable
fun HintPopup(
    hint: ActivityHint,
    anchor: Rect,
    phrase: String,
    onPlay: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = AppTheme.colors
    val configuration = LocalConfiguration.current
    // Pixel margin that keeps the bubble at least 16dp from every window edge, both horizontally
    // and vertically.
    val marginPx = with(LocalDensity.current) { 16.dp.roundToPx() }
    // Keyed on anchor, so a new anchor starts again from pointerX 0 below. calculatePosition
    // overwrites the state on its next pass, and because the draw phase reads it, the outline
    // redraws with the new values.
    val placement = remember(anchor) { mutableStateOf(HintPlacement(pointerX = 0f, above = false)) }
    // Centers the bubble horizontally on the anchor and puts it above the anchor
    // when it fits there (or there is more room above), keeping it inside the window.
    val positionProvider = remember(anchor, marginPx) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // anchor is added to anchorBounds' top-left, so it is taken as relative to the
                // parent layout's bounds, and these three values come out in window coordinates.
                val pointerX = anchorBounds.left + anchor.center.x.roundToInt()
                val anchorTop = anchorBounds.top + anchor.top.roundToInt()
                val anchorBottom = anchorBounds.top + anchor.bottom.roundToInt()
                // Above is chosen when the bubble fits over the anchor with the margin left free,
                // or otherwise when more space lies above than below. Example: anchorTop 300,
                // margin 48, height 200 gives 252 ≥ 200, so above.
                val above = anchorTop - marginPx >= popupContentSize.height ||
                    anchorTop > windowSize.height - anchorBottom
                // Example: pointerX 100, popup width 600, margin 48 gives 100 - 300 = -200, which
                // clamps to 48. The upper bound is raised to the margin when the popup is wider
                // than the window minus two margins, so coerceIn never receives an empty range.
                val x = (pointerX - popupContentSize.width / 2)
                    .coerceIn(marginPx, (windowSize.width - marginPx - popupContentSize.width).coerceAtLeast(marginPx))
                val y = if (above) anchorTop - popupContentSize.height else anchorBottom
                // When neither side has room, this clamp can pull the bubble over the anchor.
                val clampedY = y.coerceIn(
                    marginPx,
                    (windowSize.height - marginPx - popupContentSize.height).coerceAtLeast(marginPx),
                )
                // pointerX is stored relative to the popup's left edge (52 in the example above),
                // which is the coordinate hintOutline draws in.
                placement.value = HintPlacement(pointerX = (pointerX - x).toFloat(), above = above)
                return IntOffset(x = x, y = clampedY)
            }
        }
    }

    // Falls back from the joined headers to the pronounced word, then to phrase, each step taken
    // only when the previous value is blank.
    val title = hint.table?.headers.orEmpty().joinToString(" ").trim()
        .ifBlank { hint.pronunciation?.word?.takeIf { it.isNotBlank() } ?: phrase }
    // Latin only when the first letter is an ASCII letter; a title with no letters at all counts
    // as non-Latin.
    val titleIsLatin = title.firstOrNull { it.isLetter() }?.let { it in 'A'..'Z' || it in 'a'..'z' } == true
    // Empty rows are dropped, so they add neither a divider nor a row, and with no rows left
    // columns falls back to 1.
    val rows = hint.table?.rows.orEmpty().filter { it.isNotEmpty() }
    // The widest row's total span; narrower rows pad their last cell up to it.
    val columns = rows.maxOfOrNull { row -> row.sumOf(::span) } ?: 1

    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // IntrinsicSize.Max sizes the column to its widest child, kept between 80dp and
        // min(screenWidth - 32, 336)dp; a 360dp screen allows up to 328dp.
        Column(
            modifier = Modifier
                .widthIn(
                    min = 80.dp,
                    max = (configuration.screenWidthDp - 32).coerceIn(80, 336).dp,
                )
                .width(IntrinsicSize.Max)
                .drawBehind {
                    // The inset is half the 1dp stroke, so a stroke centred on the path stays
                    // inside the bounds. The 12dp tail equals the 12dp vertical padding applied
                    // below, so the pointer sits in the padding band instead of over content.
                    val borderPx = 1.dp.toPx() / 2
                    val tail = 12.dp.toPx()
                    val outline = hintOutline(size.width, size.height, borderPx, tail, placement.value)
                    // The fill is drawn first and the stroke second, so the border lies on top of
                    // the background.
                    drawPath(path = outline, color = colors.bgColor)
                    drawPath(
                        path = outline,
                        color = colors.border,
                        style = Stroke(width = 1.dp.toPx()),
                    )
                }
                .padding(vertical = 12.dp)
                // The bubble never goes taller than half the screen — it scrolls instead.
                .heightIn(max = (configuration.screenHeightDp / 2).coerceAtLeast(120).dp)
                .verticalScroll(rememberScrollState()),
        ) {
            // Title row — centered word plus an optional audio button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 40.dp)
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Latin titles use the English style with the activity font; all others use the
                // Persian body style.
                val titleStyle = if (titleIsLatin) {
                    AppTheme.typography.enBodyCharacterStyle.copy(fontFamily = activityEnglishFont)
                } else {
                    AppTheme.typography.faBodyCharacterStyle
                }
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 8.dp),
                    color = colors.blackFlexible,
                    textAlign = TextAlign.Center,
                    style = titleStyle.copy(textDirection = TextDirection.ContentOrRtl),
                )
                // The play button appears only for a non-blank audio URL, and that same URL is
                // what onPlay receives.
                val audioUrl = hint.pronunciation?.audio?.takeIf { it.isNotBlank() }
                if (audioUrl != null) {
                    IconButton(
                        onClick = { onPlay(audioUrl) },
                        modifier = Modifier.size(48.dp),
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_speaker),
                            contentDescription = stringResource(R.string.activity_play_audio),
                            modifier = Modifier.size(22.dp),
                            tint = colors.primaryMain,
                        )
                    }
                }
            }
            // Table rows. Each row lays its cells out as a weighted grid by
            // column span, so cells line up with neighbouring rows. Columns are
            // separated by vertical dividers stretching the full row height.
            for (row in rows) {
                Divider(color = colors.border)
                // IntrinsicSize.Min makes the row as tall as its tallest cell, which gives
                // fillMaxHeight on cells and dividers a bounded height to fill.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.Top,
                ) {
                    val rowWeight = row.sumOf(::span)
                    val lastCell = row.lastIndex
                    row.forEachIndexed { index, cell ->
                        val slots = span(cell) + if (index == lastCell) columns - rowWeight else 0
                        Box(
                            modifier = Modifier
                                .weight(slots.toFloat())
                                .fillMaxHeight(),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = cell.hint.orEmpty(),
                                modifier = Modifier.padding(8.dp),
                                color = colors.blackFlexible,
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.faSubtitle2CharacterStyle
                                    .copy(textDirection = TextDirection.ContentOrRtl),
                            )
                        }
                        // Dividers go only between cells, never after the last one.
                        if (index != lastCell) {
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(1.dp)
                                    .drawBehind { drawRect(colors.border) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Horizontal pointer position of a hint and whether it is placed above its anchor. */
private data class HintPlacement(
    val pointerX: Float,
    val above: Boolean,
)

/** A cell's column span, clamped to 1..16. */
private fun span(cell: ActivityHintCell): Int = (cell.columnSpan ?: 1).coerceIn(1, 16)

/** Rounded bubble outline with a pointer on top or bottom, aimed at the placement's pointerX. */
private fun hintOutline(
    width: Float,
    height: Float,
    border: Float,
    tail: Float,
    placement: HintPlacement,
): Path {
    /**
     * border is the inset on every side. The tail's height is taken out of the side that carries
     * the pointer: the top when the bubble is below, the bottom when it is above.
     */
    val right = width - border
    val top = border + if (placement.above) 0f else tail
    val bottom = height - border - if (placement.above) tail else 0f
    /**
     * The corner radius is capped by the tail, a quarter of the width and half the body height,
     * and is never negative. Example: width 200, height 100, border 1, tail 24, placed below,
     * gives top 25, bottom 99 and radius min(24, 49.5, 37) = 24.
     */
    val radius = min(tail, min((right - border) / 4, (bottom - top) / 2)).coerceAtLeast(0f)
    val left = border + radius
    val horizontalRight = right - radius
    /**
     * tailHalf is half the pointer's base, shrunk to fit the straight edge so the base never
     * overlaps a corner. Continuing the example: left 25, horizontalRight 175, tailHalf 24, so the
     * pointer range is 49..151, and a pointerX of 20 is drawn at 49.
     */
    val tailHalf = min(tail, (horizontalRight - left) / 2).coerceAtLeast(0f)
    val tailLeft = left + tailHalf
    /**
     * coerceAtLeast keeps the range non-empty for the coerceIn that follows, even when the
     * straight edge has no length.
     */
    val tailRight = (horizontalRight - tailHalf).coerceAtLeast(tailLeft)
    val pointerX = placement.pointerX.coerceIn(tailLeft, tailRight)
    return Path().apply {
        // The path runs clockwise, starting where the top-left corner ends.
        moveTo(left, top)
        // Placed below, the pointer sits on the top edge and its apex at top - tail lands on the
        // border inset.
        if (!placement.above) {
            lineTo(pointerX - tailHalf, top)
            lineTo(pointerX, top - tail)
            lineTo(pointerX + tailHalf, top)
        }
        lineTo(horizontalRight, top)
        // Each corner is a quadratic curve whose control point is the square corner itself.
        quadraticTo(right, top, right, top + radius)
        lineTo(right, bottom - radius)
        quadraticTo(right, bottom, horizontalRight, bottom)
        // Placed above, the pointer sits on the bottom edge and is traced right to left, following
        // the clockwise direction of the path.
        if (placement.above) {
            lineTo(pointerX + tailHalf, bottom)
            lineTo(pointerX, bottom + tail)
            lineTo(pointerX - tailHalf, bottom)
        }
        lineTo(left, bottom)
        quadraticTo(border, bottom, border, bottom - radius)
        lineTo(border, top + radius)
        quadraticTo(border, top, left, top)
        close()
    }
}
