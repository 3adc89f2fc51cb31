/*
 * Tracks one question bundle session as a sequence of immutable copies. `start` queues question
 * positions 0 until size, `answer` and `skip` each act on the head of `remaining` and return a new
 * run, and `result` turns the counters into a `QuestionBundleResult`. The three lists are indexed
 * by question position, so every call must get the same `questions` list in the same order.
 * `answer` and `skip` need a non-empty `remaining`, since `first()` throws on an empty list.
 */
package com.talvelio.ui.main.lesson.activity

import android.os.Parcel
import android.os.Parcelable
import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.QuestionState
import kotlinx.parcelize.Parcelize
import kotlin.math.roundToInt

// Immutable state of a question bundle session: first-correct count, per-question wrong-attempt caps,
// the opener-exam failure path, and milli-xp.
@Parcelize
data class QuestionBundleRun(
    val remaining: List<Int>,
    val wrongAttempts: List<Int>,
    val answerStates: List<QuestionState?>,
    val firstCorrect: Int = 0,
    val skipped: Int = 0,
    val milliXp: Int = 0,
    val failed: Boolean = false
) : Parcelable {

    /**
     * A wrong answer sends the question to the back of the queue until its wrong count reaches the
     * cap. Its final state and xp are set only once it is no longer requeued.
     */
    fun answer(correct: Boolean, isOpenerExam: Boolean, courseLanguage: String): QuestionBundleRun {
        val current = remaining.first()
        val wrongs = wrongAttempts.toMutableList().also {
            if (!correct) it[current] = it[current] + 1
        }
        val maxWrongs = when {
            isOpenerExam -> 1
            courseLanguage == "english" -> 3
            else -> 2
        }
        val requeue = !correct && wrongs[current] < maxWrongs
        // An opener exam fails once more than 30% of the questions have had a wrong attempt.
        val tooHard = isOpenerExam && wrongs.count { it > 0 } > wrongs.size - wrongs.size * 70 / 100
        val newRemaining = when {
            tooHard -> emptyList()
            requeue -> remaining.drop(1) + current
            else -> remaining.drop(1)
        }
        val states = answerStates.toMutableList().also {
            if (!requeue) it[current] = if (correct) QuestionState.CORRECT else QuestionState.INCORRECT
        }
        return copy(
            remaining = newRemaining,
            wrongAttempts = wrongs,
            answerStates = states,
            firstCorrect = firstCorrect + if (correct && wrongs[current] == 0) 1 else 0,
            milliXp = milliXp + if (requeue) 0 else (1000 shr wrongs[current]),
            failed = tooHard
        )
    }

    /**
     * Returns every queued position whose `limitation` equals the head's, including the head
     * itself.
     */
    fun skipIndices(questions: List<ActivityQuestion>): List<Int> {
        val literal = questions[remaining.first()].limitation
        return remaining.filter { questions[it].limitation == literal }
    }

    fun skip(questions: List<ActivityQuestion>): QuestionBundleRun {
        val chosen = skipIndices(questions).toSet()
        val states = answerStates.toMutableList().also {
            chosen.forEach { index -> it[index] = QuestionState.SKIPPED }
        }
        return copy(
            remaining = remaining - chosen,
            answerStates = states,
            skipped = skipped + chosen.size
        )
    }

    fun result(questions: List<ActivityQuestion>, xpMultiplier: Float = 1f): QuestionBundleResult {
        val typed = wrongAttempts.size - skipped
        // For example, 2750 milli-xp at multiplier 1 gives 2.75 and rounds to 3. At multiplier 0.5
        // the xp is capped at 5.
        var xp = milliXp / 1000f * xpMultiplier
        if (xpMultiplier == 0.5f) xp = minOf(xp, 5f)
        return QuestionBundleResult(
            isPassed = !failed,
            score = if (typed > 0) firstCorrect * 100 / typed else 0,
            xp = if (failed) 0 else xp.roundToInt(),
            answers = answerStates.mapIndexedNotNull { index, state ->
                state?.let { questions[index].id to it }
            }.toMap()
        )
    }

    companion object {
        fun start(size: Int): QuestionBundleRun = QuestionBundleRun(
            remaining = (0 until size).toList(),
            wrongAttempts = List(size) { 0 },
            answerStates = List(size) { null }
        )
    }
}
