/*
 * Gson model of one story step, where the type string decides which fields isSupported requires.
 * Question types check answerOrder against the choices list: phrase_order for arrange questions,
 * correct_answer for the others.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class StoryElement(
    val type: String?,
    val text: ActivityText?,
    val thumbnail: String?,
    @SerializedName("tts")
    val audio: String?,
    @SerializedName("line_element")
    val line: StoryDialogueLine?,
    val prompt: String?,
    val choices: List<StoryChoice>?,
    @SerializedName("correct_answer")
    val correctAnswer: Int?,
    @SerializedName("phrase_order")
    val phraseOrder: List<Int>?,
    val pairs: List<StoryPair>?
) {
    /**
     * A null correct_answer gives an empty list, which isChoicesSupported rejects.
     */
    val answerOrder: List<Int>
        get() = if (type == "arrange_question") {
            phraseOrder.orEmpty()
        } else {
            listOfNotNull(correctAnswer)
        }

    fun isSupported(): Boolean {
        val itemType = type ?: return false
        // A null or unrecognised type is always unsupported.
        return when (itemType) {
            "header" -> !text?.content.isNullOrBlank() ||
                !thumbnail.isNullOrBlank() ||
                !audio.isNullOrBlank()
            "line_item" -> !line?.text?.content.isNullOrBlank() ||
                !line?.audio.isNullOrBlank()
            "select_phrase_question",
            "arrange_question",
            "multiple_choice_question" -> isChoicesSupported()
            "match_question", "listen_match_question" -> isPairsSupported()
            else -> false
        }
    }

    private fun isChoicesSupported(): Boolean {
        val items = choices.orEmpty()
        val order = answerOrder
        // Duplicate indices fail, so [0, 2, 0] is rejected even though every index is in range.
        if (order.isEmpty() || order.distinct().size != order.size) return false
        // With three choices, only indices 0, 1 and 2 pass.
        if (order.any { it !in items.indices }) return false
        return items.all { !it.text.isNullOrBlank() || !it.audio.isNullOrBlank() }
    }

    private fun isPairsSupported(): Boolean {
        val items = pairs.orEmpty()
        // An empty pairs list fails, and each side of every pair needs either a phrase or audio.
        return items.isNotEmpty() && items.all {
            (!it.mainPhrase.isNullOrBlank() || !it.mainAudio.isNullOrBlank()) &&
                (!it.matchPhrase.isNullOrBlank() || !it.matchAudio.isNullOrBlank())
        }
    }
}
