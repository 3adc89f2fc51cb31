package com.talvelio.data.repository

import androidx.room.withTransaction
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.remote.api.DataResponse
import com.talvelio.usecase.accountManager.AccountData
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Coordinates remote course content loading with local persistence.
 */
@Singleton
class SessionContentRepository @Inject constructor(
    private val database: AppDatabase,
    private val accountSession: AccountSession,
    private val connectivity: ConnectivityMonitor,
    private val catalogData: CatalogData,
) {
    /** How much of a course a loaded hierarchy covers. */
    private enum class CourseScope {
        OVERVIEW,
        LESSON,
        FULL,
    }

    /** Loads the course of [lessonId] for the expected account and stores its parts. */
    suspend fun prepareLesson(lessonId: Long, expectedAccountId: String?) {
        accountSession.withAccount(expectedAccountId) { data ->
            val catalog = contentCatalog(data)
            val hierarchy = courseForLesson(catalog, lessonId)
            storeParts(catalog, hierarchy)
        }
    }

    /** Loads the course of [sessionId] for the expected account and stores its parts. */
    suspend fun prepareSession(sessionId: Long, expectedAccountId: String? = null) {
        accountSession.withAccount(expectedAccountId) { data ->
            val catalog = contentCatalog(data)
            storeParts(catalog, courseForSession(catalog, sessionId))
        }
    }

    /** Refreshes the course containing [partId] from the backend. */
    suspend fun refreshPart(partId: Long): Boolean {
        // Being offline throws an IOException, unlike a missing account or part, which returns
        // false.
        if (!connectivity.isOnline()) {
            throw IOException("Content cannot be refreshed offline.")
        }
        val activeAccount = accountSession.activeAccount.value ?: return false
        // A session part is refreshed through its parent lesson.
        val requestedLessonId = if (ContentPartIds.sessionId(partId) == null) {
            partId
        } else {
            // A session part that is missing locally, or has no parent, makes the refresh return
            // false.
            database.partDao().getPartById(partId)?.parentId ?: return false
        }

        // The course id is always derived from a lesson id, never from a session id.
        val courseId = ContentPartIds.courseId(requestedLessonId)
        fun refreshBlock(data: AccountData): Pair<AccountData, CatalogData.TreeRequest> =
            data to catalogData.createTreeRequest(
                dataSourceSecureId = data.dataSourceSecureId,
                apiKey = data.apiKeyV2,
                baseUrl = data.baseUrl,
                courseId = courseId,
            )
        val preparedRequest = accountSession.withActiveAccount(activeAccount) { data ->
            refreshBlock(data)
        } ?: return false

        // The fetch runs outside both withActiveAccount blocks: the request is built in the first
        // one, and the response is stored in a second one for the same activeAccount.
        val response = catalogData.fetchTree(preparedRequest.first, preparedRequest.second)

        return accountSession.withActiveAccount(activeAccount) { data ->
            val remoteCatalog = Catalog(data, linkedMapOf())
            val hierarchy = storeRefreshedTree(
                remoteCatalog,
                preparedRequest.second,
                response,
            ) ?: return@withActiveAccount false
            val catalog = contentCatalog(data)
            catalog.courses.putAll(remoteCatalog.courses)
            catalog.hierarchies.remove(hierarchy.course.id)
            // A FULL tree replaces every cached lesson hierarchy of this course; a smaller scope
            // invalidates only the requested lesson.
            if (hierarchy.scope == CourseScope.FULL) {
                catalog.lessonHierarchies.entries.removeAll {
                    it.value.course.id == hierarchy.course.id
                }
            } else {
                catalog.lessonHierarchies.remove(requestedLessonId)
            }
            true
        } ?: false
    }

    /** Stores a fetched course tree in one database transaction; null when nothing was stored. */
    private suspend fun storeRefreshedTree(
        catalog: Catalog,
        request: CatalogData.TreeRequest,
        response: DataResponse,
    ): CourseHierarchy? = database.withTransaction {
        // Room's withTransaction commits all writes of the tree together or rolls them all back.
        storeTree(catalog, request, response)
    }
}
