package com.talvelio.data.repository

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.talvelio.data.source.local.dao.CatalogCacheDao
import com.talvelio.data.source.local.entities.CatalogCacheEntity
import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.DataItem
import com.talvelio.data.source.remote.api.InteractiveStory
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.data.source.remote.api.LessonTip
import com.talvelio.data.source.remote.api.Mediacast
import com.talvelio.usecase.accountManager.AccountData

class CatalogData(
    private val dao: CatalogCacheDao,
    private val gson: Gson,
) {
    private companion object {
        /**
         * The index has no id of its own, so each account keeps a single index row under id 0.
         */
        val CATALOG_INDEX = Resource("index", CourseIndex::class.java) { 0L }
        val COURSE = Resource("course", Course::class.java, Course::id)
        val LESSON = Resource("lesson", Lesson::class.java, Lesson::id)
        val SESSION = Resource("session", ContentSession::class.java, ContentSession::sessionId)
        val MEDIACAST = Resource("mediacast", Mediacast::class.java, Mediacast::id)
        val QUESTION = Resource("question", ActivityQuestion::class.java, ActivityQuestion::id)
        val STORY = Resource("story", InteractiveStory::class.java, InteractiveStory::id)
        val TIP = Resource("tip", LessonTip::class.java, LessonTip::id)
        val DOWNLOADED_ACTIVITY =
            Resource("downloaded_activity", DownloadedActivity::class.java, DownloadedActivity::id)
    }

    private suspend fun <T> cached(
        account: AccountData,
        type: Resource<T>,
        ids: List<Long>,
        accept: (T) -> Boolean = { true },
    ): Map<Long, T> {
        return dao.get(account.uid, type.kind, ids)
            .mapNotNull { entity ->
                try {
                    // A row whose JSON fails to parse, whose decoded id differs from the row id,
                    // or that `accept` rejects is left out of the map instead of throwing. Callers
                    // must treat a missing key as a cache miss.
                    gson.fromJson(entity.payload, type.payloadClass)
                        ?.takeIf { type.id(it) == entity.id && accept(it) }
                        ?.let { entity.id to it }
                } catch (_: JsonParseException) {
                    null
                }
            }
            .toMap()
    }

    private suspend fun <T> remove(account: AccountData, type: Resource<T>, ids: List<Long>) {
        // Duplicate ids are dropped first, and each `dao.remove` call gets at most 100 ids. For
        // example, 250 distinct ids make three calls of 100, 100 and 50.
        ids.distinct().chunked(100).forEach { chunk ->
            dao.remove(account.uid, type.kind, chunk)
        }
    }

    private fun <T> row(
        account: AccountData,
        type: Resource<T>,
        id: Long,
        value: T,
    ): CatalogCacheEntity =
        CatalogCacheEntity(
            uid = account.uid,
            kind = type.kind,
            id = id,
            payload = gson.toJson(value),
        )

    /**
     * Returns the payload only when its own id is positive and agrees with the item's id,
     * if the item carries one.
     */
    fun <T> DataItem<T>.matchingPayload(idOf: (T) -> Long): T? {
        val data = this.data ?: return null
        val id = idOf(data)
        // Item id 5 with payload id 5 returns the payload, and item id 3 with payload id 5 returns
        // null. With no item id, payload id 7 passes, but payload id 0 always returns null.
        return data.takeIf { id > 0 && (this.id ?: id) == id }
    }

    private data class CourseIndex(val courseIds: List<Long>)

    private data class Resource<T>(
        val kind: String,
        val payloadClass: Class<T>,
        val id: (T) -> Long,
    )

    data class TreeRequest(
        val partId: Long,
        val updatedAt: String?,
        val includeParentCourse: Boolean,
    ) {
        val courseId: Long? = ContentPartIds.courseId(partId)
        /**
         * This is false when `partId` yields no course id, or when `updatedAt` is null, empty or
         * whitespace.
         */
        val prefetchContent: Boolean =
            courseId != null && !updatedAt.isNullOrBlank()
    }

    data class TreeRevisions(
        val root: String?,
        val lessons: Map<Long, String?>,
    )

}
