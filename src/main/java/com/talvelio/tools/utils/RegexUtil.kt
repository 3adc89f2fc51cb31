/*
 * Text helpers built on regular expressions: one extracts a four-digit one-time code from a
 * message, the other turns URLs in plain text into styled, annotated links for Compose.
 */
package com.talvelio.tools.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.talvelio.tools.utils.dateUtil.DateUtilImpl

const val TEXT_URL_TAG = "TEXT_URL_TAG"
/**
 * A URL runs to the next whitespace, so trailing punctuation such as "." at the end of a sentence
 * becomes part of the link.
 */
private const val TEXT_URL_PATTERN = "(https?://\\S+)"
private const val OTP_4_DIGITS_PATTERN = "\\b\\d{4}\\b"


fun getOtpNumbersFromPlainText(message: String): String {
    return try {
        val re = OTP_4_DIGITS_PATTERN.toRegex()
        val digits = DateUtilImpl.persianToEnglish(message)
        // Only a standalone run of four digits matches. "Code 1234 sent" gives "1234", while
        // "12345" gives "".
        re.find(digits)?.value ?: ""
    } catch (ex: Exception) {
        ex.printStackTrace()
        ""
    }
}

fun convertPlainTextToLinkedText(plainText: String): AnnotatedString {
    return buildAnnotatedString {
        val textUrlRegex = TEXT_URL_PATTERN.toRegex()
        var lastIndex = 0

        textUrlRegex.findAll(plainText).forEach { matchResult ->
            val textUrl = matchResult.value
            val startIndex = matchResult.range.first
            // range.last is inclusive, so adding 1 gives an exclusive end. Every character of
            // plainText is appended in order, so annotation offsets in plainText match positions
            // in the built string.
            val endIndex = matchResult.range.last + 1

            append(plainText.substring(lastIndex, startIndex))

            withStyle(style = SpanStyle(color = Color.Blue, textDecoration = TextDecoration.Underline)) {
                append(textUrl)
                addStringAnnotation(TEXT_URL_TAG, textUrl, startIndex, endIndex)
            }

            lastIndex = endIndex
        }

        // Appends the text after the last URL, or the whole text when there is no match.
        append(plainText.substring(lastIndex))
    }
}
