/*
 * Binds a nullable average rating and an optional rating count to a TextView, formatting both
 * numbers with the view's first configured locale and setting a matching accessibility
 * description. A missing rating hides the view.
 */
package com.talvelio.tools.extensionFunctions

import android.view.View
import android.widget.TextView
import androidx.core.os.ConfigurationCompat
import com.talvelio.R
import java.text.NumberFormat
import java.util.Locale

fun TextView.bindCourseRating(
    averageRating: Double?,
    ratingCount: Long? = null,
    reserveSpace: Boolean = false,
) {
    // A null rating clears both text and description, and reserveSpace picks INVISIBLE so the
    // layout keeps its slot; otherwise the view is GONE.
    if (averageRating == null) {
        visibility = if (reserveSpace) View.INVISIBLE else View.GONE
        text = null
        contentDescription = null
        return
    }

    visibility = View.VISIBLE
    val locale = ConfigurationCompat.getLocales(resources.configuration)[0] ?: Locale.getDefault()
    // Exactly one fraction digit is kept, so 4 shows as "4.0" and 4.26 as "4.3" in an English
    // locale.
    val ratingText = NumberFormat.getNumberInstance(locale).apply {
        minimumFractionDigits = 1
        maximumFractionDigits = 1
    }.format(averageRating)
    // Zero or negative counts count as missing, so only the rating is shown.
    val totalRatings = ratingCount?.takeIf { it > 0 }
    if (totalRatings == null) {
        text = ratingText
        contentDescription = context.getString(R.string.discovery_course_rating, ratingText)
        return
    }

    val totalRatingsText = NumberFormat.getIntegerInstance(locale).format(totalRatings)
    text = context.getString(R.string.discovery_course_rating_with_count, ratingText, totalRatingsText)
    // The plural quantity must be an Int, so huge counts are clamped to Int.MAX_VALUE for choosing
    // the form, while the shown number keeps the full Long.
    contentDescription = resources.getQuantityString(
        R.plurals.discovery_course_rating_with_count_description,
        totalRatings.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(),
        ratingText,
        totalRatingsText,
    )
}
