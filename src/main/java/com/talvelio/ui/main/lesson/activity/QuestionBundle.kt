/*
 * Checks typed and spoken answers and fills answers into question gaps. Both checkers turn the
 * input and each accepted answer into word lists through answerWords, normalized per course
 * language. Typed input needs equal lists or, when long, a few small typos, while speech needs
 * half of one answer's words.
 */
package com.talvelio.ui.main.lesson.activity

import java.text.Normalizer
import java.util.Locale

import kotlin.ranges.IntRange
import kotlin.text.Regex

/** Replaces each gap range in the text with the matching trimmed answer. */
fun fillQuestionGaps(text: String, ranges: List<IntRange>, answers: List<String>): String = buildString {
    var cursor = 0
    ranges.forEachIndexed { index, range ->
        append(text.substring(cursor, range.first))
        // A missing answer fills the gap with nothing.
        append(answers.getOrElse(index) { "" }.trim())
        cursor = range.last + 1
    }
    append(text.substring(cursor))
}

/**
 * Accepts input whose words equal those of any answer; for long input, small per-word typos are
 * tolerated up to a total limit.
 */
fun acceptsQuestionAnswer(
    input: String,
    answers: List<String>,
    typedLength: Int = 0,
    courseLanguage: String = "english"
): Boolean {
    val typed = answerWords(input, courseLanguage)
    if (typed.isEmpty()) return false
    return answers.any { accepted ->
        val expected = answerWords(accepted, courseLanguage)
        // Typo tolerance needs typedLength of at least 10, equal word counts, each word's distance
        // at most half its length and a total within minOf(2, typedLength / 10); "helo world" for
        // "hello world" at typedLength 10 costs 1 and passes.
        typed == expected || (
            typedLength >= 10 &&
                typed.size == expected.size &&
                typed.zip(expected).sumOf { (word, canonical) ->
                    editDistance(word, canonical)
                        .takeIf { it * 2 <= word.length } ?: return@any false
                } <= minOf(2, typedLength / 10)
        )
    }
}

/**
 * Accepts spoken input when at least half of the words of one accepted answer appear in it.
 */
fun acceptsQuestionSpeech(
    input: String,
    answers: List<String>,
    courseLanguage: String
): Boolean {
    val typed = answerWords(input, courseLanguage)
    if (typed.isEmpty()) return false
    return answers.any { answer ->
        val expected = answerWords(answer, courseLanguage).toMutableList()
        if (expected.isEmpty()) return@any false
        val expectedSize = expected.size
        // remove consumes one occurrence per match, so repeats count only as often as the answer
        // holds them; expected a b c d with typed a a c gives 2 matches, enough for 4 words.
        val matches = typed.count(expected::remove)
        matches * 2 >= expectedSize
    }
}

private val answerFormat = Regex("\\p{Cf}")
private val diacritics = Regex("\\p{M}")

private fun answerWords(input: String, language: String): List<String> {
    // Turkish lowercasing keeps dotted and dotless i apart.
    val locale = if (language == "turkish") Locale.forLanguageTag("tr") else Locale.ROOT
    val normalized = Normalizer.normalize(input, Normalizer.Form.NFC)
        .lowercase(locale)
        .replace(answerFormat, "")
        .replace('ي', 'ی')
        .replace('ك', 'ک')
        .replace('’', '\'')
    // German expands umlauts and ß; the listed languages drop all combining marks after NFD.
    val folded = when (language) {
        "german" -> normalized
            .replace("ä", "ae")
            .replace("ö", "oe")
            .replace("ü", "ue")
            .replace("ß", "ss")
        "spanish", "english", "arabic", "french", "polish", "dutch", "portuguese", "italian" ->
            diacritics.replace(Normalizer.normalize(normalized, Normalizer.Form.NFD), "")
        else -> normalized
    }
    // Maps any Unicode decimal digit to its ASCII digit, so numerals from other scripts match.
    val digitsNormalized = buildString(folded.length) {
        folded.forEach { character -> append(character.digitToIntOrNull()?.digitToChar() ?: character) }
    }
    val words = answerWord.findAll(digitsNormalized).map { it.value }.toList()
    // Japanese and Chinese answers become one word, so punctuation splitting them doesn't matter.
    return if (words.isNotEmpty() && language in listOf("japanese", "chinese")) {
        listOf(words.joinToString(""))
    } else {
        words
    }
}

private val answerWord = Regex("[\\p{L}\\p{M}\\p{N}]+(?:'[\\p{L}\\p{M}\\p{N}]+)*")

/**
 * Levenshtein distance kept in two rows; with empty input it is the length of expected.
 */
private fun editDistance(input: String, expected: String): Int {
    var row = IntArray(expected.length + 1) { it }
    input.forEachIndexed { inputIndex, character ->
        row = IntArray(expected.length + 1).let { next ->
            next[0] = inputIndex + 1
            expected.indices.forEach { expectedIndex ->
                next[expectedIndex + 1] = minOf(
                    next[expectedIndex] + 1,
                    row[expectedIndex + 1] + 1,
                    row[expectedIndex] + if (character == expected[expectedIndex]) 0 else 1
                )
            }
            next
        }
    }
    return row.last()
}
