package com.talvelio.tools.utils

/**
 * Digit conversion between Latin (0-9) and Persian (۰-۹) digits. Any other character is kept.
 */
object StringFormatPersian {

    private const val PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹"
    private const val ARABIC_DIGITS = "٠١٢٣٤٥٦٧٨٩"

    /**
     * The value's text with Latin digits turned into Persian ones; with persian false the text is
     * returned unchanged. A null value gives "".
     */
    fun format(value: Any?, persian: Boolean = true): String {
        val text = value?.toString() ?: ""
        if (!persian) return text
        val out = StringBuilder(text.length)
        for (c in text) {
            out.append(if (c in '0'..'9') PERSIAN_DIGITS[c - '0'] else c)
        }
        return out.toString()
    }

    /**
     * For texts such as "1hour  2minute": the unit words hour, minute and second become their
     * Persian names and the digits Persian digits.
     */
    fun formatTimed(value: Any?, persian: Boolean = true): String {
        val text = value?.toString() ?: ""
        if (!persian) return text
        return format(
            text.replace("hour", " ساعت")
                .replace("minute", " دقیقه")
                .replace("second", " ثانیه"),
            true
        )
    }

    /**
     * Persian and Arabic-Indic digits become Latin digits; everything else is kept.
     */
    fun toEnglish(value: CharSequence): String {
        val out = StringBuilder(value.length)
        for (c in value) {
            val persian = PERSIAN_DIGITS.indexOf(c)
            val arabic = ARABIC_DIGITS.indexOf(c)
            out.append(
                when {
                    persian >= 0 -> '0' + persian
                    arabic >= 0 -> '0' + arabic
                    else -> c
                }
            )
        }
        return out.toString()
    }
}
