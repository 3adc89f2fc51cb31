package com.talvelio.data.repository

import androidx.room.withTransaction
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.remote.api.Course
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val database: AppDatabase,
    private val accountSession: AccountSession,
    private val catalogData: CatalogData,
    private val courseSync: CourseSync
) {
    private var cache: Catalog? = null
    private var currentSelection: SessionSelection? = null
    private val recentMeteredSelections = LinkedHashMap<Long, SessionSelection>()
    private val recentPlaybackSelections = LinkedHashMap<Long, LessonSelection>()
    private var selectionAccount: Pair<String, String>? = null
    private var selectionPlayAccess: Boolean = false

    suspend fun hydrateHomeCourses() {
        accountSession.withAccount { account ->
            courseSync.restoreStudiedCollections(account.uid)
            val dao = database.userCollectionDao()
            val openedCourses = dao.getAllUserCollections()
                .filter { ContentPartIds.courseId(it.pid) != null }
            val (cachedCourses, unknownCourses) = openedCourses.partition {
                it.title.en.isNotBlank() || it.title.fa.isNotBlank()
            }
            // Collections without any title are resolved in batches and get the course title.
            unknownCourses.chunked(100).forEach { entities ->
                val fetched = catalogData.courses(account, entities.map { -it.pid }).associateBy { it.id }
                entities.forEach { entity ->
                    val fetchedCourse = fetched[-entity.pid] ?: return@forEach
                    val title = fetchedCourse.title?.takeIf { it.isNotBlank() && it.isPublishedTitle() }
                        ?: return@forEach
                    // A null language is accepted here; any other language than "english" skips
                    // the entity.
                    if (fetchedCourse.isPublished == false || (
                            fetchedCourse.language != null && fetchedCourse.language != "english"
                            )
                    ) {
                        return@forEach
                    }
                    val hasPublishedContent = !fetchedCourse.lessonIds.isNullOrEmpty() ||
                        !fetchedCourse.subCourses.isNullOrEmpty()
                    // Skipped entities keep their empty title and are tried again on the next
                    // hydration.
                    if (!hasPublishedContent) return@forEach
                    database.withTransaction {
                        dao.upsertUserCollections(listOf(
                            entity.copy(
                                englishTitleCache = title,
                                englishTitle = entity.title.copy(en = title),
                                englishTitleCachedAt = System.currentTimeMillis()
                            )
                        ))
                    }
                }
            }
            // The courses of already titled collections are fetched as well.
            catalogData.courses(account, cachedCourses.map { -it.pid })
        }
    }

    suspend fun rememberCourse(coursePartId: Long) {
        accountSession.withAccount { account ->
            val courseId = ContentPartIds.courseId(coursePartId)
            val courses = courseId?.let { catalog(account).courses }
            // The title is left empty, and its cache time null, when the part id has no course or
            // the catalog lacks that course.
            val cachedTitle = courses?.get(courseId)?.title?.takeIf { it.isNotBlank() }
            // Collections store the negated course part id, so reading them back uses -pid as the
            // course lookup key.
            val pid = -coursePartId
            database.userCollectionDao().insertIgnore(UserCollectionEntity(
                pid = pid,
                status = CollectionStatus.Liked.name,
                title = Title(en = cachedTitle ?: "", fa = ""),
                createdAt = System.currentTimeMillis(),
                englishTitleCache = cachedTitle,
                englishTitleCachedAt = cachedTitle?.let { System.currentTimeMillis() },
                startedAt = clock()
            ))
            courseSync.uploadPendingCollections()
        }
    }

    private fun resetSelectionsForAccount(account: AccountData) {
        val scope = account.uid to account.token
        val playAccessKey = hasLocalPlayAccess(account)
        // The cached catalog and selections are kept only while uid, token and local play access
        // are unchanged; a change in any one of them clears everything.
        if (selectionAccount == scope && selectionPlayAccess == playAccessKey) return
        cache = null
        currentSelection = null
        recentMeteredSelections.clear()
        recentPlaybackSelections.clear()
        selectionAccount = scope
        selectionPlayAccess = playAccessKey
    }

    private fun contentCatalog(account: AccountData): Catalog {
        resetSelectionsForAccount(account)
        return cache ?: Catalog(account, linkedMapOf()).also { cache = it }
    }

    private suspend fun catalog(account: AccountData): Catalog {
        val cached = contentCatalog(account)
        // The index is loaded at most once per account scope; later calls reuse the cache until
        // the account scope changes.
        if (cached.indexLoaded) return cached
        val loaded = loadCatalog(account)
        // The loaded index is merged into the existing cached catalog.
        cached.courses += loaded.courses
        cached.indexLoaded = true
        return cached
    }

    private suspend fun loadCatalog(
        account: AccountData,
        forceRefresh: Boolean = false
    ): Catalog {
        val remoteCatalog = catalogData.catalog(account, forceRefresh)
            .filter { it.isPublishedCourse() }
            .sortedBy { it.id }
            .associateBy { it.id }
        return Catalog(account, remoteCatalog, true)
    }

    private fun Course.isPublishedEnglishCourse(): Boolean =
        language == "english" && isPublishedCourse()

    internal fun Course.isPublishedCourse(): Boolean =
        !language.isNullOrBlank() &&
            isPublished != false &&
            title.isPublishedTitle()

}
