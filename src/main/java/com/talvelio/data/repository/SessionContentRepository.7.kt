package com.talvelio.data.repository

import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.ThumbnailUrlModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.PartDao
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.tools.utils.DataMapper
import com.talvelio.usecase.accountManager.AccountData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Singleton

@Singleton
class SessionContentRepository(
    private val database: AppDatabase,
    private val accountSession: AccountSession,
    private val catalogData: CatalogData
) {
    suspend fun homeCourseFromHistory(
        readOnboardingCourseOrder: (String) -> List<Long>
    ): UserCollectionEntity? = accountSession.withAccount { account ->
        val progress = database.studyProgressDao()
        val activeCourseId = progress.getCurrentCourseId("nest-current-course-id")
        // A stored current course takes precedence, so history is consulted only when no positive
        // current course id is set.
        if (activeCourseId > 0L) return@withAccount null
        // ISO dates compare correctly as strings, which lets visit dates and passed dates be
        // merged and sorted by plain string order.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val visitRecords = database.userPartDataDao().getRecentSessionVisits(
            ContentPartIds.sessionPartId(1L),
            ContentPartIds.sessionPartId(2147483647L),
            12
        ).mapNotNull { visit ->
            ContentPartIds.sessionId(visit.pid)?.let { sessionId ->
                sessionId to dateFormatter.format(Date(visit.lastVisit.toEpochMillis()))
            }
        }
        val passedRecords = progress.getRecentPassedSessions(account.uid, 12)
            .map { passed -> passed.sessionId to (passed.date ?: "") }
        // distinct() runs after the sort, so each session keeps its most recent position.
        val orderedSessions = (visitRecords + passedRecords)
            .sortedByDescending { (_, date) -> date }
            .map { (sessionId, _) -> sessionId }
            .distinct()
            .filter { it in 1L..2147483647L }
        val partDao = database.partDao()
        // Parents are scanned from the end, so the last parent that maps to a course id wins.
        val directCourses = orderedSessions.associateWith { sessionId ->
            partDao.getPartById(ContentPartIds.sessionPartId(sessionId))
                ?.parents
                .orEmpty()
                .asReversed()
                .firstNotNullOfOrNull(ContentPartIds::courseId)
        }
        // Only the most recent session's locally known course is tried first.
        orderedSessions.firstOrNull()?.let(directCourses::get)?.let { courseId ->
            visibleCourse(progress, account, this, partDao, courseId)?.let { return@withAccount it }
        }
        // Only sessions without a locally known course are looked up remotely.
        val apiSessions = catalogData.sessions(
            account,
            orderedSessions.filter { directCourses[it] == null }
        ).associate { session -> session.id to session.courseId }
        val onboardingOrder = readOnboardingCourseOrder(account.uid)
        // Courses from recent sessions come before saved courses, and distinct() keeps the first
        // occurrence.
        val candidates = (
            orderedSessions.mapNotNull { sessionId ->
                directCourses[sessionId] ?: apiSessions[sessionId]
            } +
            progress.getSavedCourseIds(
                account.uid,
                12,
                onboardingOrder.getOrNull(0),
                onboardingOrder.getOrNull(1)
            )
        ).distinct()
        candidates.firstNotNullOfOrNull { courseId ->
            visibleCourse(progress, account, this, partDao, courseId)
        }
    }

    /**
     * Resolution order is cached collection, then local course part, then catalog; null means
     * hidden, unknown or not displayable.
     */
    private suspend fun visibleCourse(
        progress: StudyProgressDao,
        account: AccountData,
        repository: SessionContentRepository,
        partDao: PartDao,
        courseId: Long
    ): UserCollectionEntity? {
        // Ids outside the positive Int range are rejected, which also keeps the negated collection
        // id valid.
        if (courseId !in 1L..2147483647L ||
            progress.getCourse(account.uid, courseId)?.effectiveHidden == true
        ) return null
        // Course collections are stored under the negated course id.
        repository.database.userCollectionDao().getUserCollection(-courseId)?.let { cached ->
            if (cached.isVisible &&
                (cached.title.fa.isNotBlank() || cached.title.en.isNotBlank())
            ) return cached
        }
        // A local part is used only with the expected checksum prefix and at least one child.
        partDao.getPartById(-courseId)
            ?.takeIf { it.checksum.startsWith("nest-hierarchy:v4:") && it.children.isNotEmpty() }
            ?.let { return DataMapper.toUserCollectionEntity(it) }
        val course = repository.catalogData.courses(account, listOf(courseId))
            .firstOrNull { repository.isPublishedEnglishCourse(it) } ?: return null
        if (course.lessonIds.isNullOrEmpty() && course.subCourses.isNullOrEmpty()) return null
        val persianTitle = course.title ?: return null
        if (persianTitle.isBlank()) return null
        // Both title fields take the Persian title, and missing thumbnails fall back to the plain
        // thumbnail.
        return UserCollectionEntity(
            -courseId,
            ThumbnailUrlModel(
                course.thumbnailSquare ?: course.thumbnail.orEmpty(),
                course.thumbnail.orEmpty(),
                course.thumbnailWide ?: course.thumbnail.orEmpty()
            ),
            DualLanguageTextModel(persianTitle, persianTitle)
        )
    }
}
