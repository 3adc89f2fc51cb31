package com.talvelio.data.repository

import com.talvelio.data.source.local.dao.CatalogCacheDao
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.DataItem
import com.talvelio.data.source.remote.api.InteractiveStory
import com.talvelio.data.source.remote.api.LessonTip
import com.talvelio.data.source.remote.api.Mediacast
import com.talvelio.usecase.accountManager.AccountData

class CatalogData internal constructor(
    private val api: AcademyApi,
    private val dao: CatalogCacheDao,
) {

    suspend fun cachedMediacast(account: AccountData?, id: Long): Mediacast? =
        cached(account, MEDIACAST, listOf(id))[id]

    suspend fun cachedMediacasts(account: AccountData?, ids: List<Long>): List<Mediacast> =
        ids.distinct().chunked(SQLITE_IN_LIMIT).flatMap { cached(account, MEDIACAST, it).values }

    suspend fun downloadedActivities(account: AccountData?, ids: List<Long>): Map<Long, DownloadedActivity> =
        ids.distinct().chunked(SQLITE_IN_LIMIT)
            .flatMap { cached(account, DOWNLOADED_ACTIVITY, it).values }
            .associateBy { it.sessionId }

    suspend fun saveDownloadedActivities(account: AccountData?, activities: List<DownloadedActivity>) {
        dao.save(activities.map { row(account, DOWNLOADED_ACTIVITY, it.sessionId, it) })
    }

    suspend fun removeDownloadedActivities(account: AccountData?, ids: List<Long>) =
        remove(account, DOWNLOADED_ACTIVITY, ids)

    suspend fun questions(account: AccountData?, ids: List<Long>, refresh: Boolean = false): List<ActivityQuestion> =
        load(account, QUESTION, ids, refresh, fetch = questionsFetch(account))

    suspend fun story(account: AccountData?, id: Long, refresh: Boolean = false): InteractiveStory? =
        stories(account, listOf(id), refresh).firstOrNull()

    suspend fun stories(account: AccountData?, ids: List<Long>, refresh: Boolean = false): List<InteractiveStory> =
        load(account, STORY, ids, refresh, fetch = storiesFetch(account))

    /**
     * Unlike the other loaders, the account must be non-null here because its token goes into the
     * request.
     */
    suspend fun tip(account: AccountData, id: Long, refresh: Boolean = false): LessonTip? =
        tips(account, listOf(id), refresh).firstOrNull()

    suspend fun tips(account: AccountData, ids: List<Long>, refresh: Boolean = false): List<LessonTip> = load(account, TIP, ids, refresh) { requested ->
        val response = api.data(account.token, tips = requested)
        // The requested id is a fallback only when the request string parses as one Long.
        response.tips.orEmpty().mapNotNull { tipPayload(it, requestedId = requested.toLongOrNull()) }
    }

    /** Returns the tip under its resolved id, or null when the payload has no usable id or content. */
    private fun tipPayload(item: DataItem<LessonTip>, requestedId: Long? = null): LessonTip? {
        val payload = item.data ?: return null
        // The id comes from the item, then the payload, then the requested id. For example,
        // item.id = null, payload.id = null and a request of "42" resolves to 42.
        val itemId = item.id ?: payload.id ?: requestedId ?: return null
        // A payload whose own id differs from the resolved id is dropped. So is one with a
        // non-positive id or null or empty content.
        val normalized = payload.takeIf { payload.id == null || payload.id == itemId }
            ?.takeIf { itemId > 0 && !it.content.isNullOrEmpty() }
            ?.copy(id = itemId)
            ?.apply { updatedAt = payload.updatedAt }
        return normalized
    }



    companion object {
        /** Maximum number of ids per cache lookup. */
        private const val SQLITE_IN_LIMIT = 100
        private val MEDIACAST = Resource(
            serializer = Mediacast.serializer(),
            id = Mediacast::id,
            updatedAt = Mediacast::updatedAt,
        )
        private val QUESTION = Resource(
            serializer = ActivityQuestion.serializer(),
            id = ActivityQuestion::id,
        )
        private val STORY = Resource(
            serializer = InteractiveStory.serializer(),
            id = InteractiveStory::id,
            updatedAt = InteractiveStory::updatedAt,
        )
        private val TIP = Resource(
            serializer = LessonTip.serializer(),
            id = LessonTip::id,
            updatedAt = LessonTip::updatedAt,
        )
        private val DOWNLOADED_ACTIVITY = Resource(
            serializer = DownloadedActivity.serializer(),
            id = { it.sessionId },
        )
    }
}
