package com.talvelio.data.repository

import android.util.Log
import androidx.room.withTransaction
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.local.entities.LexemeExampleEntity
import com.talvelio.data.source.local.entities.VersionEntity
import com.talvelio.data.source.remote.api.FinishedLesson
import com.talvelio.data.source.remote.api.PassedSession
import com.talvelio.data.source.remote.api.QuestionProgress
import com.talvelio.data.source.remote.api.StudySyncRequest
import com.talvelio.data.source.remote.api.StudySyncResponse
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StudySyncRepository
@Inject
constructor(
    private val database: AppDatabase,
    private val syncDao: StudyProgressDao,
    private val courseSync: CourseSync,
    private val experienceSync: ExperienceSync,
    private val mediacastSync: MediacastSync,
) {
    // Builds one upload from the pending rows, flags them as uploading, sends it and applies the
    // reply. Returns the server time that applySync reports.
    private suspend fun exchangeBatch(
        data: AccountData,
        version: Long,
        pending: PendingProgress,
        onUpload: (StudySyncRequest) -> Unit,
    ): Long {
        // requireNotNull throws when a pending session has no date, so the whole batch fails
        // before any row is flagged or sent.
        val factCompletions = pending.sessions.map { session ->
            PassedSession(
                session.sessionId,
                session.gainedXp,
                session.accuracy,
                requireNotNull(session.date),
                if (session.passedTimes > 0) "passed" else "not_passed",
                session.passedTimes,
            )
        }
        val lessonProgress = pending.lessons.map { lesson ->
            FinishedLesson(lesson.lessonId, lesson.date, lesson.progress)
        }
        val lexemeScores = pending.lexemes
        // Quiz answers come from two sources: standalone pending answers plus those produced by
        // each pending session.
        val answers = pending.answers.map {
            QuestionProgress(it.questionId, it.state, it.date)
        } + pending.sessions.flatMap { session -> pendingActivityQuestions(session).answers }
        val courseChanges = courseSync.uploads(pending.course, pending.courseChanges)
        val experiences = pending.experiences.map { ExperienceSync.toUpload(it) }
        val mediaPositions = pending.mediacasts.map { MediacastSync.toUpload(it) }
        val lexemeExamplePreferences =
            pending.lexemeExamples.map(LexemeExampleEntity::toUpload)
        val request =
            StudySyncRequest(
                version,
                mediaPositions,
                factCompletions,
                lessonProgress,
                lexemeScores,
                answers,
                courseChanges,
                experiences,
                lexemeExamplePreferences,
            )
        // An empty batch is still sent so the server's reply gets applied, but nothing is flagged
        // and onUpload is not called.
        if (!pending.isEmpty) {
            // Flag everything in this batch as uploading before the request goes out.
            database.withTransaction {
                syncDao.saveSessions(pending.sessions.map { it.copy(uploading = true) })
                syncDao.saveLessons(pending.lessons.map { it.copy(uploading = true) })
                pending.course?.let { syncDao.markCourseSelectionUploading(data.uid, it.courseId) }
                experienceSync.markUploading(pending.experiences)
                mediacastSync.markUploading(pending.mediacasts)
                // Lexeme scores are not flagged per row. Instead, a version entry is written under
                // this user's vocabulary key.
                if (pending.lexemes.isNotEmpty()) {
                    database.versionDao().insert(
                        VersionEntity(vocabularyVersionKey(data.uid), 2),
                    )
                }
            }
        }
        // Runs only after the uploading flags are committed and before the network call.
        if (!pending.isEmpty) onUpload(request)

        val answered = sendSync(data, request)
        // uploadAcknowledged is true because this point is reached only after sendSync returns.
        val serverTime = applySync(data, answered, pending, uploadAcknowledged = true)
        if (!pending.isEmpty) {
            // The answer count comes from the request, so it includes session-derived answers.
            Log.i(
                "Sync",
                "Synced ${pending.sessions.size} sessions, ${pending.lessons.size} lessons, ${pending.lexemes.size} words and ${request.questions.size} quiz answers",
            )
        }
        return serverTime
    }

    private suspend fun applySync(
        data: AccountData,
        response: StudySyncResponse,
        pending: PendingProgress,
        uploadAcknowledged: Boolean,
        fullRestore: Boolean = false,
    ): Long =
        database.withTransaction {
            applySyncTransaction(response, this, data, pending, uploadAcknowledged, fullRestore = fullRestore)
        }

}
