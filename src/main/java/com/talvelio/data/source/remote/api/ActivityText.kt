package com.talvelio.data.source.remote.api

/**
 * Every field may be null; slice keeps a null span list null.
 */
data class ActivityText(
    /** The text content. */
    val content: String? = null,
    /** Display spans; hidden ones render as blanks. */
    val display: List<ActivityDisplay>? = null,
    /** Hint hotspots over ranges of the text. */
    val hints: List<ActivityHint>? = null,
    /** Styling spans to apply over the text. */
    val styling: List<ActivityStyling>? = null,
    /** The text's type. */
    val type: String? = null,
)
