/*
 * Flattens a sentence transcript into one styled AnnotatedString and records where each
 * translatable word or phrase sits in it. Each word or phrase span gets a string annotation tagged
 * with its TextTypeEnum name and holding its id as text, so an offset can be mapped back to an id
 * through the annotations. Words inside a phrase are annotated within the phrase's own annotation.
 * A null sentence or transcript yields an empty string and an empty list.
 */
package com.talvelio.ui.main.lesson

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import com.talvelio.data.enums.TextTypeEnum
import com.talvelio.data.models.LessonWordOccurrence
import com.talvelio.data.models.SentenceModel
import com.talvelio.data.source.remote.responses.Translation

fun annotateLessonTranscript(
    sentence: SentenceModel?,
    textStyle: SpanStyle
): Pair<AnnotatedString, List<LessonWordOccurrence>> {
    val occurrences = mutableListOf<LessonWordOccurrence>()
    val annotatedString = buildAnnotatedString {
        sentence?.transcript?.forEach { stringModel ->
            stringModel.text?.let(::append)

            stringModel.word?.let { word ->
                appendOccurrence(
                    occurrences = occurrences,
                    type = TextTypeEnum.WORD,
                    id = word.wid,
                    translations = word.contextTranslations
                ) {
                    append(word.text)
                }
            }

            stringModel.phrase?.let { phrase ->
                appendOccurrence(
                    occurrences = occurrences,
                    type = TextTypeEnum.PHRASE,
                    id = phrase.wid,
                    translations = phrase.contextTranslations
                ) {
                    phrase.content.forEach { phraseContent ->
                        phraseContent.text?.let(::append)
                        phraseContent.word?.let { word ->
                            appendOccurrence(
                                occurrences = occurrences,
                                type = TextTypeEnum.WORD,
                                id = word.wid,
                                translations = word.contextTranslations
                            ) {
                                append(word.text)
                            }
                        }
                    }
                }
            }
        }
        // Added after all text is appended, so the style covers the full length; on an empty
        // result it covers 0 until 0.
        addStyle(textStyle, 0, length)
    }

    return annotatedString to occurrences
}

private fun AnnotatedString.Builder.appendOccurrence(
    occurrences: MutableList<LessonWordOccurrence>,
    type: TextTypeEnum,
    id: Long,
    translations: List<Translation>,
    appendText: AnnotatedString.Builder.() -> Unit
) {
    val startOffset = length
    val annotationIndex = pushStringAnnotation(tag = type.name, annotation = id.toString())

    // pop in finally closes exactly this annotation even if appendText throws, which keeps nested
    // phrase and word annotations balanced.
    try {
        appendText()
    } finally {
        pop(annotationIndex)
    }

    val endOffset = length
    // Example: after "I ", a word "go" spans 2 until 4. A span with no translations, or one that
    // appended nothing, keeps its annotation but gets no occurrence. Inside a phrase, word
    // occurrences are added before the phrase's own occurrence.
    if (translations.isNotEmpty() && endOffset > startOffset) {
        occurrences += LessonWordOccurrence(
            wid = id,
            offsets = startOffset until endOffset,
            translations = translations
        )
    }
}
