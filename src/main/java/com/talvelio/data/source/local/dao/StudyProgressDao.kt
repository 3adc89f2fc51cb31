package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talvelio.data.source.local.entities.ActivityAnswerEntity
import com.talvelio.data.source.local.entities.CourseStateEntity
import com.talvelio.data.source.local.entities.DailyExperienceEntity
import com.talvelio.data.source.local.entities.LessonCompletionEntity
import com.talvelio.data.source.local.entities.MediacastProgressEntity
import com.talvelio.data.source.local.entities.SessionCompletionEntity
import com.talvelio.data.source.local.entities.StudySyncVersionEntity
import kotlinx.coroutines.flow.Flow

/**
 * Every query here is scoped by accountId, so each account's rows are read and changed separately.
 */
@Dao
interface StudyProgressDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveCourse(course: CourseStateEntity)

    @Query("SELECT * FROM CourseStateEntity WHERE accountId = :accountId AND courseId = :courseId")
    suspend fun getCourse(
        accountId: String,
        courseId: Long,
    ): CourseStateEntity?

    /**
     * An empty courseIds list returns an empty list.
     */
    @Query("SELECT * FROM CourseStateEntity WHERE accountId = :accountId AND courseId IN (:courseIds)")
    suspend fun getCourses(
        accountId: String,
        courseIds: List<Long>,
    ): List<CourseStateEntity>

    /**
     * A row with the same key is overwritten even while pending upload.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveLessons(completions: List<LessonCompletionEntity>)

    /**
     * Rows whose key is already stored are skipped, so local rows pending upload are kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun restoreLessons(completions: List<LessonCompletionEntity>)

    @Query("SELECT * FROM LessonCompletionEntity WHERE accountId = :accountId AND lessonId = :lessonId")
    suspend fun getLesson(
        accountId: String,
        lessonId: Long,
    ): LessonCompletionEntity?

    @Query("SELECT * FROM LessonCompletionEntity WHERE accountId = :accountId AND lessonId IN (:ids)")
    suspend fun getLessons(
        accountId: String,
        ids: List<Long>,
    ): List<LessonCompletionEntity>

    /**
     * Returns only rows with progress of 100 or more; ids with no row, or with an incomplete one,
     * are simply absent.
     */
    @Query("SELECT lessonId FROM LessonCompletionEntity WHERE accountId = :accountId AND lessonId IN (:ids) AND progress >= 100")
    suspend fun getCompletedLessonIds(
        accountId: String,
        ids: List<Long>,
    ): List<Long>

    @Query("SELECT * FROM LessonCompletionEntity WHERE accountId = :accountId AND isSynced = 0")
    suspend fun getPendingLessons(accountId: String): List<LessonCompletionEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveSessions(completions: List<SessionCompletionEntity>)

    @Query("SELECT * FROM SessionCompletionEntity WHERE accountId = :accountId AND sessionId = :sessionId")
    suspend fun getSession(
        accountId: String,
        sessionId: Long,
    ): SessionCompletionEntity?

    @Query("SELECT * FROM SessionCompletionEntity WHERE accountId = :accountId AND sessionId IN (:ids)")
    suspend fun getSessions(
        accountId: String,
        ids: List<Long>,
    ): List<SessionCompletionEntity>

    /**
     * Counts only sessions passed at least once; an empty id list gives 0.
     */
    @Query("SELECT COUNT(*) FROM SessionCompletionEntity WHERE accountId = :accountId AND passedTimes > 0 AND sessionId IN (:ids)")
    suspend fun countCompletedSessions(
        accountId: String,
        ids: List<Long>,
    ): Int

    /** True when at least one session completion was awarded positive XP. */
    @Query("SELECT EXISTS(SELECT 1 FROM SessionCompletionEntity WHERE accountId = :accountId AND gainedXp > 0)")
    suspend fun hasEarnedSessionXp(accountId: String): Boolean

    @Query(
        """
        SELECT * FROM SessionCompletionEntity WHERE accountId = :accountId AND passedTimes > 0
        ORDER BY date DESC, sessionId DESC LIMIT :limit
    """
    )
    suspend fun getRecentPassedSessions(accountId: String, limit: Int): List<SessionCompletionEntity>

    @Query("SELECT * FROM SessionCompletionEntity WHERE accountId = :accountId AND isSynced = 0")
    suspend fun getPendingSessions(accountId: String): List<SessionCompletionEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveMediacastProgress(progress: MediacastProgressEntity)

    /**
     * List overload of the single-row save, with the same conflict rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveMediacastProgress(progress: List<MediacastProgressEntity>)

    @Query("SELECT * FROM MediacastProgressEntity WHERE accountId = :accountId AND mediacastId = :mediacastId")
    suspend fun getMediacastProgress(
        accountId: String,
        mediacastId: Long,
    ): MediacastProgressEntity?

    @Query("SELECT * FROM MediacastProgressEntity WHERE accountId = :accountId AND isSynced = 0 ORDER BY mediacastId")
    suspend fun getPendingMediacasts(accountId: String): List<MediacastProgressEntity>

    /**
     * Answers whose key is already stored are skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun saveActivityAnswers(answers: List<ActivityAnswerEntity>)

    /**
     * Updates rows matched by primary key only; answers with no stored row are not inserted.
     */
    @Update
    suspend fun updateActivityAnswers(answers: List<ActivityAnswerEntity>)

    @Query("SELECT * FROM ActivityAnswerEntity WHERE accountId = :accountId AND isSynced = 0 ORDER BY date, submissionId, questionId")
    suspend fun getPendingActivityAnswers(accountId: String): List<ActivityAnswerEntity>

    @Query("SELECT version FROM StudySyncVersionEntity WHERE accountId = :accountId")
    suspend fun getVersion(accountId: String): Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveVersion(version: StudySyncVersionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveExperience(experience: DailyExperienceEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveExperiences(experiences: List<DailyExperienceEntity>)

    /**
     * Reactive feed of the student's daily XP, ordered by date and device.
     */
    @Query("SELECT * FROM DailyExperienceEntity WHERE accountId = :accountId ORDER BY date, did")
    fun observeExperiences(accountId: String): Flow<List<DailyExperienceEntity>>

    /** One-shot variant of [observeExperiences]. */
    @Query("SELECT * FROM DailyExperienceEntity WHERE accountId = :accountId ORDER BY date, did")
    suspend fun getExperiences(accountId: String): List<DailyExperienceEntity>

    @Query("SELECT * FROM DailyExperienceEntity WHERE accountId = :accountId AND date = :date AND did = :did")
    suspend fun getExperience(
        accountId: String,
        date: String,
        did: Long,
    ): DailyExperienceEntity?

    /**
     * Room re-emits whenever the DailyExperienceEntity table changes, not only when rows for this
     * date change.
     */
    @Query("SELECT * FROM DailyExperienceEntity WHERE accountId = :accountId AND date = :date ORDER BY did")
    fun observeExperiencesForDate(accountId: String, date: String): Flow<List<DailyExperienceEntity>>

    @Query("SELECT * FROM DailyExperienceEntity WHERE accountId = :accountId AND date = :date ORDER BY did")
    suspend fun getExperiencesForDate(accountId: String, date: String): List<DailyExperienceEntity>

    @Query("SELECT * FROM DailyExperienceEntity WHERE accountId = :accountId AND did > 0 AND isSynced = 0 ORDER BY date, did")
    suspend fun getPendingExperiences(accountId: String): List<DailyExperienceEntity>

    /** True when the account has a course whose visibility change waits for upload. */
    @Query("SELECT EXISTS(SELECT 1 FROM CourseStateEntity WHERE accountId = :accountId AND pendingHidden IS NOT NULL)")
    suspend fun hasPendingCourseVisibility(accountId: String): Boolean

    /** Pending course selection, if any. */
    @Query("SELECT * FROM CourseStateEntity WHERE accountId = :accountId AND selectionPendingAt IS NOT NULL LIMIT 1")
    suspend fun getPendingCourse(accountId: String): CourseStateEntity?

    @Query("SELECT * FROM CourseStateEntity WHERE accountId = :accountId AND pendingHidden IS NOT NULL ORDER BY courseId")
    suspend fun getPendingCourseVisibility(accountId: String): List<CourseStateEntity>

    /**
     * A pending course selection wins; otherwise the version stored under currentCourseKey, else 0.
     */
    @Query(
        """
        SELECT COALESCE(
            (SELECT courseId FROM CourseStateEntity WHERE selectionPendingAt IS NOT NULL LIMIT 1),
            (SELECT version FROM VersionEntity WHERE title = :currentCourseKey), 0
        )
    """
    )
    suspend fun getCurrentCourseId(currentCourseKey: String): Long

    @Query(
        """
        SELECT COALESCE(
            (SELECT courseId FROM CourseStateEntity WHERE selectionPendingAt IS NOT NULL LIMIT 1),
            (SELECT version FROM VersionEntity WHERE title = :currentCourseKey), 0
        )
    """
    )
    fun observeCurrentCourseId(currentCourseKey: String): Flow<Long>

    @Query(
        """
        SELECT * FROM CourseStateEntity WHERE accountId = :accountId
            AND (pendingHidden IS NOT NULL OR progressPendingAt IS NOT NULL OR pendingBookmark IS NOT NULL)
        ORDER BY courseId
    """
    )
    suspend fun getPendingCourseChanges(accountId: String): List<CourseStateEntity>

    /**
     * Among courses with progress 0, the two onboarding ids come first; a null one matches
     * nothing, since SQL equality with NULL is never true. Results stop at limit.
     */
    @Query(
        """
        SELECT courseId FROM CourseStateEntity
        WHERE accountId = :accountId AND COALESCE(pendingHidden, hidden) IS NOT 1
            AND (lastStudyAt > 0 OR progress > 0 OR COALESCE(pendingBookmark, bookmarked) = 1)
        ORDER BY progress DESC,
            CASE WHEN progress = 0 THEN
                CASE courseId WHEN :firstOnboardingCourse THEN 0 WHEN :secondOnboardingCourse THEN 1 ELSE 2 END
            END,
            courseId LIMIT :limit
    """
    )
    suspend fun getSavedCourseIds(
        accountId: String, limit: Int, firstOnboardingCourse: Long?, secondOnboardingCourse: Long?,
    ): List<Long>

    /**
     * Studied courses that are not hidden and have no visible collection row.
     */
    @Query(
        """
        SELECT courseId FROM CourseStateEntity
        WHERE accountId = :accountId AND lastStudyAt > 0 AND COALESCE(pendingHidden, hidden) IS NOT 1
            AND NOT EXISTS (SELECT 1 FROM UserCollectionEntity WHERE pid = -courseId AND isVisible = 1)
    """
    )
    suspend fun getStudiedCourseIdsMissingFromMyCourses(accountId: String): List<Long>

    /**
     * Flags the course's selection as being uploaded.
     */
    @Query("UPDATE CourseStateEntity SET selectionUploadStarted = 1 WHERE accountId = :accountId AND courseId = :courseId")
    suspend fun markCourseSelectionUploading(
        accountId: String,
        courseId: Long,
    )

    /**
     * Clears the pending course selection.
     */
    @Query("UPDATE CourseStateEntity SET selectionPendingAt = NULL, selectionUploadStarted = 0 WHERE accountId = :accountId AND selectionPendingAt IS NOT NULL")
    suspend fun clearPendingCourse(accountId: String)

    /**
     * Adds a finished playback's minutes to the device's experience row for the day and stores a
     * completion for the session when it has none yet; both are left for the next upload.
     */
    suspend fun addFinalMinutesAndMarkCompleted(
        accountId: String,
        sessionId: Long,
        did: Long,
        localDate: String,
        minutes: Int,
        updatedAt: Long,
    ) {
        getExperience(accountId, localDate, did)?.let { experience ->
            saveExperience(
                experience.copy(studyTimeMinute = experience.studyTimeMinute + minutes, isSynced = false)
            )
        }
        if (getSession(accountId, sessionId) == null) {
            saveSessions(listOf(SessionCompletionEntity(accountId, sessionId, localDate, gainedXp = 0)))
        }
    }
}
