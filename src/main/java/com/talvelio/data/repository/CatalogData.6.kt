package com.talvelio.data.repository

import com.talvelio.data.source.local.dao.CatalogCacheDao
import com.talvelio.data.source.local.entities.CatalogCacheEntity
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.data.source.remote.api.Mediacast
import com.talvelio.usecase.accountManager.AccountData

/**
 * Cache-first catalog of courses, lessons, sessions and mediacasts.
 */
class CatalogData(
    private val dao: CatalogCacheDao,
) {
    companion object {
        private val COURSE = Resource("course", CatalogCacheEntity.COURSE_VERSION, { it.course(it) }, { it.toCourse() }, { it.jsonOf() }, { it.id })
        private val LESSON = Resource("lesson", CatalogCacheEntity.LESSON_VERSION, { it.lesson(it) }, { it.toLesson() }, { it.jsonOf() }, { it.id })
        private val SESSION = Resource("session", CatalogCacheEntity.SESSION_VERSION, { it.session(it) }, { it.toContentSession() }, { it.jsonOf() }, { it.id })
        private val MEDIACAST = Resource("mediacast", CatalogCacheEntity.MEDIACAST_VERSION, { it.mediacast(it) }, { it.toMediacast() }, { it.jsonOf() }, { it.id })
    }

    suspend fun mediacasts(account: AccountData, ids: List<Long>, refresh: Boolean = false): List<Mediacast> =
        load(account, MEDIACAST, ids, refresh) { open(catch(ignoreError("mediacasts"))) }

    suspend fun cachedCourse(account: AccountData, id: Long): Course? = cached(account, COURSE, listOf(id))[id]

    suspend fun cachedCourses(account: AccountData, ids: List<Long>): List<Course> =
        ids.distinct().chunked(100).flatMap { cached(account, COURSE, it).values }

    suspend fun cachedLesson(account: AccountData, id: Long): Lesson? = cached(account, LESSON, listOf(id))[id]

    /**
     * Ids are looked up in batches of 100. Results keep the order of the distinct ids, and
     * uncached ids are dropped.
     */
    suspend fun cachedLessons(account: AccountData, ids: List<Long>): List<Lesson> =
        ids.distinct().chunked(100).flatMap { chunk ->
            cached(account, LESSON, chunk).let { rows -> chunk.mapNotNull(rows::get) }
        }

    /**
     * The result is keyed by session id, so order is not kept.
     */
    suspend fun cachedSessions(account: AccountData, ids: List<Long>): Map<Long, ContentSession> =
        ids.distinct().chunked(100)
            .flatMap { chunk -> cached(account, SESSION, chunk).values }
            .associateBy { it.id }

    suspend fun lessonSessions(account: AccountData, lesson: Lesson): Pair<Lesson, List<ContentSession>> {
        val ids = studySessionIds(lesson)
        if (ids.isEmpty()) return lesson to emptyList()

        val cached = cachedSessions(account, ids)
            .filterValues { hasUsableSessionMetadata(it) }
        // Use the cache only when every requested id has a usable row. One missing or unusable
        // session sends the whole lesson to lessonWithSessions.
        if (cached.size == ids.size) {
            return lesson to ids.mapNotNull(cached::get)
        }

        // If that returns null, fall back to whatever usable sessions were cached, in the order of
        // ids.
        return lessonWithSessions(account, lesson.id) ?: (lesson to ids.mapNotNull(cached::get))
    }

    /**
     * Only "ai_chat" sessions are checked: they need an aiChatId above zero, and a null id counts
     * as zero. Every other type passes.
     */
    private fun hasUsableSessionMetadata(session: ContentSession): Boolean =
        session.type != "ai_chat" || (session.aiChatId ?: 0L) > 0L

    suspend fun savePrefetchedRows(rows: List<CatalogCacheEntity>) {
        dao.saveMissing(rows)
    }

}
