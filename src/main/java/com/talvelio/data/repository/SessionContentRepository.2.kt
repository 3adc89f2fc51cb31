package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.Course
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val api: AcademyApi,
    private val database: AppDatabase,
    private val accountSession: AccountSession,
    private val contentAccess: ContentAccess,
    private val energyAttempts: EnergyAttempts,
    private val connectivity: ConnectivityMonitor,
    private val offlineFiles: OfflineFiles,
    private val playAccess: LocalPlayAccess? = null
) {
    private var cache: Catalog? = null

    private var currentSelection: SessionSelection? = null
    private var selectionAccount: Pair<String, String>? = null
    private var selectionPlayAccess: Boolean = false

    private val catalogData = CatalogData(api, database)
    private val courseSync = CourseSync(database)
    private val recentMeteredSelections = LinkedHashMap<Long, SessionSelection>()
    private val recentPlaybackSelections = LinkedHashMap<Long, LessonSelection>()

    suspend fun courses(): List<Course> = accountSession.withAccount { account ->
        val catalog = catalog(account)
        catalog.courses.values.filter { it.isPublishedEnglishCourse() }.sortedBy { it.title }
    }

    // The subcourses sharing a lesson's main course, including the lesson's own, for the
    // subcourse picker. Returns an empty list when there is nothing to switch between.
    // A course missing from the cached catalog is fetched only when [cachedOnly] is false,
    // the device is online and the subcourse index isn't loaded yet.
    internal suspend fun siblingSubcourses(partId: Long, cachedOnly: Boolean = false): List<SubcourseOption> {
        val courseId = ContentPartIds.courseId(partId) ?: return emptyList()
        return accountSession.withAccount userScope@ { account ->
            val catalog = contentCatalog(account)
            val course = catalog.courses[courseId]
                ?: catalogData.cachedCourse(account, courseId)
                ?: if (!cachedOnly && connectivity.isOnline() && !catalog.indexLoaded) {
                    catalogData.courses(account, listOf(courseId)).firstOrNull()
                } else {
                    null
                }
                ?: return@userScope emptyList()
            // An unpublished course gets no picker, even if it has a main course.
            if (!course.isPublishedCourse()) return@userScope emptyList()
            // Storing the course in the shared catalog lets later lookups find a course fetched or
            // read from cache here without loading it again.
            catalog.courses[course.id] = course
            val intensiveId = course.mainCourse ?: return@userScope emptyList()
            loadRelatedCourses(catalog, course, listOf(intensiveId), cachedOnly)
            // With cachedOnly or offline, the main course may still be missing after loading, and
            // then no picker is offered.
            val intensive = catalog.courses[intensiveId] ?: return@userScope emptyList()
            // Only offer subcourses of a main course in the same language.
            if (intensive.language != course.language) return@userScope emptyList()
            loadRelatedCourses(catalog, intensive, intensive.subCourses.orEmpty(), cachedOnly)
            buildList {
                subCourses(catalog, intensive).forEach { sub ->
                    val title = sub.title?.takeIf { it.isNotBlank() } ?: return@forEach
                    // Options carry the negated course id as their part id. The final filter
                    // compares this against the given partId, so the lesson's own subcourse must
                    // be among them.
                    add(SubcourseOption(partId = -sub.id, title = title))
                }
            }.takeIf { it.size > 1 && it.any { option -> option.partId == partId } } ?: emptyList()
        }
    }

    suspend fun leitnerAccess(partId: Long?): LeitnerAccess = accountSession.withAccount { account ->
        if (hasLocalPlayAccess(account)) {
            return@withAccount LeitnerAccess(hasAccess = true, contentId = null)
        }
        // An active cached energy unlock also grants access without reading per-content access.
        val hasLocalEnergyUnlock = contentAccess.cachedLeitnerEnergyUnlock(account) == CachedLeitnerEnergyUnlock.ACTIVE
        if (hasLocalEnergyUnlock) {
            return@withAccount LeitnerAccess(hasAccess = true, contentId = null)
        }
        val contentId = leitnerCatalogId(account, partId)
        val userContentAccess = contentAccess.read(account, contentId)
        val hasAccess = contentAccess.hasLeitnerAccess(userContentAccess, contentId)
        // The energy title is only looked up when access is denied, since only that case needs it.
        val energyTitle = if (hasAccess) null else contentAccess.cachedEnergyTitle(account, userContentAccess)
        LeitnerAccess(
            hasAccess = hasAccess,
            contentId = contentId,
            energyTitle = energyTitle
        )
    }

    companion object {
        const val BATCH_SIZE = 100
        const val CURRENT_COURSE_KEY = "nest-current-course-id"
        const val DEFINITION_CACHE_VERSION = 2
        private const val HOME_HISTORY_LIMIT = 12
        private const val ONBOARDING_PREFETCH_LESSONS = 40
        private const val ONBOARDING_PREFETCH_SESSIONS = 24
        private const val ONBOARDING_PREFETCH_SUBCOURSES = 8
        private const val ONBOARDING_PREFETCH_TIMEOUT_MS = 4000L
        private const val RECENT_SELECTIONS = 8

        val VIDEO_EXTENSIONS = setOf("mp4", "webm", "mkv", "mov")
        val PROGRESSIVE_AUDIO_TYPES = setOf(
            "audio/mp4", "audio/m4a", "audio/x-m4a", "audio/aac",
            "audio/mpeg", "audio/mp3", "audio/wav", "audio/x-wav", "audio/ogg", "audio/opus", "audio/flac",
            "audio/webm"
        )
        val PROGRESSIVE_VIDEO_TYPES = setOf("video/mp4", "video/quicktime", "video/webm", "video/x-matroska")
    }
}
