package com.talvelio.data.source.remote.api

/**
 * A span missing from or to is dropped when its text is sliced.
 */
data class ActivityStyling(
    /** Start of the styled range in the parent text. */
    val from: Int?,
    /** End of the styled range in the parent text (exclusive). */
    val to: Int?,
    /** What to apply to the range. */
    val attributes: ActivityTextStyle?,
)
