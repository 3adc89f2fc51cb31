package com.talvelio.data.models

import android.graphics.Bitmap
import androidx.compose.ui.text.AnnotatedString
import com.talvelio.data.source.remote.responses.Translation

/**
 * With the default empty wordOccurrences, contextAt always returns an empty list; bitmap may be
 * null.
 */
data class LessonAnnotatedTextModel(
    val transcriptAnnotatedString: AnnotatedString,
    val translateAnnotatedString: AnnotatedString,
    val bitmap: Bitmap?,
    val wordOccurrences: List<LessonWordOccurrence> = emptyList()
) {
    // Translations of the first occurrence of the word id whose offset range contains the offset.
    fun contextAt(wid: Long, offset: Int): List<Translation> =
        wordOccurrences.find { it.wid == wid && offset in it.offsets }?.translations ?: emptyList()
}
