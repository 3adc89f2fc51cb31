package com.talvelio.data.repository

import androidx.room.InvalidationTracker
import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.usecase.accountManager.AccountManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Singleton
class PartRepository @Inject constructor(
    private val appDatabase: AppDatabase,
    private val accountManager: AccountManager,
    private val sessionContent: SessionContentRepository,
    private val studySync: StudySyncRepository,
) {

    /**
     * Runs two DAO lookups per part in sequence; results keep the order of parts, and an empty
     * list gives an empty result.
     */
    suspend fun getLessonContents(parts: List<PartEntity>): List<LessonContentModel> {
        val contents = mutableListOf<LessonContentModel>()
        parts.forEach { part ->
            val videoEntity = appDatabase.partDao().getVideoByPartId(part.pid)
            val audioEntity = appDatabase.partDao().getAudioByPartId(part.pid)
            contents.add(LessonContentModel(videoEntity, audioEntity, part))
        }
        return contents
    }

    internal suspend fun <T> withDownloadFiles(
        partId: Long,
        saveActivities: Boolean,
        useFiles: suspend (PartDownloads) -> T,
    ): T = sessionContent.withDownloadFiles(partId, saveActivities, useFiles)

    internal suspend fun removeDownloadedActivities(ids: List<Long>) {
        sessionContent.removeDownloadedActivities(ids)
    }

    fun updateCollectionVisibility(partId: Long, status: Boolean): Flow<Unit> = flow {
        val uid = accountManager.getAccount()?.uid
        // Only course ids within the Int range are synced
        val courseId = ContentPartIds.courseId(partId)?.takeIf { it <= Int.MAX_VALUE }
        if (uid != null && courseId != null) {
            studySync.setCourseVisibility(uid, courseId, status)
        }
        // Unit is emitted even when the account or course id is missing, so collectors cannot tell
        // a skipped sync from a performed one.
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    internal suspend fun isCourseBookmarked(partId: Long): Boolean {
        // No signed-in account or no course id for the part yields false rather than failing.
        val uid = accountManager.getAccount()?.uid ?: return false
        val courseId = ContentPartIds.courseId(partId) ?: return false
        // A missing course row counts as not bookmarked.
        return appDatabase.studyProgressDao().getCourse(uid, courseId)?.effectiveBookmark == true
    }

    internal suspend fun setCourseBookmark(partId: Long, bookmarked: Boolean) {
        // Without an account or course id the request is dropped silently.
        val uid = accountManager.getAccount()?.uid ?: return
        val courseId = ContentPartIds.courseId(partId) ?: return
        studySync.setCourseBookmark(uid, courseId, bookmarked)
    }

    /**
     * Repeated ids are suppressed, so collectors only see changes of the current course part.
     */
    fun observeCurrentCoursePartId(): Flow<Long> =
        appDatabase.studyProgressDao()
            .observeCurrentCourseId("nest-current-course-id")
            .mapCurrentCoursePartId()
            .distinctUntilChanged()

    internal fun observeCurrentCourseResume(
        partId: Long,
        account: AccountSession.ActiveAccount,
    ): Flow<CourseResume> {
        // These strings are table names; a write to any of them recomputes the resume, and
        // distinctUntilChanged drops results equal to the previous one.
        return appDatabase.invalidationTracker
            .createFlow(
                "CourseStateEntity",
                "SessionCompletionEntity",
                "LessonCompletionEntity",
                "PartEntity",
            )
            .mapCurrentCourseResume(
                partRepository = this,
                partId = partId,
                activeAccount = account,
            )
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
    }

    internal fun observeCourseReviewEligibility(coursePartId: Long): Flow<Boolean> {
        // Only writes to these two tables re-check eligibility; changes elsewhere keep the last
        // emitted value.
        return appDatabase.invalidationTracker
            .createFlow(
                "PartEntity",
                "SessionCompletionEntity",
            )
            .mapCurrentCourseReviewAvailable(
                partRepository = this,
                coursePartId = coursePartId,
            )
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
    }

    fun getUserCollections(): Flow<List<UserCollectionEntity>> = flow {
        coroutineScope {
            emit(appDatabase.partDao().getUserCollections())
        }
    }.flowOn(Dispatchers.IO)

}
