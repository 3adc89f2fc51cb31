package com.talvelio.data.repository

import androidx.room.withTransaction
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.CatalogCacheDao
import com.talvelio.data.source.local.entities.CatalogCacheEntity
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.usecase.accountManager.AccountData
import java.io.IOException
import javax.inject.Inject

/**
 * Backend-data access for the catalogue: courses, lessons and sessions are fetched from the backend
 * and cached in rows that carry the owning [AccountData].
 */
public class CatalogData @Inject constructor(
    private val api: AcademyApi,
    private val database: AppDatabase,
    private val dao: CatalogCacheDao,
) {

    /**
     * One lesson plus the sessions that are part of this lesson's study path. The sessions are
     * resolved through the lesson's ordered study session ids and filtered to this lesson/course.
     * Returns null when the response holds no lesson with [lessonId].
     */
    public suspend fun lessonWithSessions(
        account: AccountData,
        lessonId: Long,
    ): Pair<Lesson, List<ContentSession>>? {
        // The "*" session id requests sessions alongside the lesson, so candidates come from this
        // one response.
        val data = api.data(accessToken = account.token, lessonId = lessonId.toString(), sessionId = "*")
        val lesson = data.lessons.orEmpty()
            .firstNotNullOfOrNull { item ->
                item.matchingPayload { it.id }?.takeIf { it.id == lessonId }
            }
            ?: return null
        // toSet keeps the first occurrence of each id in path order, so repeated ids yield one
        // session.
        val path = lesson.studySessionIds().toSet()
        // Only sessions on this lesson's path that also belong to this lesson and its course are
        // cached and returned.
        val candidates = data.sessions.orEmpty().mapNotNull { item -> item.matchingPayload { it.id } }
            .filter { it.id in path && it.lessonId == lessonId && it.courseId == lesson.courseId }
            .associateBy { it.id }
        dao.save(
            listOf(row(account, LESSON, lesson.id, lesson)) + candidates.values.map {
                row(account, SESSION, it.id, it)
            },
        )
        // Keeps the study-path order and drops ids that have no matching session in the response.
        return lesson to path.mapNotNull(candidates::get)
    }

    /**
     * Returns the catalogue from the cached index unless [refresh] is set or no index is cached;
     * otherwise fetches the full catalogue, caches it, and returns it.
     */
    public suspend fun catalog(account: AccountData, refresh: Boolean): List<Course> {
        if (!refresh) {
            // A cached index is resolved through courses, which may still fetch ids whose rows are
            // not cached.
            cached(account, CATALOG_INDEX, listOf(CatalogIndexId))[CatalogIndexId]?.let {
                return courses(account, it.courseIds)
            }
        }
        // An empty course list is cached as an empty index; only a missing list throws.
        val courses = api.data(accessToken = account.token, rootId = "*")
            .courses?.mapNotNull { item -> item.matchingPayload { it.id } }
            ?: throw IOException("Missing courses in catalog response")
        // The first occurrence of each course id wins, and the index keeps that order.
        val unique = courses.distinctBy { it.id }
        // Course rows and the index are written in one transaction, so a failure leaves neither
        // saved.
        database.withTransaction {
            dao.save(unique.map { row(account, COURSE, it.id, it) })
            dao.save(
                listOf(
                    row(
                        account,
                        CATALOG_INDEX,
                        CatalogIndexId,
                        CourseIndex(unique.map { it.id }),
                    ),
                ),
            )
        }
        return unique
    }

    /**
     * The fetched ids are sent comma-joined as rootId; write defaults to dao::save.
     */
    public suspend fun courses(
        account: AccountData,
        ids: List<Long>,
        refresh: Boolean = false,
        write: suspend (List<CatalogCacheEntity>) -> Unit = dao::save,
    ): List<Course> = load(account, COURSE, ids, refresh, write = write, fetch = { missing ->
        api.data(accessToken = account.token, rootId = missing.joinToString(","))
            .courses.orEmpty().mapNotNull { item -> item.matchingPayload { it.id } }
    })

    public suspend fun lessons(
        account: AccountData,
        ids: List<Long>,
        refresh: Boolean = false,
        write: suspend (List<CatalogCacheEntity>) -> Unit = dao::save,
    ): List<Lesson> = load(account, LESSON, ids, refresh, write = write, fetch = { missing ->
        api.data(accessToken = account.token, lessonId = missing.joinToString(","))
            .lessons.orEmpty().mapNotNull { item -> item.matchingPayload { it.id } }
    })

    /**
     * Unlike courses and lessons, session rows are keyed through sessionsKeyOf.
     */
    public suspend fun sessions(
        account: AccountData,
        ids: List<Long>,
        refresh: Boolean = false,
        write: suspend (List<CatalogCacheEntity>) -> Unit = dao::save,
    ): List<ContentSession> = load(
        account = account,
        resource = SESSION,
        ids = ids,
        refresh = refresh,
        keyOf = ::sessionsKeyOf,
        write = write,
        fetch = { missing ->
            api.data(accessToken = account.token, sessionId = missing.joinToString(","))
                .sessions.orEmpty().mapNotNull { item -> item.matchingPayload { it.id } }
        },
    )

    private companion object {
        /** Key of the single cached catalogue index row. */
        const val CatalogIndexId: Long = 0L
    }
}
