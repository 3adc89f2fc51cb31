@file:JvmName("ActivityTextKt")

package com.talvelio.data.source.remote.api

/**
 * The slice of this text from [start, end) (code units, exclusive [end]) as a
 * self-contained text: display, styling and hint spans are shifted to the
 * slice's origin and clipped to its bounds.
 *
 * Display and styling spans that only partly overlap the slice are clipped.
 * Hint spans must lie wholly inside the slice and are dropped otherwise,
 * unless [clipHints] is true, in which case they are clipped as well.
 *
 * [start] and [end] must be a valid range of [content].
 */
fun ActivityText.slice(start: Int, end: Int, clipHints: Boolean = false): ActivityText {
    val source = content.orEmpty()
    // Null content counts as empty; start == end gives empty content and drops every span.
    require(start in 0..end && end <= source.length)

    fun clip(from: Int?, to: Int?): IntRange? {
        if (from == null || to == null) return null
        // Spans reaching outside the whole content are dropped, not clipped.
        if (from < 0 || to > source.length) return null
        val f = maxOf(from, start)
        val t = minOf(to, end)
        // Slice [10, 20) and span [8, 15) give 0..4, stored back as from 0, to 5. No overlap gives
        // null.
        return if (f < t) (f - start)..(t - start - 1) else null
    }
    return copy(
        content = source.substring(start, end),
        display = display?.mapNotNull { gap ->
            clip(gap.from, gap.to)?.let { gap.copy(from = it.first, to = it.last + 1) }
        },
        hints = hints?.mapNotNull { hint ->
            if (!clipHints) {
                // Whole or nothing — see the KDoc.
                if (hint.from == null || hint.to == null || hint.from < start || hint.to > end) {
                    return@mapNotNull null
                }
            }
            // Zero-length hints are dropped here, since clip needs from < to.
            clip(hint.from, hint.to)?.let { hint.copy(from = it.first, to = it.last + 1) }
        },
        styling = styling?.mapNotNull { style ->
            clip(style.from, style.to)?.let { style.copy(from = it.first, to = it.last + 1) }
        },
    )
}
