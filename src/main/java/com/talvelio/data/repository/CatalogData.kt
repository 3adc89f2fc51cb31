package com.talvelio.data.repository

import com.google.gson.Gson
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.DataResponse
import com.talvelio.data.source.remote.api.InteractiveStory
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.data.source.remote.api.LessonTip
import com.talvelio.data.source.remote.api.Mediacast
import com.talvelio.usecase.accountManager.AccountData

/**
 * Cached rows are looked up per account uid, so cached data of different accounts stays apart.
 */
class CatalogData(
    val api: AcademyApi,
    private val database: AppDatabase
) {
    private val dao = database.catalogCacheDao()
    private val gson = Gson()

    /**
     * Yields null both when no timestamp is cached for this account and part, and when more than
     * one row matches.
     */
    suspend fun treeUpdatedAt(account: AccountData, partId: Long): String? =
        dao.get(
            ownerUid = account.uid,
            kind = TREE_UPDATED_AT,
            identifiers = listOf(partId)
        )
            .singleOrNull()
            ?.payload

    // With a course id the whole course is requested, otherwise only the given part.
    suspend fun fetchTree(account: AccountData, request: TreeRequest): DataResponse =
        api.data(
            apiKey = account.token,
            courseId = request.courseId?.toString()
                ?: if (request.includeParentCourse) "*" else null,
            partId = if (request.courseId != null) "*" else request.partId.toString(),
            courseCastId = "*",
            activityId = if (request.prefetchContent) "*" else null,
            updatedAt = request.updatedAt
        )

    private companion object {
        const val BATCH_SIZE = 100
        const val CATALOG_ID = 0L
        const val SESSION_CONTENT_REVISION = "opened-session-revision"
        const val TREE_UPDATED_AT = "tree-updated-at"

        // Every catalog index maps to id 0, so each owner has a single catalog-index entry.
        val CATALOG_INDEX = Resource("catalog-index", CourseIndex::class.java) { 0L }
        val COURSE = Resource("course", Course::class.java, Course::id)
        val LESSON = Resource("lesson", Lesson::class.java, Lesson::id)
        val SESSION = Resource("session", ContentSession::class.java, ContentSession::id)
        val MEDIACAST = Resource("mediacast", Mediacast::class.java, Mediacast::id)
        val QUESTION = Resource("question", ActivityQuestion::class.java, ActivityQuestion::id)
        val STORY = Resource("story", InteractiveStory::class.java, InteractiveStory::id)
        // Tips without an id all map to 0, so they share one id value.
        val TIP = Resource("tip", LessonTip::class.java) { it.id ?: 0L }
        val DOWNLOADED_ACTIVITY =
            Resource("downloaded-activity", DownloadedActivity::class.java, DownloadedActivity::id)
    }
}
