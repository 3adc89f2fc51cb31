/*
 * Compose helpers for modifiers and styled text. Modifier extensions give ripple-free clicks, take
 * over the vertical part of nested scrolling, and draw an animated shimmer. The text builders
 * return AnnotatedStrings. A base style goes down first, either one style or a style chosen per
 * run of Persian or Latin letters. Word highlights are added after, so they sit on top. toHexCode
 * formats a colour as #RRGGBB.
 */
package unnamed

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Velocity

/**
 * Passing null for both interactionSource and indication gives a click with no visual press
 * feedback.
 */
fun Modifier.clickableWithoutRipple(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
): Modifier = clickable(
    interactionSource = null,
    indication = null,
    enabled = enabled,
    onClickLabel = onClickLabel,
    role = role,
    onClick = onClick
)

/**
 * Both callbacks report the vertical component as consumed before the child sees it, so children
 * receive only horizontal motion. For example, an available (5, 12) is consumed as (0, 12).
 */
private val VerticalScrollBlocker = object : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        available.copy(x = 0f)

    override suspend fun onPreFling(available: Velocity): Velocity = available.copy(x = 0f)
}

fun Modifier.disableVerticalScroll(): Modifier = nestedScroll(VerticalScrollBlocker)

fun Modifier.shimmerEffect(): Modifier = composed {
    // size is zero until onGloballyPositioned reports the laid-out size, so the gradient has no
    // extent before the first layout.
    var size by remember { mutableStateOf(IntSize.Zero) }
    val transition = rememberInfiniteTransition(label = "shimmer")
    // Example: for a box 100 px wide, the gradient start sweeps from -200 to 200 px every 1000 ms
    // and restarts, with a band 100 px wide.
    val startOffsetX by transition.animateFloat(
        initialValue = -2f * size.width,
        targetValue = 2f * size.width,
        animationSpec = infiniteRepeatable(animation = tween(durationMillis = 1000)),
        label = "shimmerOffset"
    )
    background(
        brush = Brush.linearGradient(
            colors = listOf(Color(0x33A0A0A0), Color(0x66A0A0A0), Color(0x33A0A0A0)),
            start = Offset(startOffsetX, 0f),
            end = Offset(startOffsetX + size.width, size.height.toFloat())
        )
    ).onGloballyPositioned { size = it.size }
}

fun textStylizedByHighlightingWord(
    text: String,
    style: TextStyle,
    word: String?,
    highlightingStyle: TextStyle
): AnnotatedString = buildAnnotatedString {
    // The base style covers the whole text before highlights are added, so highlight spans take
    // precedence where they overlap.
    append(text)
    addStyle(style.toSpanStyle(), 0, text.length)
    addWordHighlights(text, word, highlightingStyle)
}

fun String.textStylizedByLocaleAndWord(
    faTextStyle: TextStyle,
    enTextStyle: TextStyle,
    word: String? = null,
    wordTextStyle: TextStyle? = null
): AnnotatedString {
    val text = this
    return buildAnnotatedString {
        append(text)
        // runIsPersian stays null until the first letter. Non-letters such as spaces and Latin
        // digits never start a run; they join the current one.
        var runStart = 0
        var runIsPersian: Boolean? = null
        text.forEachIndexed { index, char ->
            val charIsPersian = when {
                char.isPersianLetter() -> true
                char.isLetter() -> false
                else -> null
            }
            // A run ends only when a letter of the other script appears. Example: "Hi سلام" gets
            // enTextStyle on 0..3, which includes the space, and faTextStyle from 3 to 7.
            if (charIsPersian != null && runIsPersian != null && charIsPersian != runIsPersian) {
                addStyle((if (runIsPersian == true) faTextStyle else enTextStyle).toSpanStyle(), runStart, index)
                runStart = index
            }
            if (charIsPersian != null) runIsPersian = charIsPersian
        }
        // Styles the last run. Text with no letters at all leaves runIsPersian null and gets
        // enTextStyle.
        if (text.isNotEmpty()) {
            addStyle((if (runIsPersian == true) faTextStyle else enTextStyle).toSpanStyle(), runStart, text.length)
        }
        // Highlights need wordTextStyle; a word given without it is ignored.
        if (wordTextStyle != null) addWordHighlights(text, word, wordTextStyle)
    }
}

private fun AnnotatedString.Builder.addWordHighlights(text: String, word: String?, style: TextStyle) {
    // A null or blank word adds nothing. This also keeps an empty word from matching at the same
    // index forever in the loop below.
    if (word.isNullOrBlank()) return
    var index = text.indexOf(word, ignoreCase = true)
    while (index >= 0) {
        addStyle(style.toSpanStyle(), index, index + word.length)
        // The search resumes after each match, so overlapping occurrences are not styled. For
        // example, "aaa" with word "aa" is highlighted only on 0..2.
        index = text.indexOf(word, index + word.length, ignoreCase = true)
    }
}

/**
 * Any character in these Arabic-script blocks counts, even when it is not a letter, such as
 * Arabic-Indic digits. Such characters can switch a run.
 */
private fun Char.isPersianLetter(): Boolean =
    this in '\u0600'..'\u06FF' || this in '\u0750'..'\u077F' ||
        this in '\uFB50'..'\uFDFF' || this in '\uFE70'..'\uFEFF'

/**
 * Alpha is masked off, so Color(0x80FF0000) gives "#FF0000".
 */
fun Color.toHexCode(): String = String.format("#%06X", toArgb() and 0xFFFFFF)
