package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null; if the JSON omits it, Gson leaves it at 0 rather than failing. Every other
 * field defaults to null, and snake_case keys map through SerializedName.
 */
data class ActivityQuestion(
    val id: Long,
    val prompt: String? = null,
    val type: String? = null,
    val pairs: List<QuestionPair>? = null,
    val resource: QuestionResource? = null,
    @SerializedName("acceptable_answers") val acceptableAnswers: List<QuestionAnswer>? = null,
    val choices: List<QuestionChoice>? = null,
    val sentence: List<QuestionSentence>? = null,
    @SerializedName("damaged_sentence") val damagedSentence: ActivityText? = null,
    val limitation: String? = null,
    @SerializedName("related_tip") val relatedTip: Long? = null,
    @SerializedName("ui_specs") val uiSpecs: String? = null,
    val meaning: String? = null,
    val explanation: ActivityText? = null,
    @SerializedName("related_lexemes") val relatedLexemes: List<Long>? = null
) {
    // Filled in by deserialization only; not part of equals, hashCode, toString or copy.
    @SerializedName("updated_at")
    internal var updatedAt: String? = null
}

/**
 * Derives the answer mode. A multiple_choice with exactly one choice is a
 * single choice; more than one correct choice lets the learner pick several.
 * A compose with a damaged_sentence renders its text with blanks: GapChoices
 * when there are choices to pick from, GapText when there are none. A compose
 * without a sentence orders its choices, or is free text when it has no
 * choices either.
 */
val ActivityQuestion.answerMode: AnswerMode
    get() = when (type) {
        "match" -> AnswerMode.Matching
        "multiple_choice" -> {
            val n = choices.orEmpty().size
            when {
                // Checked first, so a lone choice is single choice even when it is marked correct.
                n == 1 -> AnswerMode.SingleChoice
                // Counted before the empty check; an empty list counts zero correct and falls
                // through.
                choices.orEmpty().count { it.correctChoice == true } > 1 -> AnswerMode.MultipleCorrect
                // Reached with zero choices, whether the list is null or empty.
                choices.isNullOrEmpty() -> AnswerMode.Unsupported
                else -> AnswerMode.MultipleChoice
            }
        }
        "compose" -> when {
            // Checked first, so speaking wins even when a sentence or choices are present.
            limitation == "speaking" -> AnswerMode.Speaking
            // A name question carries chip choices to choose the name from.
            uiSpecs == "name" && !choices.isNullOrEmpty() -> AnswerMode.NameWithChoices
            // A blank sentence counts as no sentence, the same as a null one.
            damagedSentence?.content.isNullOrBlank() && choices.isNullOrEmpty() -> AnswerMode.Text
            // No sentence: the choices are put in order.
            damagedSentence?.content.isNullOrBlank() -> AnswerMode.OrderedChoices
            else -> if (choices.isNullOrEmpty()) AnswerMode.GapText else AnswerMode.GapChoices
        }
        else -> AnswerMode.Unsupported
    }

/** The acceptable answer strings, in the order the API gives them. */
val ActivityQuestion.answers: List<String>
    get() = acceptableAnswers.orEmpty().mapNotNull { it.text?.takeIf(String::isNotBlank) }
        .ifEmpty { listOfNotNull(damagedSentence?.content?.takeIf(String::isNotBlank)) }

/** Indexes (positions in [choices]) of the correct choice(s). */
fun ActivityQuestion.correctChoiceIndexes(): Set<Int> =
    choices.orEmpty().mapIndexedNotNull { i, c -> if (c.correctChoice == true) i else null }.toSet()

/**
 * The hidden (to-be-filled-in) ranges in [damagedSentence], from its display
 * spans, as code-unit ranges, disjoint and ordered. Exclusive [to].
 */
fun ActivityQuestion.hiddenRanges(): List<IntRange> {
    val sentence = damagedSentence?.content.orEmpty()
    // Spans come back ordered by start. A span overlapping a kept one is dropped, not merged:
    // [2,5) then [4,8) keeps only 2..4.
    return damagedSentence?.display.orEmpty()
        .mapNotNull { d ->
            val from = d.from
            val to = d.to
            if (from != null && to != null &&
                d.visibility == false && from in 0..<to && to <= sentence.length
            ) {
                // from 2, to 5 gives 2..4, so last is to - 1.
                from..<to // [from, to) exclusive.
            } else {
                null // Not hidden, incomplete or outside the sentence.
            }
        }
        .distinct().sortedBy { it.first }
        .fold(mutableListOf<IntRange>()) { acc, r -> if (acc.lastOrNull()?.let { it.last >= r.first } == true) acc else acc.also { it += r } }
}

/** True when the question has a supported answer mode with something to answer. */
fun ActivityQuestion.isSupported(): Boolean = when (answerMode) {
    AnswerMode.Unsupported -> false
    // A matching question needs pairs to match.
    AnswerMode.Matching -> !pairs.isNullOrEmpty()
    // A gap question needs at least one hidden range to fill in.
    AnswerMode.GapText, AnswerMode.GapChoices -> hiddenRanges().isNotEmpty()
    else -> true
}
