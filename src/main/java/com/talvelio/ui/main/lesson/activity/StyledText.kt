/*
 * Turns an ActivityText into a Compose Text that carries its styling spans, hidden display ranges
 * and tappable hints. Every styling, display and hint range is first checked by textRange. Hidden
 * characters are then collapsed into masks. An offset table maps each source index into the built
 * string, so that styles and links land on the right characters. Tapping a hint stores the phrase
 * and its first line's bounds in selected state, which shows HintPopup and can auto-play the
 * hint's audio. The latest text layout is kept in state and shared by the click handler and the
 * dashed underline drawing, so neither does anything before the first layout exists.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talvelio.R
import com.talvelio.data.enums.AppThemeEnum
import com.talvelio.data.source.remote.api.ActivityText
import com.talvelio.data.source.remote.api.ActivityTextStyle
import com.talvelio.ui.theme.AppColors
import com.talvelio.ui.theme.AppTheme
import com.talvelio.ui.theme.iranSansMedium

/**
 * Key that ties the placeholder appended to the annotated string to the entry in the inline
 * content map, so both places must use the same value.
 */
private const val INLINE_SPEAKER = "inline-speaker"

val activityEnglishFont: FontFamily = FontFamily(
    Font(R.font.activity_comme_medium, FontWeight.Normal),
    Font(R.font.activity_comme_medium, FontWeight.Medium),
    Font(R.font.activity_comme_bold, FontWeight.Bold)
)

/**
 * Height of the inline speaker placeholder; its width adds 4.dp to leave a gap before the text.
 */
val inlineSpeakerSize: Dp = 28.dp

/** Called with the tapped phrase when a hint that has a table is opened. */
val LocalHintViewed: ProvidableCompositionLocal<(String) -> Unit> = staticCompositionLocalOf { {} }

/** Renders an [ActivityText] with its styling spans, hidden `display` ranges and tappable hints. */
@Composable
fun StyledText(
    text: ActivityText,
    modifier: Modifier = Modifier,
    showHints: Boolean = true,
    /** Render the full sentence, ignoring every `display` visibility filter. */
    ignoreDisplay: Boolean = false,
    onPlay: (String) -> Unit = {},
    /** Text rendered once in place of each run of hidden characters; null renders nothing. */
    mask: String? = null,
    style: TextStyle = AppTheme.typography.faBodyCharacterStyle,
    /** Optional icon placed inline before the text. */
    speaker: (@Composable () -> Unit)? = null,
    /** Take direction, alignment and line spacing from the styling spans instead of
     *  start-aligned, content-directed text. */
    useParagraphStyle: Boolean = true
) {
    // Null content counts as empty, and empty text renders nothing at all, not even the speaker
    // icon.
    val plain = text.content ?: ""
    if (plain.isEmpty()) return
    val colors = AppTheme.colors
    // Styling entries with no attributes or with a range that is invalid for this content length
    // are dropped once per text.
    val styles = remember(text) {
        text.styling?.mapNotNull { s ->
            val attrs = s.attributes ?: return@mapNotNull null
            val range = textRange(s.from, s.to, plain.length) ?: return@mapNotNull null
            range to attrs
        } ?: emptyList()
    }
    // Maps each source index to its position in the built text.
    val offsets = IntArray(plain.length + 1)
    // Built-string ranges of the hints that received a link; it is refilled on every composition
    // and read by the underline drawing.
    val hintRanges = mutableListOf<IntRange>()
    // Holds the last layout reported by Text; it is reset when the text changes, so hint bounds
    // never come from an older string.
    val layout = remember(text) { mutableStateOf<TextLayoutResult?>(null) }
    val selected = remember(text) { mutableStateOf<SelectedHint?>(null) }
    val onHintViewed = LocalHintViewed.current
    // Hint audio auto-plays only while no activity video is playing.
    val videoPlaying = isActivityVideoPlaying
    // The speaker placeholder is appended first, and every later offset records the length at that
    // moment, so all styles and links sit past it.
    val annotated = buildAnnotatedString {
        if (speaker != null) appendInlineContent(INLINE_SPEAKER)
        // `display.visibility == false` spans are hidden from the rendered text.
        val hidden = BooleanArray(plain.length)
        // Only an explicit visibility of false hides characters, so null keeps them shown, and
        // overlapping display spans combine.
        if (!ignoreDisplay) text.display?.forEach { disp ->
            val r = textRange(disp.from, disp.to, plain.length) ?: return@forEach
            if (disp.visibility == false) hidden.fill(true, r.first, r.last + 1)
        }
        // Each run of hidden characters is replaced by a single mask.
        plain.forEachIndexed { i, char ->
            offsets[i] = length
            if (!hidden[i]) append(char)
            else if (i == 0 || !hidden[i - 1]) append(mask ?: "")
        }
        // Sentinel entry that lets an exclusive end (range.last + 1) be looked up even when the
        // range reaches the last character.
        offsets[plain.length] = length
        styles.forEach { (range, attrs) ->
            val start = offsets[range.first]
            val end = offsets[range.last + 1]
            // Skips styles whose characters all vanished; with a null mask, hiding b..c above
            // gives offsets[1] == offsets[3] == 1.
            if (end <= start) return@forEach
            // Names are compared lowercased. An unrecognised weight or family yields null, and a
            // missing or non-positive size falls back to the base style's size.
            addStyle(
                SpanStyle(
                    color = activityTextColor(attrs.textColor, colors),
                    fontSize = attrs.fontSize?.takeIf { it > 0 }?.sp ?: style.fontSize,
                    fontWeight = when (attrs.fontWeight?.lowercase()) {
                        "bold", "700" -> FontWeight.Bold
                        "semibold", "600" -> FontWeight.SemiBold
                        "medium", "500" -> FontWeight.Medium
                        "light", "300" -> FontWeight.Light
                        "normal", "400" -> FontWeight.Normal
                        else -> null
                    },
                    fontFamily = when (attrs.fontFamily?.lowercase()) {
                        "iransansfanum" -> iranSansMedium
                        "helveticaneue", "comme" -> activityEnglishFont
                        else -> null
                    }
                ),
                start, end
            )
        }
        // A hint gets no link when hints are off, its range is invalid, it touches a hidden
        // character, it maps to nothing, or it has neither a table nor a pronunciation.
        if (showHints) text.hints?.forEachIndexed { hintIndex, hint ->
            val range = textRange(hint.from, hint.to, plain.length) ?: return@forEachIndexed
            // A hint over any hidden character is dropped.
            if (range.any { hidden[it] }) return@forEachIndexed
            val start = offsets[range.first]
            val end = offsets[range.last + 1]
            if (end <= start) return@forEachIndexed
            if (hint.table == null && hint.pronunciation == null) return@forEachIndexed
            hintRanges += start until end
            val link = LinkAnnotation.Clickable(
                tag = hintIndex.toString(),
                linkInteractionListener = remember(layout, start, end, plain, range, selected, hint, onHintViewed) {
                    // On tap, the hint's first line rectangle in the last layout anchors the
                    // popup, and a tap before any layout exists does nothing. A hint with a table
                    // also reports its phrase through LocalHintViewed.
                    LinkInteractionListener {
                        val anchor = layout.value?.hintBounds(start until end)?.firstOrNull()
                        if (anchor != null) {
                            // The phrase is cut from the source text with the source range, so it
                            // never includes mask text.
                            val phrase = plain.substring(range)
                            selected.value = SelectedHint(hint, anchor, phrase)
                            if (hint.table != null) onHintViewed(phrase)
                        }
                    }
                }
            )
            addLink(link, start, end)
        }
    }
    // Only spans covering at least one non-whitespace character count here, so styling on spaces
    // or line breaks cannot sway direction or alignment.
    val effectiveStyle = if (useParagraphStyle) {
        styles.filter { item ->
            item.first.any { !plain[it].isWhitespace() }
        }.map { it.second }.withParagraphStyle(style)
    } else {
        // The fallback keeps only the largest positive line spacing, read as sp.
        val spacing = styles.mapNotNull { it.second.lineSpacing?.takeIf { v -> v > 0 } }.maxOrNull()
        style.copy(
            textAlign = TextAlign.Start,
            textDirection = TextDirection.Content,
            lineHeight = spacing?.sp ?: style.lineHeight
        )
    }
    // Converts the dp size to sp at the current density, because Placeholder is measured in text
    // units and must match the icon's dp size.
    val iconHeight = with(LocalDensity.current) { inlineSpeakerSize.toSp() }
    val iconWidth = with(LocalDensity.current) { (inlineSpeakerSize + 4.dp).toSp() }
    val inline = if (speaker == null) emptyMap() else mapOf(
        INLINE_SPEAKER to InlineTextContent(
            Placeholder(iconWidth, iconHeight, PlaceholderVerticalAlign.TextCenter)
        ) { speaker() }
    )
    // propagateMinConstraints passes the Box's minimum size on to the Text.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart, propagateMinConstraints = true) {
        Text(
            text = annotated,
            modifier = Modifier.drawBehind {
                // Nothing is drawn before a layout exists. The layout is read from state during
                // drawing, so a new layout triggers a redraw.
                val currentLayout = layout.value ?: return@drawBehind
                val thickness = 1.5.dp.toPx()
                val dash = PathEffect.dashPathEffect(floatArrayOf(2.dp.toPx(), 2.dp.toPx()))
                hintRanges.forEach { range ->
                    currentLayout.hintBounds(range).forEach { bounds ->
                        val y = bounds.bottom - 1.dp.toPx()
                        drawLine(colors.grey3, Offset(bounds.left, y), Offset(bounds.right, y), thickness, pathEffect = dash)
                    }
                }
            },
            color = style.color.takeIf { it != androidx.compose.ui.graphics.Color.Unspecified }
                ?: colors.blackFlexible,
            onTextLayout = { layout.value = it },
            style = effectiveStyle,
            inlineContent = inline
        )
        // The popup stays composed while a hint is selected, and its dismiss callback clears the
        // selection.
        selected.value?.let { selection ->
            // Pronounce the hint's audio once each time a hint opens, unless a video is playing.
            val hintAudio = selection.hint.pronunciation?.audio.takeIf { !it.isNullOrBlank() }
            // The effect leaves composition when the popup closes, so reopening a hint plays its
            // audio again. videoPlaying is the value read during this composition.
            LaunchedEffect(selection) {
                if (!videoPlaying && hintAudio != null) onPlay(hintAudio)
            }
            HintPopup(
                selection.hint,
                selection.anchor,
                selection.phrase,
                onPlay,
                { selected.value = null }
            )
        }
    }
}

/**
 * Direction and alignment apply only when every span naming a recognised value agrees. For one
 * "rtl" and one "ltr" span, distinct gives two values and singleOrNull gives null, so the base
 * direction is kept, or Content if the base is Unspecified. Line height takes the largest positive
 * spacing.
 */
private fun List<ActivityTextStyle>.withParagraphStyle(base: TextStyle): TextStyle {
    val direction = mapNotNull {
        when (it.direction?.trim()?.lowercase()) {
            "rtl", "right-to-left" -> TextDirection.Rtl
            "ltr", "left-to-right" -> TextDirection.Ltr
            else -> null
        }
    }.distinct().singleOrNull()
    val align = mapNotNull {
        when (it.alignment?.trim()?.lowercase()) {
            "center" -> TextAlign.Center
            "justify" -> TextAlign.Justify
            "left" -> TextAlign.Left
            "right" -> TextAlign.Right
            else -> null
        }
    }.distinct().singleOrNull()
    val lineHeight = mapNotNull { it.lineSpacing?.takeIf { v -> v > 0 } }.maxOrNull()?.sp
    return base.copy(
        textAlign = align ?: base.textAlign,
        textDirection = direction
            ?: base.textDirection.takeIf { it != TextDirection.Unspecified }
            ?: TextDirection.Content,
        lineHeight = lineHeight ?: base.lineHeight
    )
}

/** One bounding rectangle per line covered by [range]. */
private fun TextLayoutResult.hintBounds(range: IntRange): List<Rect> {
    // A range outside the laid-out text yields no rectangles instead of failing inside the layout
    // queries.
    if (range.first < 0 || range.last >= layoutInput.text.length) return emptyList()
    val firstLine = getLineForOffset(range.first)
    val lastLine = getLineForOffset(range.last)
    return (firstLine..lastLine).mapNotNull { line ->
        val start = maxOf(range.first, getLineStart(line))
        // visibleEnd leaves out trailing whitespace, and the minus one turns the exclusive end
        // into a last index. A line that holds only trailing spaces of the range then gives end <
        // start and is skipped.
        val end = minOf(range.last, getLineEnd(line, visibleEnd = true) - 1)
        if (end < start) return@mapNotNull null
        val first = getBoundingBox(start)
        val last = getBoundingBox(end)
        // Top and bottom come from the first character's box. Taking the min and max of the edges
        // keeps the rectangle correct when the last character lies to the left, as in
        // right-to-left text.
        Rect(minOf(first.left, last.left), first.top, maxOf(first.right, last.right), first.bottom)
    }
}

/**
 * Accepts only 0 <= from < to <= length and returns a half-open range, so from 2, to 5 on length 5
 * gives 2..4, while to 6 or to 2 gives null.
 */
private fun textRange(from: Int?, to: Int?, length: Int): IntRange? {
    if (from == null || to == null || from < 0 || to <= from || to > length) return null
    return from until to
}

/**
 * Known names are matched case-insensitively, and purple depends on whether the theme is dark.
 * Other values starting with '#' go to Android's Color.parseColor, and an unknown name yields
 * Unspecified, which leaves the Text's own color in place.
 */
private fun activityTextColor(value: String?, colors: AppColors): Color =
    when (value?.lowercase()) {
        "success" -> colors.success
        "#4b4b4b", "grey_1" -> colors.blackFlexible
        "system_blue" -> colors.systemColorBlue
        "grey_2" -> colors.grey2
        "grey_3" -> colors.grey3
        "secondary", "secondary_main" -> colors.secondaryMain
        "primary", "primary_main" -> colors.primaryMain
        "purple" -> if (colors.appTheme == AppThemeEnum.DARK) Color(0xFF9B53FF) else Color(0xFF8B05FF)
        "error" -> colors.error
        "accent_1_main" -> colors.accent1Main
        "accent_2_main" -> colors.accent2Main
        else -> value?.takeIf { it.startsWith("#") }?.let {
            // A string that parseColor rejects throws, and this is caught and mapped to
            // Unspecified.
            runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrDefault(Color.Unspecified)
        } ?: Color.Unspecified
    }
