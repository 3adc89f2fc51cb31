/*
 * Builds the answer map for one submission and hands it to saveAnswers along with the submission's
 * id and check time.
 */
package com.talvelio.ui.main.lesson.activity

import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.QuestionState

suspend fun saveSubmissionAnswers(
    submission: QuestionSubmission,
    currentRun: QuestionBundleRun,
    questions: List<ActivityQuestion>,
    question: ActivityQuestion,
    saveAnswers: suspend (String, Map<Long, QuestionState>, Long) -> Unit,
) {
    // A skipped submission marks every question index from skipIndices as SKIPPED, so several
    // answers are saved in one call. Any other state records only the current question.
    val answers = if (submission.state == QuestionState.SKIPPED) {
        currentRun.skipIndices(questions).associate { index ->
            val skippedQuestion = questions[index]
            skippedQuestion.id to submission.state
        }
    } else {
        mapOf(question.id to submission.state)
    }
    saveAnswers(
        submission.id,
        answers,
        submission.checkedAt,
    )
}
