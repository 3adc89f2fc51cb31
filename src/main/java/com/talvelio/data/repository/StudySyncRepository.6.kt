package com.talvelio.data.repository

import androidx.room.withTransaction
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.local.entities.SessionCompletionEntity
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StudySyncRepository @Inject constructor(
    private val database: AppDatabase,
    private val statistics: StatisticsStudyRepository,
    private val syncDao: StudyProgressDao,
    private val progressProjection: StudyProgressProjection
) {

    /**
     * Saves a session completion the first time it is seen and passes its lesson, all in one transaction.
     * Returns false only when the session was already synced and the lesson pass was not accepted.
     */
    internal suspend fun queueCompletion(
        data: AccountData,
        lesson: Lesson,
        sessionId: Long,
        date: String,
        gainedXp: Int
    ): Boolean = database.withTransaction {
        // The lookup and insert share one transaction, so a repeated sessionId never saves twice
        // or earns a second bonus.
        val existing = syncDao.getSession(data.uid, sessionId)
        if (existing == null) {
            // Runs before this session is saved, so the session-XP check sees only earlier
            // sessions.
            val playbackBonus = awardFirstPlaybackBonus(data, date, gainedXp)
            syncDao.saveSessions(
                listOf(SessionCompletionEntity(data.uid, sessionId, date, gainedXp + playbackBonus))
            )
            markStudied(listOf(ContentPartIds.sessionPartId(sessionId)), did = data.did)
        }
        // Runs for repeated sessions as well, so a retried call still reaches the lesson
        // projection.
        val projectionAccepted = queueLessonCompletion(data, lesson, date)
        existing == null || !existing.isSynced || projectionAccepted
    }

    /** Awards the first playback bonus for today when no session XP has been earned yet; otherwise returns 0. */
    private suspend fun awardFirstPlaybackBonus(
        data: AccountData,
        date: String,
        playbackXp: Int
    ): Int {
        if (playbackXp <= 0 || date != Companion.today() ||
            syncDao.hasEarnedSessionXp(data.uid)
        ) return 0
        return statistics.recordStudyXp(data.did, 0f, isPlaybackBonus = true)
    }

    private suspend fun queueLessonCompletion(
        data: AccountData,
        lesson: Lesson,
        date: String
    ) = progressProjection.recordPass(data, lesson, date).also {
        // Read after recordPass, so it sees this pass; the lesson is marked studied only when
        // progress is exactly 100.
        val progress = syncDao.getLesson(data.uid, lesson.id)
        if (progress != null && progress.progress == 100) markStudied(listOf(lesson.id), data.did)
    }

}
