package com.talvelio.data.repository

import androidx.room.withTransaction
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.ThumbnailUrlModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.CourseStateEntity
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.local.entities.UserPartEntity
import com.talvelio.usecase.accountManager.AccountManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PartRepository @Inject constructor(
    private val appDatabase: AppDatabase,
    private val accountManager: AccountManager,
    private val sessionContent: SessionContentRepository,
    private val onboardingFlow: OnboardingRepository,
) {
    private suspend fun readUserCollections(
        fallback: UserCollectionEntity?,
    ): List<UserCollectionEntity> = appDatabase.withTransaction {
        val studyProgressDao = appDatabase.studyProgressDao()
        val currentCourseId = studyProgressDao.getCurrentCourseId("nest-current-course-id")
        val currentPid = when {
            // A positive stored course id makes the current pid its negative, e.g. course 12 gives
            // pid -12. Zero or below falls back to the fallback's pid.
            currentCourseId > 0L -> -currentCourseId
            else -> fallback?.pid
        }
        val userCollectionDao = appDatabase.userCollectionDao()
        val list = userCollectionDao.getAllUserCollections().filter { collection ->
            // Skip collections whose title is blank in both languages.
            collection.title.en.isNotBlank() || collection.title.fa.isNotBlank()
        }.toMutableList()
        // The fallback is added only when it is the current collection and the query did not
        // return it.
        if (
            fallback != null &&
            currentPid != null &&
            fallback.pid == currentPid &&
            list.none { it.pid == fallback.pid }
        ) {
            val persisted = userCollectionDao.getUserCollection(fallback.pid)
            // A stored but hidden collection is not added back.
            if (persisted == null || persisted.isVisible) {
                // The list holds a copy, so the lastVisit, current and language assignments below
                // do not change the caller's object.
                list += fallback.copy()
            }
        }
        val account = accountManager.getAccount()
        val courseIds = list.mapNotNull { ContentPartIds.courseId(it.pid) }
        val languages = account?.let { sessionContent.cachedCourseLanguages(it, courseIds) }
            ?: emptyMap()

        // SQLite limits the number of bound variables, so ids are queried in chunks of 900.
        fun collectionChunks(): List<List<Long>> = list.map { it.pid }.chunked(900)

        // Without an account, course states stay empty and visits without a stored value become 0.
        val courseStates = account?.uid?.let { uid ->
            val loaded = mutableListOf<CourseStateEntity>()
            courseIds.chunked(900).forEach { loaded += studyProgressDao.getCourses(uid, it) }
            loaded.associateBy { it.courseId }
        } ?: emptyMap()
        val userPartDao = appDatabase.userPartDataDao()
        val legacyByPid = mutableMapOf<Long, UserPartEntity>()
        // If a pid repeats across rows, the last row read wins.
        collectionChunks().forEach { chunk ->
            userPartDao.getByIds(chunk).forEach { legacyByPid[it.pid] = it }
        }
        // For example, a stored visit of 1,700,000,000 seconds becomes 1,700,000,000,000 ms.
        list.forEach { collection ->
            val courseId = ContentPartIds.courseId(collection.pid)
            val legacy = legacyByPid[collection.pid]
            // Prefer the last visit stored with the part; values at or below 3,000,000,000
            // are in seconds and get converted to milliseconds. Without one, the course's
            // last study time is used.
            val visited = legacy?.lastVisit?.takeIf { it > 0L }
                ?.let { if (it <= 3000000000L) it * 1000 else it }
                ?: courseId?.let { resolvedId -> courseStates[resolvedId]?.lastStudyAt ?: 0L } ?: 0L
            collection.lastVisit = visited
            collection.current = currentPid != null && collection.pid == currentPid
            collection.language = courseId?.let { resolvedId -> languages[resolvedId] }
        }
        // Rows sort by latest visit, then current first, then onboarding order. Courses missing
        // from that order, or every row when there is no account, share the last rank.
        val userOrder = account?.uid?.let { onboardingFlow.courseOrder(it) }
        // Course order holds course ids; collection pids are their negatives.
        val ordinarySectionByPid = (userOrder ?: emptyList()).withIndex()
            .associate { (index, courseId) -> -courseId to index }
        // A trailing entity with pid Long.MIN_VALUE marks the end of the list.
        list.sortedWith(
            compareByDescending<UserCollectionEntity> { it.lastVisit }
                .thenByDescending { it.current }
                .thenBy { row -> ordinarySectionByPid[row.pid] ?: Int.MAX_VALUE }
        ) + UserCollectionEntity(
            Long.MIN_VALUE,
            ThumbnailUrlModel("", "", ""),
            DualLanguageTextModel("", ""),
        )
    }

}
