package com.talvelio.data.repository

import androidx.room.withTransaction
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.local.entities.ActivityAnswerEntity
import com.talvelio.data.source.local.entities.SessionCompletionEntity
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.data.source.remote.api.QuestionProgress
import com.talvelio.data.source.remote.api.QuestionState
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StudySyncRepository @Inject constructor(
    private val database: AppDatabase,
    private val session: AccountSession,
    private val content: SessionContentRepository,
    private val statistics: StatisticsStudyRepository,
    private val syncDao: StudyProgressDao
) {
    internal suspend fun queueActivityAnswers(
        data: AccountData,
        submissionId: String,
        answers: Map<Long, QuestionState>,
        date: String
    ) {
        syncDao.saveActivityAnswers(
            answers.map { (questionId, state) ->
                ActivityAnswerEntity(
                    uid = data.uid,
                    submissionId = submissionId,
                    questionId = questionId,
                    state = state,
                    date = date
                )
            }
        )
    }

    suspend fun completeActivity(
        selection: InteractiveSelection,
        launchId: String,
        result: LessonActivityResult
    ): LessonActivityResult =
        completeActivity(
            accountUid = selection.accountUid,
            launchId = launchId,
            result = result,
            loadMetadata = { selection.metadata }
        )

    suspend fun completeAiSession(
        accountUid: String,
        sessionId: Long,
        chatId: Long,
        launchId: String,
        result: LessonActivityResult
    ): LessonActivityResult =
        completeActivity(
            accountUid = accountUid,
            launchId = launchId,
            result = result,
            loadMetadata = { data -> content.getAiSessionMetadata(data, sessionId, chatId) }
        )

    suspend fun completeMediacastAiPractice(
        accountUid: String,
        sessionId: Long,
        mediacastId: Long,
        launchId: String,
        result: LessonActivityResult
    ): LessonActivityResult =
        completeActivity(
            accountUid = accountUid,
            launchId = launchId,
            result = result,
            loadMetadata = { data -> content.getMediacastPracticeMetadata(data, sessionId, mediacastId) }
        )

    private suspend fun completeActivity(
        accountUid: String,
        launchId: String,
        result: LessonActivityResult,
        loadMetadata: suspend (AccountData) -> SessionMetadata
    ): LessonActivityResult =
        session.withAccount(accountUid) { data ->
            val metadata = loadMetadata(data)
            queueActivity(data, metadata.lesson, metadata.session.id, launchId, result)
        }

    internal suspend fun queueActivity(
        data: AccountData,
        lesson: Lesson,
        sessionId: Long,
        launchId: String,
        result: LessonActivityResult
    ): LessonActivityResult =
        database.withTransaction {
            val current = syncDao.getSession(data.uid, sessionId)
            // The same launch was already recorded: answer from the stored state instead of counting it again.
            if (current != null && current.activityLaunchId == launchId) {
                // A replay returns the stored XP only when this row holds exactly one pass, so
                // that stored total belongs to this launch alone. In every other case the result
                // goes back unchanged and nothing is written.
                if (result.passed && current.passedTimes == 1) {
                    return@withTransaction result.copy(gainedXp = current.gainedXp)
                }
                return@withTransaction result
            }

            val date = today()
            val alreadyPassed = current?.passedTimes ?: 0
            val newAnswers = result.answers.map { (questionId, state) ->
                QuestionProgress(questionId, state, date)
            }
            // Queued answers carry over only while the row is unsynced. A synced row starts an
            // empty queue.
            val pending = current
                ?.takeIf { it.isSynced.not() }
                ?.pendingActivityQuestions()
                ?: ActivityQuestionQueue(emptyList())
            var pendingUpload = pending.upload
            // An upload was flagged as started but has no upload record. Rebuild one that covers
            // only the answers already queued, so the new answers appended below stay outside it.
            if (pendingUpload == null && current != null && current.uploadStarted) {
                pendingUpload = ActivityUpload(
                    completion = current,
                    answerCount = pending.answers.size
                )
            }
            // A negative `xp` counts as 0, and a failed run earns nothing.
            val sessionBonus = if (result.passed) result.xp.coerceAtLeast(0) else 0
            val studyXp = if (result.passed) {
                statistics.recordStudyXp(
                    did = data.did,
                    sessionXpAmount = sessionBonus.toFloat(),
                    awardSessionLogin = sessionBonus > 0 &&
                            alreadyPassed == 0 &&
                            syncDao.hasEarnedSessionXp(data.uid).not()
                )
            } else {
                0
            }
            val totalAccountXp = sessionBonus + studyXp
            // A failed retry after an earlier pass keeps the date of that earlier pass.
            val studyDate = if (result.passed || alreadyPassed <= 0) {
                date
            } else {
                current?.date ?: date
            }
            val entity = SessionCompletionEntity(
                uid = data.uid,
                sessionId = sessionId,
                date = studyDate,
                gainedXp = (current?.gainedXp ?: 0) + totalAccountXp,
                uploadStarted = pendingUpload != null,
                accuracy = maxOf(
                    current?.accuracy ?: 0,
                    if (result.passed) result.accuracy.coerceIn(0, 100) else 0
                ),
                passedTimes = alreadyPassed + if (result.passed) 1 else 0,
                activityLaunchId = launchId,
                pendingActivityAnswers = ActivityQuestionQueue(
                    answers = pending.answers + newAnswers,
                    upload = pendingUpload
                ).encode()
            )
            syncDao.saveSessions(listOf(entity))

            // A failed run is still stored with its launch id and answers, but it neither marks
            // the part as studied nor completes the lesson.
            if (result.passed.not()) return@withTransaction result

            markStudied(listOf(ContentPartIds.sessionPartId(sessionId)), data.did)

            queueLessonCompletion(data, lesson, date)
            // The result reports only this run's XP, not the accumulated total.
            result.copy(gainedXp = totalAccountXp)
        }
}
