/*
 * Converts between dashed text dates with four, two and two digits and Longs holding the same
 * digits without dashes.
 */
package com.talvelio.data.source.local.entities

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlin.text.Regex

private val experienceDatePattern = Regex("[0-9]{4}-[0-9]{2}-[0-9]{2}")

/**
 * Yields null for null input, text not matching the pattern, or a day the strict parser rejects.
 * Otherwise it yields the digits with the dashes removed.
 */
fun experienceDate(date: String?): Long? =
    date?.takeIf(experienceDatePattern::matches)?.let { isoDate ->
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            // Strict parsing makes an out-of-range month or day fail instead of rolling over.
            isLenient = false
            timeZone = TimeZone.getTimeZone("UTC")
        }.runCatching { parse(isoDate) }.getOrNull()?.let { isoDate.replace("-", "").toLongOrNull() }
    }

fun experienceDate(date: Long): String {
    // Padding to eight digits keeps the four-digit year slice intact; any digits past eight go
    // into the last part.
    val value = date.toString().padStart(8, '0')
    return "${value.substring(0, 4)}-${value.substring(4, 6)}-${value.substring(6)}"
}
