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
 * Every query here is scoped by ownerId, so each account's rows are read and changed separately.
 */
@Dao
interface StudyProgressDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveCourse(course: CourseStateEntity)

    @Query("SELECT * FROM CourseState WHERE ownerId = :accountId AND courseId = :courseId")
    suspend fun getCourse(
        accountId: String,
        courseId: Long,
    ): CourseStateEntity?

    @Query(
        "SELECT * FROM CourseState " +
                "WHERE ownerId = :accountId AND courseId IN (:courseIds)"
    )
    /**
     * An empty courseIds list returns an empty list.
     */
    suspend fun getCourses(
        accountId: String,
        courseIds: List<Long>,
    ): List<CourseStateEntity>

    /**
     * Same conflict rule as restoreLessons: a row with the same key is overwritten even while
     * pending upload.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveLessons(completions: List<LessonCompletionEntity>)

    /**
     * Overwrites local rows, including ones still pending upload.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun restoreLessons(completions: List<LessonCompletionEntity>)

    @Query("SELECT * FROM LessonCompletion WHERE ownerId = :accountId AND lessonId = :lessonId")
    suspend fun getLesson(
        accountId: String,
        lessonId: Long,
    ): LessonCompletionEntity?

    @Query(
        "SELECT * FROM LessonCompletion " +
                "WHERE ownerId = :accountId AND lessonId IN (:ids)"
    )
    suspend fun getLessons(
        accountId: String,
        ids: List<Long>,
    ): List<LessonCompletionEntity>

    /**
     * Returns only rows with completed = 1; ids with no row, or with an incomplete one, are simply
     * absent.
     */
    @Query("SELECT lessonId FROM LessonCompletion WHERE ownerId = :accountId AND completed = 1 AND lessonId IN (:ids)")
    suspend fun getCompletedLessonIds(
        accountId: String,
        ids: List<Long>,
    ): List<Long>

    @Query("SELECT * FROM LessonCompletion WHERE ownerId = :accountId AND pendingUpdate = 1")
    suspend fun getPendingLessons(accountId: String): List<LessonCompletionEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveSessions(completions: List<SessionCompletionEntity>)

    @Query("SELECT * FROM SessionCompletion WHERE ownerId = :accountId AND sessionId = :sessionId")
    suspend fun getSession(
        accountId: String,
        sessionId: Long,
    ): SessionCompletionEntity?

    @Query(
        "SELECT * FROM SessionCompletion " +
                "WHERE ownerId = :accountId AND sessionId IN (:ids)"
    )
    suspend fun getSessions(
        accountId: String,
        ids: List<Long>,
    ): List<SessionCompletionEntity>

    /**
     * Counts only sessions with passed = 1; an empty id list gives 0.
     */
    @Query(
        "SELECT COUNT(*) FROM SessionCompletion " +
                "WHERE ownerId = :accountId AND passed = 1 AND sessionId IN (:ids)"
    )
    suspend fun countCompletedSessions(
        accountId: String,
        ids: List<Long>,
    ): Int

    /** True when at least one session completion was awarded positive XP. */
    @Query("SELECT EXISTS(SELECT 1 FROM SessionCompletion WHERE ownerId = :accountId AND xpAwarded > 0)")
    suspend fun hasEarnedSessionXp(accountId: String): Boolean

    @Query("SELECT * FROM SessionCompletion WHERE ownerId = :accountId AND pendingUpdate = 1")
    suspend fun getPendingSessions(accountId: String): List<SessionCompletionEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveMediacastProgress(progress: MediacastProgressEntity)

    /**
     * List overload of the single-row save, with the same conflict rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveMediacastProgress(progress: List<MediacastProgressEntity>)

    @Query("SELECT * FROM MediacastProgress WHERE ownerId = :accountId AND mediacastId = :mediacastId")
    suspend fun getMediacastProgress(
        accountId: String,
        mediacastId: Long,
    ): MediacastProgressEntity?

    @Query("SELECT * FROM MediacastProgress WHERE ownerId = :accountId AND pendingUpdate = 1")
    suspend fun getPendingMediacasts(accountId: String): List<MediacastProgressEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveActivityAnswers(answers: List<ActivityAnswerEntity>)

    /**
     * Updates rows matched by primary key only; answers with no stored row are not inserted.
     */
    @Update
    suspend fun updateActivityAnswers(answers: List<ActivityAnswerEntity>)

    @Query("SELECT * FROM ActivityAnswer WHERE ownerId = :accountId AND pendingUpdate = 1")
    suspend fun getPendingActivityAnswers(accountId: String): List<ActivityAnswerEntity>

    @Query("SELECT value FROM StudySyncVersion WHERE ownerId = :accountId")
    suspend fun getVersion(accountId: String): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveVersion(version: StudySyncVersionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveExperience(experience: DailyExperienceEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveExperiences(experiences: List<DailyExperienceEntity>)

    /**
     * Reactive feed of the student's daily XP. Newest first.
     */
    @Query("SELECT * FROM DailyExperience WHERE ownerId = :accountId ORDER BY experienceDayId DESC")
    fun observeExperiences(accountId: String): Flow<List<DailyExperienceEntity>>

    /** One-shot variant of [observeExperiences]. */
    @Query("SELECT * FROM DailyExperience WHERE ownerId = :accountId ORDER BY experienceDayId DESC")
    suspend fun getExperiences(accountId: String): List<DailyExperienceEntity>

    /**
     * The day is the first eight characters of experienceDayId as text, so date must be an
     * 8-character string; for example, id 123456789 has the prefix "12345678". If several rows
     * match, only one is returned.
     */
    @Query(
        "SELECT * FROM DailyExperience " +
                "WHERE ownerId = :accountId AND substr(CAST(experienceDayId AS TEXT), 1, 8) = :date AND did = :did"
    )
    suspend fun getExperience(
        accountId: String,
        date: String,
        did: Long,
    ): DailyExperienceEntity?

    /**
     * Observe local same-calendar-day rows, including pending ones.
     */
    @Query(
        "SELECT * FROM DailyExperience " +
                "WHERE ownerId = :accountId AND substr(CAST(experienceDayId AS TEXT), 1, 8) = :date " +
                "ORDER BY experienceDayId DESC"
    )
    /**
     * Room re-emits whenever the DailyExperience table changes, not only when rows for this date
     * change.
     */
    fun observeExperiencesForDate(accountId: String, date: String): Flow<List<DailyExperienceEntity>>

    @Query(
        "SELECT * FROM DailyExperience " +
                "WHERE ownerId = :accountId AND substr(CAST(experienceDayId AS TEXT), 1, 8) = :date " +
                "ORDER BY experienceDayId DESC"
    )
    suspend fun getExperiencesForDate(accountId: String, date: String): List<DailyExperienceEntity>

    @Query("SELECT * FROM DailyExperience WHERE ownerId = :accountId AND pendingUpdate = 1")
    suspend fun getPendingExperiences(accountId: String): List<DailyExperienceEntity>

    /** True when the account has no course row marked as current. */
    @Query(
        "SELECT NOT EXISTS(SELECT 1 FROM CourseState WHERE ownerId = :accountId AND currentCourse = 1)"
    )
    suspend fun hasPendingCourseVisibility(accountId: String): Boolean

    /** Oldest pending current-course row, if any. */
    @Query(
        "SELECT * FROM CourseState " +
                "WHERE ownerId = :accountId AND pendingUpdate = 1 AND currentCourse = 1 " +
                "ORDER BY pendingCreatedAt ASC, courseId ASC LIMIT 1"
    )
    /**
     * Oldest pendingCreatedAt first, with courseId breaking ties; returns null when nothing is
     * pending.
     */
    suspend fun getPendingCourse(accountId: String): CourseStateEntity?

    @Query(
        "SELECT * FROM CourseState " +
                "WHERE ownerId = :accountId AND pendingUpdate = 1 AND currentCourse = 1 " +
                "ORDER BY pendingCreatedAt ASC, courseId ASC"
    )
    /**
     * Same filter and order as getPendingCourse, but without the limit.
     */
    suspend fun getPendingCourseVisibility(accountId: String): List<CourseStateEntity>

    /**
     * The key is matched against ownerId. With no ORDER BY, if several rows are marked current,
     * which id comes back is unspecified; returns null when none is.
     */
    @Query("SELECT courseId FROM CourseState WHERE ownerId = :currentCourseKey AND currentCourse = 1 LIMIT 1")
    suspend fun getCurrentCourseId(currentCourseKey: String): Long?

    @Query("SELECT courseId FROM CourseState WHERE ownerId = :currentCourseKey AND currentCourse = 1 LIMIT 1")
    fun observeCurrentCourseId(currentCourseKey: String): Flow<Long?>

    /**
     * Newest change first by pendingUpdatedAt, then descending courseId; unlike the queries above,
     * it includes pending rows that are not the current course.
     */
    @Query(
        "SELECT * FROM CourseState " +
                "WHERE ownerId = :accountId " +
                "AND pendingUpdate = 1 " +
                "ORDER BY pendingUpdatedAt DESC, courseId DESC"
    )
    suspend fun getPendingCourseChanges(accountId: String): List<CourseStateEntity>

    /**
     * Only the two onboarding ids can match; a null one matches nothing, since SQL equality with
     * NULL is never true. Results ascend by courseId and stop at limit.
     */
    @Query(
        "SELECT courseId FROM CourseState " +
                "WHERE ownerId = :accountId " +
                "AND (courseId = :firstOnboardingCourse OR courseId = :secondOnboardingCourse) " +
                "ORDER BY courseId LIMIT :limit"
    )
    suspend fun getSavedCourseIds(
        accountId: String, limit: Int, firstOnboardingCourse: Long?, secondOnboardingCourse: Long?,
    ): List<Long>

    /**
     * Course ids studied in lessons that have no CourseState row for the account. There is no
     * DISTINCT, so an id repeats once per matching lesson row; courseId 0 or below is excluded.
     */
    @Query(
        "SELECT courseId FROM LessonCompletion " +
                "WHERE ownerId = :accountId AND courseId > 0 " +
                "AND courseId NOT IN (SELECT courseId FROM CourseState WHERE ownerId = :accountId)"
    )
    suspend fun getStudiedCourseIdsMissingFromMyCourses(accountId: String): List<Long>

    /**
     * Flags the course's selection as pending upload.
     */
    @Query("UPDATE CourseState SET pendingUpdate = 1, pendingAction = 'upsert' WHERE ownerId = :accountId AND courseId = :courseId")
    suspend fun markCourseSelectionUploading(
        accountId: String,
        courseId: Long,
    )

    /**
     * Clears the pending flag on the current course row.
     */
    @Query("UPDATE CourseState SET pendingUpdate = 0, pendingAction = '', pendingCreatedAt = 0, pendingUpdatedAt = 0 WHERE ownerId = :accountId AND currentCourse = 1")
    suspend fun clearPendingCourse(accountId: String)
}
