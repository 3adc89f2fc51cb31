/*
 * Serves courses, lessons and sessions by combining the remote catalog with Room part rows,
 * downloaded activities and offline files, and decides for each session whether it opens, needs
 * course access or costs energy. Most public calls run inside accountSession and reach content
 * through contentCatalog. Its Catalog and the remembered selections are dropped whenever the
 * account uid, token or local play access changes. Hierarchies from courseForLesson and
 * courseHierarchy are cached there. These and courseOverview results are written by storeParts as
 * parts, with a negated id marking a course. Opening a session resolves a selection online or
 * offline, may debit energy, then records it as current.
 */
package com.talvelio.data.repository

import androidx.compose.runtime.mutableStateOf
import androidx.room.withTransaction
import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.enums.SamplePlayingStateEnum
import com.talvelio.data.interfaces.SampleRow
import com.talvelio.data.models.AudioSampleRow
import com.talvelio.data.models.DefinitionDetailsModel
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.models.LessonFileModel
import com.talvelio.data.models.PartModel
import com.talvelio.data.models.QuoteSampleRow
import com.talvelio.data.models.SampleModel
import com.talvelio.data.models.ThumbnailUrlModel
import com.talvelio.data.models.VideoSampleRow
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.DefinitionDao
import com.talvelio.data.source.local.dao.PartDao
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.local.dao.VersionDao
import com.talvelio.data.source.local.entities.AudioContentEntity
import com.talvelio.data.source.local.entities.CatalogCacheEntity
import com.talvelio.data.source.local.entities.CourseStateEntity
import com.talvelio.data.source.local.entities.DefinitionEntity
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.data.source.local.entities.SessionCompletionEntity
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.local.entities.VersionEntity
import com.talvelio.data.source.local.entities.VideoContentEntity
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.ContentFile
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.DataResponse
import com.talvelio.data.source.remote.api.Definition
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.data.source.remote.api.LessonTip
import com.talvelio.data.source.remote.api.Mediacast
import com.talvelio.data.source.remote.responses.DifficultyResponse
import com.talvelio.data.source.remote.responses.DualLanguageResponse
import com.talvelio.data.source.remote.responses.PartsListResponseItem
import com.talvelio.data.source.remote.responses.ThumbnailPathResponse
import com.talvelio.tools.utils.DataMapper
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.usecase.accountManager.AccountData
import io.sentry.android.core.SentryLogcatAdapter
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.HttpException

/**
 * True only when the session names both this lesson and this course. offlineSelection and
 * buildHierarchy use it to refuse a session whose id is listed in a lesson but which points to
 * another lesson or course.
 */
internal fun ContentSession.belongsTo(lesson: Lesson, course: Course): Boolean =
    lessonId == lesson.id && courseId == course.id

/** Session ids of the lesson without the opener exam, limited to the positive Int range, deduplicated. */
fun Lesson.studySessionIds(): List<Long> {
    val opener = openerExam
    // For example, sessionIds [5, 9, 5, 0, 3_000_000_000] with openerExam 9 give [5]. The 9 is the
    // opener, 0 and the value above Int.MAX_VALUE fall outside the range, and the second 5 is a
    // duplicate. A null list gives an empty result.
    return sessionIds.orEmpty()
        .filter { it != opener && it in 1..Int.MAX_VALUE.toLong() }
        .distinct()
}

/**
 * A missing mediacastId counts as 0, so a mediacast session qualifies only with a positive id. A
 * session of any other type never does, whatever its ids hold.
 */
internal fun ContentSession.hasMediacast(): Boolean =
    type == "mediacast" && (mediacastId ?: 0L) > 0L

/**
 * Each activity type needs its own positive id. Question types defer to hasQuestions. Any other
 * type, including mediacast, is not an activity.
 */
internal fun ContentSession.hasActivity(): Boolean = when (type) {
    "tip" -> (tipId ?: 0L) > 0L
    "story" -> (storyId ?: 0L) > 0L
    "ai_chat" -> (aiChatId ?: 0L) > 0L
    "question_bundle", "opener_exam" -> hasQuestions()
    else -> false
}

/**
 * The isNotEmpty check comes before all() because all() alone would be true for an empty list. For
 * example, [3, 0] fails because 0 is not positive, and [] fails on the first check.
 */
private fun ContentSession.hasQuestions(): Boolean =
    (type == "question_bundle" || type == "opener_exam") &&
        questionIds?.isNotEmpty() == true && questionIds.all { it > 0 }

/**
 * Gate used by openOnlineSession, buildHierarchy and the download path: a session counts only when
 * it has a mediacast or an activity by the rules above.
 */
internal fun ContentSession.hasPlayableContent(): Boolean =
    hasMediacast() || hasActivity()

/**
 * Values below 3_000_000_000 are read as seconds and scaled. So 1_700_000_000 becomes
 * 1_700_000_000_000 ms, while a value already in milliseconds passes through unchanged, and 0
 * stays 0.
 */
internal fun Long.toEpochMillis(): Long = if (this < 3_000_000_000L) this * 1000 else this

/**
 * Coordinates remote course content loading with local persistence.
 */
@Singleton
class SessionContentRepository @Inject internal constructor(
    internal val api: AcademyApi,
    val database: AppDatabase,
    internal val accountSession: AccountSession,
    internal val contentAccess: ContentAccess,
    private val energyAttempts: EnergyAttempts,
    private val connectivity: ConnectivityMonitor,
    private val offlineFiles: OfflineFiles,
    internal val catalogData: CatalogData,
    private val playAccess: LocalPlayAccess? = null
) {
    /**
     * The per-account catalog handed out by contentCatalog. resetSelectionsForAccount sets it back
     * to null whenever the account key or the local play access changes.
     */
    private var cache: Catalog? = null

    /**
     * Selection of the last session opened through finishOpen. getRelatedTip compares it by
     * identity, and activitySessionMetadata reuses its metadata.
     */
    private var currentSelection: SessionSelection? = null
    /**
     * The uid and token pair the remembered selections belong to. authorizedPlayback and
     * getRelatedTip refuse a selection when the caller's pair differs.
     */
    private var selectionAccount: Pair<String, String>? = null
    /**
     * Local play access as it was when the selections were kept. A change clears them just as an
     * account change does.
     */
    private var selectionPlayAccess: Boolean = false

    /**
     * Exposed internally for callers such as hydrateHomeCourses, which restores studied
     * collections through it before reading the collection table.
     */
    internal val courseSync = CourseSync(database)
    /**
     * Lesson playbacks opened recently, by session id, in insertion order. finishOpen moves a
     * reopened entry to the end and evicts the first key past MAX_RECENT_SESSIONS.
     */
    private val recentPlaybackSelections = LinkedHashMap<Long, LessonSelection>()
    /**
     * Selections paid for with energy, by session id, capped the same way by openWithEnergy. A
     * confirmed energy attempt reopens from here without a new debit, and getSession falls back to
     * it.
     */
    private val recentMeteredSelections = LinkedHashMap<Long, SessionSelection>()

    /**
     * Loads the full catalog index once per cached catalog, then keeps only published English
     * courses, sorted by title.
     */
    suspend fun courses(): List<Course> = accountSession.withAccount { account ->
        val catalog = catalog(account)
        catalog.courses.values.filter { it.isPublishedEnglishCourse() }.sortedBy { it.title }
    }

    // The subcourses sharing a lesson's main course, including the lesson's own, for the
    // subcourse picker. Returns an empty list when there is nothing to switch between.
    // A course missing from the cached catalog is fetched only when [cachedOnly] is false,
    // the device is online and the subcourse index isn't loaded yet.
    internal suspend fun siblingSubcourses(partId: Long, cachedOnly: Boolean = false): List<SubcourseOption> {
        // A part id that is not a course part id gives no options at all.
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
            if (!course.isPublishedCourse()) return@userScope emptyList()
            // The course is written back into the catalog so that later lookups by id skip the
            // cached or remote fetch.
            catalog.courses[course.id] = course
            // A course without a main course has no siblings to pick between.
            val intensiveId = course.mainCourse ?: return@userScope emptyList()
            // Loads the main course itself when the catalog does not have it yet, honouring
            // cachedOnly.
            loadRelatedCourses(catalog, course, listOf(intensiveId), cachedOnly)
            val intensive = catalog.courses[intensiveId] ?: return@userScope emptyList()
            // Only offer subcourses of a main course in the same language.
            if (intensive.language != course.language) return@userScope emptyList()
            // Then loads its sub-courses, so that subCourses below can resolve them from the
            // catalog.
            loadRelatedCourses(catalog, intensive, intensive.subCourses.orEmpty(), cachedOnly)
            // Sub-courses without a usable title are skipped. The list is shown only with at least
            // two options and only when the caller's own part is among them. For example,
            // sub-courses 11 and 12 with partId -11 give two options, while partId -13 gives an
            // empty list.
            buildList {
                subCourses(catalog, intensive).forEach { sub ->
                    val title = sub.title?.takeIf { it.isNotBlank() } ?: return@forEach
                    // Options carry the negated course id, the same form as course part ids, so
                    // the takeIf below can compare them with partId.
                    add(SubcourseOption(partId = -sub.id, title = title))
                }
            }.takeIf { it.size > 1 && it.any { option -> option.partId == partId } } ?: emptyList()
        }
    }

    /**
     * Access is decided in order: local play access first, then an active cached energy unlock,
     * then the course's catalog item access read through contentAccess. The energy title is looked
     * up only when access is denied, for the screen that offers energy.
     */
    suspend fun leitnerAccess(partId: Long?): LeitnerAccess = accountSession.withAccount { account ->
        if (hasLocalPlayAccess(account)) {
            return@withAccount LeitnerAccess(hasAccess = true, catalogItemId = null)
        }
        val hasLocalEnergyUnlock = contentAccess.cachedLeitnerEnergyUnlock(account) == CachedLeitnerEnergyUnlock.ACTIVE
        if (hasLocalEnergyUnlock) {
            return@withAccount LeitnerAccess(hasAccess = true, catalogItemId = null)
        }
        val contentId = leitnerCatalogId(account, partId)
        val userContentAccess = contentAccess.read(account, contentId)
        val hasAccess = contentAccess.hasLeitnerAccess(userContentAccess, contentId)
        val energyTitle = if (hasAccess) null else contentAccess.cachedEnergyTitle(account, userContentAccess)
        LeitnerAccess(
            hasAccess = hasAccess,
            catalogItemId = contentId,
            energyTitle = energyTitle
        )
    }

    /**
     * Returns Allowed without any debit when access already exists. An earlier debit that was
     * never confirmed throws rather than debiting again. An empty balance returns OutOfEnergy with
     * the title of the energy catalog item.
     */
    suspend fun unlockLeitnerWithEnergy(partId: Long?): LeitnerEnergyUnlock =
        accountSession.withAccount { account ->
            if (hasLocalPlayAccess(account)) return@withAccount LeitnerEnergyUnlock.Allowed
            val cached = contentAccess.cachedLeitnerEnergyUnlock(account)
            if (cached == CachedLeitnerEnergyUnlock.ACTIVE) return@withAccount LeitnerEnergyUnlock.Allowed
            val catalogId = leitnerCatalogId(account, partId)
            val accessResponse = contentAccess.read(account, catalogId)
            if (contentAccess.hasLeitnerAccess(accessResponse, catalogId))
                return@withAccount LeitnerEnergyUnlock.Allowed
            // A previous unlock whose debit result is unknown must be settled before another debit
            // is tried.
            if (cached == CachedLeitnerEnergyUnlock.UNCONFIRMED)
                throw EnergyDebitUnconfirmedException()
            val (energyCatalogId, balance) = contentAccess.readEnergy(accessResponse)
            // A remaining amount of 0 means no debit is attempted at all.
            if (balance.remainingAmount == 0) {
                val courseTitle = contentAccess.cachedEnergyTitle(account, energyCatalogId)
                LeitnerEnergyUnlock.OutOfEnergy(balance, catalogId, courseTitle)
            } else {
                // Runs under NonCancellable, so cancelling the caller does not stop the work
                // between saving the unconfirmed unlock, the debit and its confirmation.
                withContext(NonCancellable) {
                    unlockLeitnerWithEnergy(account, energyCatalogId, catalogId)
                }
            }
        }

    // Finds the course of the given part (or the current course when there is no part)
    // and returns its catalog item, if any.
    private suspend fun leitnerCatalogId(account: AccountData, partId: Long?): Long? {
        // A course part id gives the course directly. Otherwise the id is resolved as a session or
        // lesson through the loaded catalog. With no part id, the current course id stored under
        // nest-current-course-id is used, where a value of 0 or less means none and the result is
        // null.
        val courseId = partId?.let { id ->
            ContentPartIds.courseId(id) ?: run {
                val catalog = catalog(account)
                ContentPartIds.sessionId(id)?.let { courseForSession(catalog, it).course.id }
                    ?: courseForLesson(catalog, id).course.id
            }
        } ?: database.studyProgressDao().getCurrentCourseId("nest-current-course-id")
            .takeIf { it > 0 }
            ?: return null
        // A course missing from the catalog or a catalog item of 0 or less gives null. Callers
        // pass it on to contentAccess.read as is.
        val course = catalog(account).courses[courseId]
        return course?.catalogItem?.takeIf { it > 0 }
    }

    /**
     * Reads account-wide access with no catalog item. The response itself is not used here.
     */
    internal suspend fun refreshOfflineAccess(account: AccountData) {
        contentAccess.read(account, null)
    }

    suspend fun loadLexemes(ids: Collection<Long>) = accountSession.withAccount { account ->
        loadLexemes(account, ids)
    }

    suspend fun getLesson(account: AccountData, lessonId: Long): LessonSelection {
        val catalog = contentCatalog(account)
        // courseForLesson returns a lesson-scoped hierarchy, so the search covers only that one
        // lesson. A lesson without an openable mediacast session throws.
        val lessonHierarchy = courseForLesson(catalog, lessonId).lessons
            .firstOrNull { it.lesson.id == lessonId }

        // Use the first session of the lesson that can open a mediacast and yields a playback.
        return lessonHierarchy?.sessions.orEmpty()
            .firstNotNullOfOrNull { session ->
                session
                    .takeIf { it.canOpenMediacast }
                    ?.metadata
                    ?.let { fetchPlayback(catalog, it) }
            }
            ?: error("No session is available to play in this lesson.")
    }

    suspend fun getSession(account: AccountData, sessionId: Long): LessonSelection {
        // A selection already held for this account is reused only when it is local-only.
        authorizedPlayback(account, sessionId)?.takeIf { it.localOnly }?.let { return it }
        val catalog = contentCatalog(account)
        // When the catalog path yields no playback, a selection kept by openWithEnergy for this
        // session is used instead. The safe cast gives null for activity selections, which then
        // end in the error.
        return courseForSession(catalog, sessionId)
            .let { findSession(it, sessionId) }
            ?.takeIf { it.canOpenMediacast }
            ?.metadata
            ?.let { fetchPlayback(catalog, it) }
            ?: recentMeteredSelections[sessionId] as? LessonSelection
            ?: error("This session is unavailable to play.")
    }

    /**
     * Lesson of a remembered playback. It is null when none is kept for this session or when the
     * selections belong to another account.
     */
    internal fun getAuthorizedPlaybackLesson(account: AccountData, sessionId: Long): Lesson? =
        authorizedPlayback(account, sessionId)?.lesson

    /**
     * The check covers both uid and token, so after a token change no remembered playback is
     * returned until the selections are re-keyed.
     */
    private fun authorizedPlayback(account: AccountData, sessionId: Long): LessonSelection? =
        recentPlaybackSelections[sessionId]
            .takeIf { selectionAccount == account.uid to account.token }

    /**
     * Throws unless the resolved session is an ai_chat session whose chat id equals chatId.
     */
    internal suspend fun getAiSessionMetadata(account: AccountData, sessionId: Long, chatId: Long): SessionMetadata {
        val metadata = activitySessionMetadata(account, sessionId)
        return metadata
            ?.takeIf { it.session.type == "ai_chat" && it.session.aiChatId == chatId }
            ?: error("This AI conversation is unavailable.")
    }

    /**
     * The same check as getAiSessionMetadata, applied to a mediacast session and its mediacast id.
     */
    internal suspend fun getMediacastPracticeMetadata(
        account: AccountData,
        sessionId: Long,
        mediacastId: Long,
    ): SessionMetadata {
        val metadata = activitySessionMetadata(account, sessionId)
        return metadata
            ?.takeIf { it.session.type == "mediacast" && it.session.mediacastId == mediacastId }
            ?: error("This mediacast practice is unavailable.")
    }

    private suspend fun activitySessionMetadata(
        account: AccountData,
        sessionId: Long,
    ): SessionMetadata? {
        // contentCatalog runs first, so a current selection left by another account is cleared
        // before it could be reused below.
        val catalog = contentCatalog(account)
        // The current selection's metadata wins for a matching session, which also covers sessions
        // opened offline. Only otherwise is the catalog searched, and that search may load the
        // session's course.
        currentSelection
            ?.let { selection ->
                if (selection.sessionId == sessionId) {
                    selection.metadata?.let { return it }
                }
            }
        return courseForSession(catalog, sessionId)
            .let { findSession(it, sessionId) }
            ?.metadata
    }

    // Подсказка доступна только для открытой этим же аккаунтом активности.
    suspend fun getRelatedTip(selection: InteractiveSelection, tipId: Long): LessonTip = accountSession.withAccount { account ->
        check(selectionAccount == account.uid to account.token && currentSelection === selection) {
            "This activity has not been opened."
        }
        // A tip is allowed when any question of the activity refers to it, or when it is the
        // lesson's own positive tip id.
        val allowed = (selection.content as? InteractiveContent.Questions)
            ?.questions
            ?.any { it.relatedTip == tipId } == true ||
            (tipId > 0 && selection.metadata.lesson.tipId == tipId)
        check(tipId > 0 && allowed) { "This tip does not belong to the activity." }
        (if (selection.localOnly) {
            val activity = catalogData.downloadedActivities(account, listOf(selection.sessionId))[selection.sessionId]
            activity?.relatedTips?.firstOrNull { it.id == tipId }
        } else {
            catalogData.tip(account, tipId)
        }) ?: error("This tip is unavailable.")
    }

    // Без сети подсказка открывается из загруженных уроков.
    suspend fun openLessonTip(lessonId: Long): SessionOpenResult = accountSession.withAccount { account ->
        if (!connectivity.isOnline()) {
            // Offline, only tips downloaded with their lesson can open, through the same access
            // rules applied to cached data.
            return@withAccount openDownloadedLessonTip(account, lessonId)
        }
        val catalog = contentCatalog(account)
        val hierarchy = courseForLesson(catalog, lessonId)
        val lesson = hierarchy.lessons.firstOrNull { it.lesson.id == lessonId }?.lesson
            ?: return@withAccount SessionOpenResult.Unavailable
        // A lesson with no tip, or a tip id of 0 or less, is reported as unavailable rather than
        // failing.
        val tipId = lesson.tipId?.takeIf { it > 0 } ?: return@withAccount SessionOpenResult.Unavailable
        val course = hierarchy.course
        // A lesson that is not free in its course needs verified access to the course's catalog
        // item, unless local play access is present. When denied, the result carries that catalog
        // item for the purchase screen.
        if (!isFreeIn(course, lesson.isFree) && !hasLocalPlayAccess(account)) {
            val catalogItem = course.catalogItem?.takeIf { it > 0 }
            val response = contentAccess.read(account, catalogItem)
            if (!contentAccess.hasVerifiedAccess(response, catalogItem, ExploreLanguage.fromApiValue(course.language))) {
                return@withAccount SessionOpenResult.RequiresAccess(catalogItem)
            }
        }
        val tip = catalogData.tip(account, tipId) ?: return@withAccount SessionOpenResult.Unavailable
        // Title of the main course when the catalog has it, otherwise null.
        val parentTitle = course.mainCourse?.let { catalog.courses[it]?.title }
        SessionOpenResult.TipOpened(
            tip = tip,
            lessonId = lesson.id,
            accountUid = account.uid,
            course = course,
            parentCourseTitle = parentTitle,
        )
    }

    suspend fun prepareCourse(
        courseId: Long,
        expectedAccountId: String? = null,
    ): Long = accountSession.withAccount(expectedAccountId) { account ->
        val catalog = contentCatalog(account)
        // Builds an overview hierarchy, with lessons but no sessions, and stores it. The returned
        // id is the course part id from storeParts.
        val hierarchy = courseOverview(catalog, courseId)
        storeParts(catalog, hierarchy)
    }

    internal fun isOnline(): Boolean = connectivity.isOnline()

    internal suspend fun prepareCachedCourse(courseId: Long): Boolean =
        accountSession.withAccount { account ->
            val catalog = contentCatalog(account)
            // Uses only the catalog and cached course data, so no network request is made. It
            // returns false when the course is unknown, unpublished or nothing of it is cached.
            val course = catalog.courses[courseId] ?: catalogData.cachedCourse(account, courseId)
                ?: return@withAccount false
            if (!course.isPublishedCourse()) return@withAccount false
            val hierarchy = cachedCourseOverview(catalog, course) ?: return@withAccount false
            storeParts(catalog, hierarchy)
            true
        }

    // The offline overview only counts as ready while there is no connection.
    internal fun isCourseOverviewReady(checksum: String): Boolean =
        ContentPartIds.hasCourseOverview(checksum) &&
            !(checksum == "nest-course-overview:offline" && connectivity.isOnline())

    internal suspend fun prefetchOnboardingCourse(
        accountId: String,
        course: Course,
        requireUnmetered: Boolean,
    ): Boolean =
        withContext(Dispatchers.IO) {
            // Gives up with false when the course is unpublished, the connection does not permit
            // the prefetch or no account is active.
            if (!course.isPublishedCourse() || !connectivity.permitsOnboardingPrefetch(requireUnmetered)) return@withContext false
            val account = accountSession.activeAccount.value ?: return@withContext false
            // The whole prefetch is bounded by ONBOARDING_PREFETCH_TIMEOUT_MS, 4000 ms. A timeout
            // turns the null result into false.
            withTimeoutOrNull(ONBOARDING_PREFETCH_TIMEOUT_MS) {
                OnboardingCoursePrefetch(this@SessionContentRepository, account, accountId, course, requireUnmetered)(this)
            } ?: false
        }

    // Fetches at most 8 sub-courses, 40 lessons and 24 sessions.
    internal suspend fun prefetchCourseEntry(
        account: AccountData,
        course: Course,
        unmeteredOnly: Boolean,
        write: suspend (List<CatalogCacheEntity>) -> Unit,
    ): Boolean {
        // A course without its own lessons is treated as a container. The first published
        // sub-course in the same language that has lessons stands in for it, and if none qualifies
        // the prefetch stops.
        val detailedCourse = if (course.lessonIds.isNullOrEmpty()) {
            val candidateIds = course.subCourses.orEmpty()
                .asSequence()
                .filter { it > 0L && it != course.id }
                .distinct()
                .take(ONBOARDING_PREFETCH_SUBCOURSES)
                .toList()
            if (candidateIds.isEmpty()) return false
            val detailed = catalogData.courses(account, candidateIds, write = write)
            detailed.firstOrNull { it.language == course.language && it.isPublishedCourse() && it.lessonIds.orEmpty().isNotEmpty() }
                ?: return false
        } else {
            course
        }

        // Connectivity is checked again before each further stage, so the prefetch stops once the
        // connection no longer permits it.
        if (!connectivity.permitsOnboardingPrefetch(unmeteredOnly)) return false
        val lessonIds = detailedCourse.lessonIds.orEmpty()
            .asSequence()
            .filter { it > 0L }
            .distinct()
            .take(ONBOARDING_PREFETCH_LESSONS)
            .toList()
        val lessons = catalogData.lessons(account, lessonIds, write = write)
        val lesson = lessons.firstOrNull { it.courseId == detailedCourse.id && it.title.isPublishedTitle() && it.studySessionIds().isNotEmpty() }
            ?: return false
        if (!connectivity.permitsOnboardingPrefetch(unmeteredOnly)) return false

        val sessionIds = lesson.studySessionIds().take(ONBOARDING_PREFETCH_SESSIONS)
        val sessions = catalogData.sessions(account, sessionIds, write = write)
        // True only when every requested lesson and session came back. For example, 40 lesson ids
        // with 39 returned gives false even though the sessions were fetched.
        return lessons.size == lessonIds.size && sessions.size == sessionIds.distinct().size
    }

    suspend fun homeCourseFromHistory(
        readOnboardingCourseOrder: (String) -> List<Long>
    ): UserCollectionEntity? = accountSession.withAccount { account ->
        val progress = database.studyProgressDao()
        // Any current course id above 0 means a course is already chosen, so history is not
        // consulted.
        val activeCourseId = progress.getCurrentCourseId("nest-current-course-id")
        if (activeCourseId > 0L) return@withAccount null
        // Dates become yyyy-MM-dd strings, so sorting is by day, compared as text. Passed records
        // without a date get an empty string and sort last.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Session visits are read within the part id range of sessions 1 to Int.MAX_VALUE. Visit
        // times go through toEpochMillis because they may be stored in seconds.
        val visitRecords = database.userPartDataDao().getRecentSessionVisits(
            ContentPartIds.sessionPartId(1L),
            ContentPartIds.sessionPartId(2147483647L),
            HOME_HISTORY_LIMIT
        ).mapNotNull { visit ->
            ContentPartIds.sessionId(visit.pid)?.let { sessionId ->
                sessionId to dateFormatter.format(Date(visit.lastVisit.toEpochMillis()))
            }
        }
        val passedRecords = progress.getRecentPassedSessions(account.uid, HOME_HISTORY_LIMIT)
            .map { passed -> passed.sessionId to (passed.date ?: "") }
        // Newest first. A session appearing in both sources keeps its first, newest position, and
        // ids outside the positive Int range are dropped.
        val orderedSessions = (visitRecords + passedRecords)
            .sortedByDescending { (_, date) -> date }
            .map { (sessionId, _) -> sessionId }
            .distinct()
            .filter { it in 1L..2147483647L }
        val partDao = database.partDao()
        // Finds the course of each session from its stored part's parent chain. The reversed chain
        // is searched, so the nearest course id wins.
        val directCourses = orderedSessions.associateWith { sessionId ->
            partDao.getPartById(ContentPartIds.sessionPartId(sessionId))
                ?.parents
                .orEmpty()
                .asReversed()
                .firstNotNullOfOrNull(ContentPartIds::courseId)
        }
        // Only the most recent session's locally known course is tried first.
        orderedSessions.firstOrNull()?.let(directCourses::get)?.let { courseId ->
            visibleCourse(progress, account, this, partDao, courseId)?.let { return@withAccount it }
        }
        // Only sessions with no locally known course are asked from catalogData for their course
        // id.
        val apiSessions = catalogData.sessions(
            account,
            orderedSessions.filter { directCourses[it] == null }
        ).associate { session -> session.id to session.courseId }
        val onboardingOrder = readOnboardingCourseOrder(account.uid)
        // Candidates are courses from recent sessions in order, followed by saved course ids. The
        // first two onboarding course ids are passed to that query, and duplicates are removed.
        val candidates = (
            orderedSessions.mapNotNull { sessionId ->
                directCourses[sessionId] ?: apiSessions[sessionId]
            } +
            progress.getSavedCourseIds(
                account.uid,
                HOME_HISTORY_LIMIT,
                onboardingOrder.getOrNull(0),
                onboardingOrder.getOrNull(1)
            )
        ).distinct()
        // The first candidate that visibleCourse accepts is returned. With none, the result is
        // null.
        candidates.firstNotNullOfOrNull { courseId ->
            visibleCourse(progress, account, this, partDao, courseId)
        }
    }

    private suspend fun visibleCourse(
        progress: StudyProgressDao,
        account: AccountData,
        repository: SessionContentRepository,
        partDao: PartDao,
        courseId: Long
    ): UserCollectionEntity? {
        // Ids outside the positive Int range, and courses the user has hidden, are never shown.
        if (courseId !in 1L..2147483647L ||
            progress.getCourse(account.uid, courseId)?.effectiveHidden == true
        ) return null
        // Course collections are stored under the negated course id.
        repository.database.userCollectionDao().getUserCollection(-courseId)?.let { cached ->
            if (cached.isVisible &&
                (cached.title.fa.isNotBlank() || cached.title.en.isNotBlank())
            ) return cached
        }
        // A stored course part in the v4 layout with children is turned into a collection
        // directly, without a network request.
        partDao.getPartById(-courseId)
            ?.takeIf { it.checksum.startsWith("nest-hierarchy:v4:") && it.children.isNotEmpty() }
            ?.let { return DataMapper.run { it.toUserCollectionEntity() } }
        // Otherwise the course is fetched and must be a published English course that has lessons
        // or sub-courses.
        val course = repository.catalogData.courses(account, listOf(courseId))
            .firstOrNull { it.isPublishedEnglishCourse() } ?: return null
        if (course.lessonIds.isNullOrEmpty() && course.subCourses.isNullOrEmpty()) return null
        val persianTitle = course.title ?: return null
        if (persianTitle.isBlank()) return null
        // The single course title fills both language slots of the collection title.
        return UserCollectionEntity(
            -courseId,
            ThumbnailUrlModel(
                course.thumbnailSquare ?: course.thumbnail.orEmpty(),
                course.thumbnail.orEmpty(),
                course.thumbnailWide ?: course.thumbnail.orEmpty()
            ),
            DualLanguageTextModel(persianTitle, persianTitle)
        )
    }

    internal suspend fun currentCourseResume(
        partId: Long,
        expectedAccount: AccountSession.ActiveAccount? = accountSession.activeAccount.value,
        restrictToSelectedCourse: Boolean = true,
        loadMissingLessons: Boolean = true,
    ): CourseResume? =
        accountSession.withActiveAccount(expectedAccount) { account ->
            val lessons = database.partDao()
                .getPartsByParentIdForDevice(partId, account.did)
                .filter { it.isLesson() }
            if (lessons.isEmpty() && !loadMissingLessons) return@withActiveAccount null
            resumeFromLessons(account, partId, lessons)
        }

    internal suspend fun resumeFromLessons(
        account: AccountData,
        courseId: Long,
        lessons: List<PartModel>,
    ): CourseResume? {
        val partDao = database.partDao()
        val studyProgressDao = database.studyProgressDao()
        // Sessions are collected in lesson order and then in stored child order. A later index
        // means a later session, which the resume and next-session steps below rely on.
        val sessions = buildList {
            lessons.forEach { lesson ->
                partDao.getPartsByParentIdForDevice(lesson.pid, account.did).forEach { part ->
                    ContentPartIds.sessionId(part.pid)
                        ?.takeIf { part.isAvailableSession() }
                        ?.let { sessionId -> add(ResumeSession(lesson, part, sessionId)) }
                }
            }
        }
        if (sessions.isEmpty()) return null
        val playAccess = hasLocalPlayAccess(account)
        // Ids are queried in chunks of 900, so no single query exceeds SQLite's limit on bound
        // parameters.
        val completedLessonIds = lessons.map(PartModel::pid).chunked(900)
            .flatMap { ids -> studyProgressDao.getCompletedLessonIds(account.uid, ids) }
            .toSet()
        // Only sessions passed at least once count as completed, keyed by session id.
        val completedSessions = sessions.map(ResumeSession::sessionId).distinct().chunked(900)
            .flatMap { ids -> studyProgressDao.getSessions(account.uid, ids) }
            .filter { session -> session.passedTimes > 0 }
            .associateBy { session -> session.sessionId }
        val lastCourse: CourseStateEntity? = studyProgressDao.getCourse(account.uid, courseId)
        // Trust the newest local visit when the synced course pointer is older; otherwise use the pointer.
        val lastExpectedSession = sessions.firstOrNull { session ->
            lastCourse != null && session.sessionId == lastCourse.lastSessionId
        }
        val latestLocalSession = sessions.maxByOrNull(ResumeSession::localVisitAt)
            ?.takeIf { it.localVisitAt > 0L }
        val expectedAt = lastCourse?.lastSessionAt ?: 0L
        // For example, a course pointer at 1_000 ms with the newest local visit at 2_000 ms picks
        // the local visit. Equal times keep the pointer.
        val useExpected = lastExpectedSession != null &&
            expectedAt >= (latestLocalSession?.localVisitAt ?: 0L)
        // The chosen session is dropped when its part cannot be opened, leaving no resume
        // candidate.
        val result = (if (useExpected) lastExpectedSession else latestLocalSession)
            ?.takeIf { it.canOpen(playAccess) }
        // Time of the resume candidate: the pointer's time when the pointer was used, otherwise
        // the local visit time, or 0.
        val resumeAt = if (useExpected) expectedAt else result?.localVisitAt ?: 0L
        // The passed session with the latest pass date. Ties go to the one later in the session
        // list.
        val acknowledgedSession = sessions.withIndex()
            .filter { (_, session) -> session.sessionId in completedSessions }
            .maxWithOrNull(
            compareBy<IndexedValue<ResumeSession>> { completedSessions[it.value.sessionId]?.date.orEmpty() }
                .thenBy { it.index },
        )
            ?.value
        val acknowledgedDate = acknowledgedSession?.let { completedSessions[it.sessionId]?.date }.orEmpty()
        val resumeDate = result?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(resumeAt)) }
        // Dates compare as yyyy-MM-dd strings. A candidate on or after the last pass day wins, and
        // with no passes the acknowledged date is empty, so any candidate wins.
        val latestSession = if (resumeDate != null && resumeDate >= acknowledgedDate) {
            result
        } else {
            acknowledgedSession
        }
        // A finished session moves on to the next session in the list when that one can be opened,
        // otherwise it stays. With nothing chosen, the first openable session is used, and with
        // none the result is null.
        val selected = latestSession
            ?.let { session ->
                if (isUnfinished(completedLessonIds, completedSessions, session)) {
                    session
                } else {
                    sessions.getOrNull(sessions.indexOf(session) + 1)
                        ?.takeIf { candidate -> candidate.canOpen(playAccess) }
                        ?: session
                }
            }
            ?: sessions.firstOrNull { it.canOpen(playAccess) } ?: return null
        val lesson = selected.lesson
        val part = selected.part
        // Course part id, session part id and Persian titles with English fallback, followed by a
        // flag that is true when no session is unfinished and the lesson's index in its course.
        return CourseResume(
            lesson.pid,
            part.pid,
            lesson.title.fa.ifBlank { lesson.title.en },
            part.title.fa.ifBlank { part.title.en },
            sessions.none { isUnfinished(completedLessonIds, completedSessions, it) },
            lesson.indexInParent,
        )
    }

    /**
     * A session counts as finished when it was passed or when its whole lesson is marked
     * completed.
     */
    private fun isUnfinished(
        completedLessonIds: Set<Long>,
        completedSessions: Map<Long, SessionCompletionEntity>,
        session: ResumeSession,
    ): Boolean = session.lesson.pid !in completedLessonIds && session.sessionId !in completedSessions

    internal suspend fun canRequestCourseReview(coursePartId: Long): Boolean =
        accountSession.withAccount { account ->
            account?.let {
                // Without an account the lambda yields null, which the comparison turns into
                // false.
                canRequestCourseReview(it, coursePartId)
            } == true
        }

    /**
     * Lesson parts always count. Other parts count only when ContentPartIds.canOpenSession accepts
     * their licenses.
     */
    internal fun PartModel.isAvailableSession(): Boolean =
        isLesson() || ContentPartIds.canOpenSession(licenses)

    /** Loads the course of [lessonId] for the expected account and stores its parts. */
    suspend fun prepareLesson(lessonId: Long, expectedAccountId: String?) {
        accountSession.withAccount(expectedAccountId) { data ->
            val catalog = contentCatalog(data)
            // The hierarchy is lesson-scoped, so storeParts writes only this lesson and its
            // sessions and leaves the other lessons of the course in place.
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
        // Refreshing needs a connection and throws IOException without one. A missing active
        // account gives false.
        if (!connectivity.isOnline()) {
            throw IOException("Content cannot be refreshed offline.")
        }
        val activeAccount = accountSession.activeAccount.value ?: return false
        // A session part is refreshed through its parent lesson.
        val requestedLessonId = if (ContentPartIds.sessionId(partId) == null) {
            partId
        } else {
            database.partDao().getPartById(partId)?.parentId ?: return false
        }

        // Null when the lesson id does not encode a course.
        val courseId = ContentPartIds.courseId(requestedLessonId)
        suspend fun refreshBlock(data: AccountData): Pair<AccountData, CatalogData.TreeRequest> =
            RefreshPartTreeRequest(courseId, this, requestedLessonId)(data)
        // The request is built, and later the tree stored, under the same active account. A null
        // from withActiveAccount, as when that account is no longer active, ends in false.
        val preparedRequest = accountSession.withActiveAccount(activeAccount) { data ->
            refreshBlock(data)
        } ?: return false

        // The network fetch runs between the two account-bound steps.
        val response = catalogData.fetchTree(preparedRequest.first, preparedRequest.second)

        return accountSession.withActiveAccount(activeAccount) { data ->
            val remoteCatalog = Catalog(data, linkedMapOf())
            val hierarchy = storeRefreshedTree(
                remoteCatalog,
                preparedRequest.second,
                response,
            ) ?: return@withActiveAccount false
            // The fresh courses replace the cached ones, and the cached hierarchies are dropped so
            // the next lookup builds them again. A full refresh drops every lesson hierarchy of
            // the course, a partial one only the requested lesson's.
            val catalog = contentCatalog(data)
            catalog.courses.putAll(remoteCatalog.courses)
            catalog.hierarchies.remove(hierarchy.course.id)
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
        storeTree(catalog, request, response)
    }

    // Opens the session online when connected, otherwise offline; a temporary network
    // failure on the online path falls back to the offline path.
    suspend fun openSession(
        partId: Long,
        launchId: String,
        continuingPlaybackForAccount: String?,
        onBlocked: (AccountData, SessionMetadata) -> Unit,
        onOpened: suspend (AccountData, SessionMetadata) -> Unit
    ): SessionOpenResult = accountSession.withAccount(continuingPlaybackForAccount) { account ->
        resetSelectionsForAccount(account)
        // Cleared before opening, so a failed or blocked open leaves no current selection behind.
        currentSelection = null
        // A continuing playback restricts the open to mediacast sessions on both the online and
        // offline paths.
        val continuingPlayback = continuingPlaybackForAccount != null
        if (connectivity.isOnline()) {
            try {
                openOnlineSession(account, partId, launchId, continuingPlayback, onBlocked, onOpened)
            } catch (exception: Exception) {
                if (!exception.isTemporaryNetworkFailure()) throw exception
                openOfflineSession(account, partId, continuingPlayback, onOpened)
            }
        } else {
            openOfflineSession(account, partId, continuingPlayback, onOpened)
        }
    }

    /**
     * After resolving the session, the order is: a free non-chat session opens directly; a
     * confirmed energy attempt on a freemium course reopens without a new debit; otherwise access
     * is verified and the hierarchy reloaded if needed. The session then opens with access, is
     * blocked, or is paid with one energy debit tracked under launchId.
     */
    private suspend fun openOnlineSession(
        account: AccountData,
        partId: Long,
        launchId: String,
        mediacastOnly: Boolean,
        onBlocked: (AccountData, SessionMetadata) -> Unit,
        onOpened: suspend (AccountData, SessionMetadata) -> Unit
    ): SessionOpenResult {
        val catalog = contentCatalog(account)
        // An attempt saved for this launchId ties the launch to one session, and a request for a
        // different session throws.
        val attempt = energyAttempts.read(account.uid, launchId)
        val requestedSessionId = ContentPartIds.sessionId(partId)
        if (attempt != null && requestedSessionId != null && attempt.sessionId != requestedSessionId) error("The energy attempt belongs to another session.")
        val sessionId = requestedSessionId ?: attempt?.sessionId
        // A lesson id resolves to its lesson's course hierarchy, a session id to the hierarchy
        // that contains that session.
        val found = if (sessionId == null) courseForLesson(catalog, partId) else findCourseForSession(catalog, sessionId)
        var hierarchy = found ?: return SessionOpenResult.Unavailable
        // Without a session id, the first openable session of the lesson is used, falling back to
        // one that requires access.
        val session = (if (sessionId != null) findSession(hierarchy, sessionId) else firstOpenableSession(hierarchy, partId)) ?: return SessionOpenResult.Unavailable
        val metadata = session.metadata?.takeIf { it.session.hasPlayableContent() } ?: return SessionOpenResult.Unavailable
        // When a lesson was requested, the chosen session must belong to exactly that lesson.
        if (requestedSessionId == null && metadata.lessonId != partId) return SessionOpenResult.Unavailable
        if (mediacastOnly && metadata.session.type != "mediacast") return SessionOpenResult.Unavailable
        val aiChat = metadata.session.type == "ai_chat"
        val sessionIsFree = metadata.session.isFreeIn(hierarchy.course)
        // A free session opens at once with no access read, except an ai_chat session, which
        // always goes through the AI access check below.
        if (sessionIsFree && !aiChat) return openRecorded(this, catalog, hierarchy, account, onOpened, loadSelection(this, catalog, mediacastOnly, session) ?: return SessionOpenResult.Unavailable) ?: SessionOpenResult.Unavailable
        val catalogId = hierarchy.course.catalogItem?.takeIf { it > 0 }
        // The debit for this launch was already confirmed, so the session reopens from the kept
        // metered selection without charging again.
        if (attempt?.confirmed == true && hierarchy.course.accessType == "freemium") {
            val selection = loadSelection(this, catalog, mediacastOnly, session, recentMeteredSelections[metadata.sessionId]) ?: return SessionOpenResult.Unavailable
            return openWithEnergy(this, catalog, hierarchy, account, onOpened, selection) ?: SessionOpenResult.Unavailable
        }
        // An ai_chat session never uses local play access, so its access is always read remotely.
        val local = !aiChat && hasLocalPlayAccess(account)
        val responseValue = if (local) null else contentAccess.read(account, catalogId, aiChat)
        val fullAccess = if (local) true else contentAccess.hasVerifiedAccess(checkNotNull(responseValue), catalogId, ExploreLanguage.fromApiValue(hierarchy.course.language))
        // Licenses stored for the session part are only consulted when playing from local access.
        val genericEntitlement = if (!local || sessionIsFree) emptyList() else database.partDao().getPartById(ContentPartIds.sessionPartId(metadata.sessionId))?.licenses ?: emptyList()
        // toSessionPart writes these licenses for sessions that were stored locked. A stored
        // locked part therefore forces a reload even under local access.
        val trackEntitlement = "nest-course-access" in genericEntitlement || "nest-session-energy" in genericEntitlement
        // The hierarchy is reloaded when the verified access differs from the access it was built
        // with, so the lock flags match the current access.
        val needsRemoteParts = !sessionIsFree && (fullAccess != hierarchy.hasVerifiedAccess || trackEntitlement)
        if (needsRemoteParts) {
            hierarchy = courseForLesson(catalog, metadata.lessonId, fullAccess)
            storeParts(catalog, hierarchy)
        }
        val updated = findSession(hierarchy, metadata.sessionId) ?: return SessionOpenResult.Unavailable
        // Blocked when the session is neither free nor accessible and cannot be paid with energy.
        if (!sessionIsFree && !fullAccess && !updated.requiresEnergy) {
            return blocked(onBlocked, account, metadata, catalog, SessionOpenResult.RequiresAccess(catalogItemId = catalogId))
        }
        if (aiChat) {
            val chatAccess = contentAccess.aiAccess(checkNotNull(responseValue))
            if (!chatAccess.hasAccess) return blocked(onBlocked, account, metadata, catalog, SessionOpenResult.RequiresAccess(catalogItemId = chatAccess.catalogItemId, aiOnly = true))
        }
        // With free or verified access, the updated session opens with no energy involved.
        if (sessionIsFree || fullAccess) return openRecorded(this, catalog, hierarchy, account, onOpened, loadSelection(this, catalog, mediacastOnly, updated) ?: return SessionOpenResult.Unavailable) ?: SessionOpenResult.Unavailable
        // An unconfirmed attempt for this launch exists, and throwing here prevents a second
        // debit.
        if (attempt != null) throw EnergyDebitUnconfirmedException()
        // Reads which energy item to debit and the balance. A remaining amount of 0 reports
        // OutOfEnergy without any debit.
        val (paidEnergyOptions, energyBalance) = contentAccess.readEnergy(checkNotNull(responseValue))
        if (energyBalance.remainingAmount == 0) return outOfEnergy(catalogId, this, account, onBlocked, metadata, catalog, paidEnergyOptions, energyBalance)
        val selection = loadSelection(this, catalog, mediacastOnly, updated) ?: return SessionOpenResult.Unavailable
        // The attempt is saved unconfirmed before the debit. If its outcome is never learned, the
        // record remains and later opens with this launchId throw instead of debiting again.
        energyAttempts.save(account.uid, launchId, EnergyAttempts.Record(updated.id, confirmed = false))
        try {
            contentAccess.consumeEnergy(account.token, paidEnergyOptions)
        } catch (error: CancellationException) {
            throw error
        } catch (error: HttpException) {
            // Only a 422 is examined further: the balance is read again, and only an empty balance
            // removes the attempt and reports OutOfEnergy. Every other failure, including a 422
            // with energy left, leaves the debit unconfirmed.
            if (error.code() != 422) throw EnergyDebitUnconfirmedException(error)
            val refreshed = contentAccess.read(account, catalogId)
            val (reasonedEnergyOptions, reasonedEnergyBalance) = contentAccess.readEnergy(refreshed)
            if (reasonedEnergyBalance.remainingAmount != 0) throw EnergyDebitUnconfirmedException(error)
            energyAttempts.remove(account.uid, launchId)
            return outOfEnergy(catalogId, this, account, onBlocked, metadata, catalog, reasonedEnergyOptions, reasonedEnergyBalance)
        } catch (error: Exception) {
            throw EnergyDebitUnconfirmedException(error)
        }
        // Marks the attempt confirmed without cancellation, so a later reopen takes the confirmed
        // branch above.
        withContext(NonCancellable) { energyAttempts.save(account.uid, launchId, EnergyAttempts.Record(updated.id, confirmed = true)) }
        return openWithEnergy(this, catalog, hierarchy, account, onOpened, selection) ?: SessionOpenResult.Unavailable
    }

    private fun attachMainCourseTitle(catalog: Catalog, metadata: SessionMetadata): SessionMetadata {
        // Null when the course has no main course or the main course is not loaded in the catalog.
        val mainCourseTitle = metadata.course.mainCourse?.let { catalog.courses[it]?.title }
        return metadata.copy(parentCourseTitle = mainCourseTitle)
    }

    private suspend fun loadSelection(
        repository: SessionContentRepository,
        catalog: Catalog,
        updateData: Boolean,
        target: SessionHierarchy,
        knownSelection: SessionSelection? = null,
    ): SessionSelection? {
        // A kept metered selection is reused as is. Otherwise the selection is fetched for the
        // target session.
        val selection = knownSelection ?: repository.fetchSelection(catalog, target)

        if (selection != null) {
            // When set, only lesson selections that carry audio or video are accepted.
            if (updateData) {
                if (selection is LessonSelection && (selection.audio != null || selection.video != null)) {
                    return selection
                }
                return null
            }
            return selection
        }
        return null
    }

    private suspend fun openRecorded(
        repository: SessionContentRepository,
        catalog: Catalog,
        levelCourses: CourseHierarchy,
        account: AccountData,
        onOpened: suspend (AccountData, SessionMetadata) -> Unit,
        selection: SessionSelection,
    ): SessionOpenResult.Opened {
        // A playback stores or refreshes its session part first, so the part rows match the
        // selection before the callback runs.
        if (selection is LessonSelection) {
            repository.storePlaybackPart(catalog, levelCourses, selection)
        }
        val metadata = attachMainCourseTitle(catalog, selection.metadata)
        return repository.finishOpen(account, selection, metadata, onOpened)
    }

    private suspend fun openWithEnergy(
        repository: SessionContentRepository,
        catalog: Catalog,
        levelCourses: CourseHierarchy,
        account: AccountData,
        onOpened: suspend (AccountData, SessionMetadata) -> Unit,
        selection: SessionSelection,
    ): SessionOpenResult.Opened {
        // Move the selection to the newest position and drop the oldest one past the limit.
        repository.recentMeteredSelections.remove(selection.sessionId)
        repository.recentMeteredSelections.put(selection.sessionId, selection)
        if (repository.recentMeteredSelections.size > MAX_RECENT_SESSIONS) {
            repository.recentMeteredSelections.remove(repository.recentMeteredSelections.keys.first())
        }
        return openRecorded(repository, catalog, levelCourses, account, onOpened, selection)
    }

    private fun blocked(
        onBlocked: (AccountData, SessionMetadata) -> Unit,
        account: AccountData,
        metadata: SessionMetadata,
        catalog: Catalog,
        result: SessionOpenResult,
    ): SessionOpenResult {
        // The onBlocked callback receives metadata with the main course title attached, and the
        // given result is returned unchanged.
        onBlocked(account, attachMainCourseTitle(catalog, metadata))
        return result
    }

    private suspend fun outOfEnergy(
        sessionId: Long?,
        repository: SessionContentRepository,
        account: AccountData,
        onBlocked: (AccountData, SessionMetadata) -> Unit,
        metadata: SessionMetadata,
        catalog: Catalog,
        energyId: Long,
        balance: EnergyBalance,
    ): SessionOpenResult {
        // Looks up the title of the energy item for the blocked screen and reports OutOfEnergy
        // through onBlocked.
        val energyTitle = repository.contentAccess.cachedEnergyTitle(account, energyId)
        return blocked(
            onBlocked,
            account,
            metadata,
            catalog,
            SessionOpenResult.OutOfEnergy(balance, sessionId, energyTitle),
        )
    }

    private suspend fun finishOpen(
        account: AccountData,
        selection: SessionSelection,
        metadata: SessionMetadata,
        onOpened: suspend (AccountData, SessionMetadata) -> Unit,
    ): SessionOpenResult.Opened {
        // A failing callback is only logged; the session still opens.
        try {
            onOpened(account, metadata)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            SentryLogcatAdapter.w("SessionContentRepository", "Could not record the opened session", error)
        }
        // Set after onOpened, so the selection becomes current even when the callback failed.
        currentSelection = selection
        if (selection is LessonSelection) {
            recentPlaybackSelections.remove(selection.sessionId)
            recentPlaybackSelections.put(selection.sessionId, selection)
            if (recentPlaybackSelections.size > MAX_RECENT_SESSIONS) {
                recentPlaybackSelections.remove(recentPlaybackSelections.keys.first())
            }
        }
        // Each field is filled only when the selection has that type; the others stay null.
        return SessionOpenResult.Opened(
            partId = selection.sessionPartId,
            activity = selection as? InteractiveSelection,
            playback = selection as? LessonSelection,
            aiChat = selection as? AiSessionSelection,
        )
    }

    /**
     * Picks the first of [candidates] that can be played, in order: online by its licenses or its
     * stored audio/video, offline by having a lesson selection.
     */
    internal suspend fun firstPlayableMediacast(candidates: List<PartEntity>, accountId: String): PartEntity? {
        if (candidates.isEmpty()) return null
        var next: PartEntity? = null
        accountSession.withCurrentAccount(accountId) { account ->
            val partDao = database.partDao()
            // Offline, a candidate counts only when a downloaded lesson selection exists for it.
            // Activities are not considered.
            next = if (!connectivity.isOnline()) {
                candidates.firstOrNull { part ->
                    offlineSelection(account, part.pid, includeActivities = false) is LessonSelection
                }
            } else {
                candidates.firstOrNull { part ->
                    val tags = part.licenses
                    when {
                        // Energy and mediacast-session licenses count as playable, and any other
                        // license does not. A part without licenses counts when audio or video
                        // rows are stored for it.
                        tags.contains("nest-session-energy") || tags.contains("nest-mediacast-session") -> true
                        tags.isNotEmpty() -> false
                        else -> partDao.hasAudioByPartId(part.pid) || partDao.hasVideoByPartId(part.pid)
                    }
                }
            }
        }
        return next
    }

    private suspend fun openOfflineSession(
        account: AccountData,
        partId: Long,
        mediacastOnly: Boolean,
        onOpened: suspend (AccountData, SessionMetadata) -> Unit,
    ): SessionOpenResult {
        // Activities are excluded when only a mediacast may continue, matching the online path.
        val selection = offlineSelection(account, partId, includeActivities = !mediacastOnly)
            ?: return SessionOpenResult.OfflineUnavailable
        // The title of the main course comes from the cached catalog, if the part belongs to one.
        val courseTitle = selection.metadata.course.mainCourse
            ?.let { courseId -> catalogData.cachedCourse(account, courseId)?.title }
        val metadata = selection.metadata.copy(parentCourseTitle = courseTitle)
        return finishOpen(account, selection, metadata, onOpened)
    }

    // Resolves a selection for the part from cached catalog data and completed offline files only.
    private suspend fun offlineSelection(
        account: AccountData,
        partId: Long,
        includeActivities: Boolean
    ): SessionSelection? {
        // A session part id must be among the cached sessions, otherwise the result is null. Any
        // other id is taken as a lesson id.
        val partSession = ContentPartIds.sessionId(partId)?.let { sessionId ->
            catalogData.cachedSessions(account, listOf(sessionId))[sessionId] ?: return null
        }
        // A cached session without a lesson id takes its lesson from the stored part's parent.
        val lessonId = partSession?.lessonId ?: if (partSession == null) partId else {
            database.partDao().getPartById(partId)?.parentId ?: return null
        }
        val lesson = catalogData.cachedLesson(account, lessonId) ?: return null
        if (!lesson.title.isPublishedTitle()) return null
        val course = lesson.courseId?.let { catalogData.cachedCourse(account, it) } ?: return null
        // The lesson must be listed by its published course, so a stale cached lesson of another
        // course is refused.
        if (!course.isPublishedCourse() || lesson.id !in course.lessonIds.orEmpty()) return null
        val studySessionIds = lesson.studySessionIds()
        // A session part checks only that session. A lesson checks its cached study sessions in
        // lesson order, and the first usable one wins.
        val studySessions = if (partSession != null) {
            listOf(partSession)
        } else {
            val cachedSessions = catalogData.cachedSessions(account, studySessionIds)
            studySessionIds.mapNotNull { cachedSessions[it] }
        }
        // Cached course access decides whether sessions that are not free may open offline.
        val hasCourseAccess = hasCachedCourseAccess(account, course)
        val activities = if (includeActivities) {
            catalogData.downloadedActivities(account, studySessions.map(ContentSession::id))
        } else {
            emptyMap()
        }

        // Sessions not listed in the lesson, pointing elsewhere, unpublished, or locked without
        // cached access are skipped.
        studySessions.forEach { session ->
            if (session.id !in studySessionIds ||
                !session.belongsTo(lesson, course) ||
                !session.isPublishedStudySession() ||
                !session.isFreeIn(course) && !hasCourseAccess
            ) {
                return@forEach
            }
            when (session.type) {
                "mediacast" -> {
                    val media = session.mediacastId?.let { catalogData.cachedMediacast(account, it) } ?: return@forEach
                    if (!media.title.isPublishedTitle()) return@forEach
                    val selection = toPlayback(course, lesson, session, media, account.uid) ?: return@forEach
                    val part = database.partDao().getPartById(selection.sessionPartId)
                    // The stored part must name the same transcript. Otherwise its downloaded
                    // files belong to a different version of the mediacast.
                    if (part?.jsonPath != selection.transcriptUrl) return@forEach
                    val urls = listOfNotNull(selection.transcriptUrl, selection.audio?.url, selection.video?.url)
                    val cached = offlineFiles.completedUrls(selection.sessionPartId, urls)
                    // The transcript must be downloaded, and at least one of audio and video.
                    // Undownloaded media is dropped, so only audio downloaded gives an audio-only
                    // selection.
                    if (selection.transcriptUrl !in cached) return@forEach
                    val audio = selection.audio?.takeIf { it.url in cached }
                    val video = selection.video?.takeIf { it.url in cached }
                    if (audio != null || video != null) {
                        return selection.copy(audio = audio, video = video, localOnly = true)
                    }
                }

                else -> {
                    val activity = activities[session.id] ?: return@forEach
                    val content = activity.content() ?: return@forEach
                    // An activity whose assets are not all downloaded is skipped, and the next
                    // session is tried.
                    val assetFiles = completedActivityAssets(account, activity) ?: return@forEach
                    return InteractiveSelection(
                        metadata = SessionMetadata(course, lesson, session),
                        content = content,
                        accountUid = account.uid,
                        localAssets = assetFiles,
                        localOnly = true
                    )
                }
            }
        }
        return null
    }

    private suspend fun completedActivityAssets(
        account: AccountData,
        activity: DownloadedActivity
    ): Map<String, File>? {
        // Maps each asset URL to its storage URL for this account. Duplicate URLs collapse into
        // one entry.
        val assetsByUrl = buildMap {
            activity.assets().forEach { asset ->
                put(
                    asset.url,
                    interactiveStorageUrl(account.uid, asset.url)
                )
            }
        }
        // An activity without assets is usable as is, with an empty map.
        if (assetsByUrl.isEmpty()) return emptyMap()

        val cachedFiles = offlineFiles.completedFiles(
            activity.partId,
            assetsByUrl.values.toList()
        )
        // Every asset must already be downloaded, otherwise the activity is unusable offline
        if (cachedFiles.size != assetsByUrl.size) return null

        // Each asset URL ends up mapped to its downloaded file.
        return assetsByUrl.mapValues { (_, storageUrl) ->
            cachedFiles.getValue(storageUrl)
        }
    }

    private suspend fun openDownloadedLessonTip(
        account: AccountData,
        lessonId: Long
    ): SessionOpenResult {
        // Mirrors openLessonTip using cached data only. Any missing piece reports
        // OfflineUnavailable.
        val lesson = catalogData.cachedLesson(account, lessonId) ?: return SessionOpenResult.OfflineUnavailable
        val courseId = lesson.courseId ?: return SessionOpenResult.OfflineUnavailable
        val course = catalogData.cachedCourse(account, courseId) ?: return SessionOpenResult.OfflineUnavailable
        val tipId = lesson.tipId ?: return SessionOpenResult.OfflineUnavailable
        if (
            !(course.lessonIds ?: emptyList()).contains(lesson.id) ||
            !lesson.title.isPublishedTitle() ||
            !course.isPublishedCourse()
        ) {
            return SessionOpenResult.OfflineUnavailable
        }
        // The same free-or-access rule as online, checked against cached course access.
        if (!isFreeIn(course, lesson.isFree) && !hasCachedCourseAccess(account, course)) {
            return SessionOpenResult.OfflineUnavailable
        }

        // The tip activity of a lesson is stored under the negated lesson id
        val activity = catalogData.downloadedActivities(account, listOf(-lesson.id))
            .values
            .singleOrNull()
            ?: return SessionOpenResult.OfflineUnavailable
        // The downloaded tip must be the lesson's current tip.
        val tip = activity.tip
            ?.takeIf { it.id == tipId }
            ?: return SessionOpenResult.OfflineUnavailable
        val assets = completedActivityAssets(
            account,
            activity
        ) ?: return SessionOpenResult.OfflineUnavailable
        return SessionOpenResult.TipOpened(
            tip = tip,
            lessonId = lesson.id,
            accountUid = account.uid,
            course = course,
            parentCourseTitle = course.mainCourse?.let { catalogData.cachedCourse(account, it)?.title },
            localAssets = assets
        )
    }

    /**
     * Serves the media rows for a part. A local-only current selection and offline downloads come
     * from files. Online, the session is resolved, access is rechecked for a new selection, and
     * the playback part is stored before its rows are read.
     */
    suspend fun getPlayableContent(partId: Long): LessonContentModel = accountSession.withAccount { account ->
        resetSelectionsForAccount(account)

        // Reuse the current selection only when it belongs to the requested part.
        val selected = (currentSelection as? LessonSelection)
            ?.takeIf { it.sessionPartId == partId || it.lessonId == partId }

        // A downloaded selection is served from its local files, even when online.
        if (selected != null && selected.localOnly) {
            return@withAccount localLessonContent(selected)
        }

        if (!connectivity.isOnline()) {
            // Offline, only a downloaded mediacast selection can play, and anything else throws.
            val offline = offlineSelection(account, partId, false) as? LessonSelection
            checkNotNull(offline) { "This session is not downloaded." }
            return@withAccount localLessonContent(offline)
        }

        val catalog = contentCatalog(account)
        // The session id comes from the current selection, then from the part id, then from the
        // lesson's first playable session.
        val sessionId = selected?.sessionId
            ?: ContentPartIds.sessionId(partId)
            ?: getLesson(account, partId).sessionId

        var courseHierarchy = courseForSession(catalog, sessionId)
        var hierarchy = findSession(courseHierarchy, sessionId)

        // Access is checked only for a newly resolved session that is not free. A current
        // selection was already authorised when opened.
        if (selected == null && hierarchy != null) {
            val session = hierarchy.session
            if (session != null && !session.isFreeIn(courseHierarchy.course)) {
                val hasAccess = verifyCourseAccess(account, courseHierarchy.course)
                // Reload the course when the verified access differs from the cached hierarchy.
                if (hasAccess != courseHierarchy.hasVerifiedAccess) {
                    val lessonId = requireNotNull(hierarchy.metadata).lessonId
                    courseHierarchy = courseForLesson(catalog, lessonId, hasAccess)
                    hierarchy = findSession(courseHierarchy, sessionId)
                    storeParts(catalog, courseHierarchy)
                }
                // The check comes after any reload, so a lost access is already written to the
                // stored parts when this throws.
                check(hasAccess) { "This session requires course access." }
            }
        }

        val playback = checkNotNull(
            selected
                ?: hierarchy?.takeIf { it.canOpenMediacast }?.metadata?.let { fetchPlayback(catalog, it) }
        ) { "This session is unavailable to play." }

        // The media rows are read from the database after the part is stored, so they match the
        // playback.
        val part = storePlaybackPart(catalog, courseHierarchy, playback)
        val dao = database.partDao()
        val video = dao.getVideoByPartId(part.pid)
        val audio = dao.getAudioByPartId(part.pid)
        LessonContentModel(video, audio, part)
    }

    private suspend fun storePlaybackPart(
        catalog: Catalog,
        hierarchy: CourseHierarchy,
        playback: LessonSelection,
    ): PartEntity {
        val dao = database.partDao()
        // Reuse the stored part only if it matches the current transcript and mediacast version
        return dao.getPartById(playback.sessionPartId)
            ?.takeIf {
                it.jsonPath == playback.transcriptUrl &&
                    it.checksum == "nest-hierarchy:v4:${playback.mediacast.updatedAt.orEmpty()}"
            }
            ?: run {
                storeParts(catalog, hierarchy, playback)
                // storeParts writes the session part with this playback, so reading it back must
                // succeed.
                checkNotNull(dao.getPartById(playback.sessionPartId))
            }
    }

    /**
     * The media rows are built from the selection's files rather than read from the database.
     * Offline selections hold only the downloaded files.
     */
    private suspend fun localLessonContent(playback: LessonSelection): LessonContentModel {
        val partId = playback.sessionPartId
        val partDao = database.partDao()
        val localPart = partDao.getPartById(partId) ?: error("The downloaded session is unavailable.")
        val video = playback.video?.let { file ->
            VideoContentEntity(
                id = partId,
                size = file.sizeMb(),
                path = requireNotNull(file.url),
            )
        }
        val audio = playback.audio?.let { file ->
            AudioContentEntity(
                id = partId,
                size = file.sizeMb(),
                path = requireNotNull(file.url),
            )
        }
        return LessonContentModel(videoContentEntity = video, audioContentEntity = audio, part = localPart)
    }

    /**
     * Collects the files to download for [partId] and hands them to [useFiles].
     * A session part id selects that session, a positive id selects a lesson, and any other
     * value selects the course -[partId] together with its sub-courses.
     *
     * @param saveActivities also loads the lexemes of the selected content and stores the
     * activities that changed since they were last cached.
     */
    internal suspend fun <T> withDownloadFiles(
        partId: Long,
        saveActivities: Boolean,
        useFiles: suspend (PartDownloads) -> T,
    ): T = accountSession.withAccount { account ->
        if (!connectivity.isOnline()) return@withAccount useFiles(PartDownloads())
        val requestedSessionId = ContentPartIds.sessionId(partId)
        // Downloading needs local play access or download access. Otherwise the caller only learns
        // whether a plan would allow storing this part.
        val canDownload = hasLocalPlayAccess(account) ||
            contentAccess.hasDownloadAccess(contentAccess.read(account, null))
        if (!canDownload) {
            val session = requestedSessionId?.let { catalogData.cachedSessions(account, listOf(it))[it] }
            // An unknown session counts as storable. ai_chat sessions, unpublished sessions and
            // sessions without playable content are not.
            val canStoreLocalSession = session == null ||
                session.type != "ai_chat" && session.isPublishedStudySession() && session.hasPlayableContent()
            return@withAccount useFiles(PartDownloads(requiresPlan = canStoreLocalSession))
        }

        // The full catalog index is loaded, so course lookups below can find sub-courses.
        val catalog = catalog(account)
        val visitedCourses = linkedSetOf<Long>()
        val sessionMetadata = linkedMapOf<Long, SessionMetadata>()
        val lexemeIds = linkedSetOf<Long>()
        val files = mutableListOf<LessonFileModel>()
        val activityTipByPartId = linkedMapOf<Long, Long>()

        // For example, a size of 2.4 is stored as 2 and 0.5 as 1. A positive size is truncated and
        // then raised to at least 1, and a missing URL adds no file.
        fun ContentFile?.asFile(type: FileUtil.FileType, selection: LessonSelection) {
            if (this == null) return
            val url = url ?: return
            // Sizes that are missing, not finite or not positive are stored as 0.
            val size = size?.takeIf { it.isFinite() && it > 0 }?.toLong()?.coerceAtLeast(1L) ?: 0L
            files += LessonFileModel(selection.sessionPartId, FileUtil.ResourceExistsStatus.UNDEFINED, true, size, 0, type, url)
        }

        // Openable activity sessions, except ai_chat, are collected for loadDownloadActivities.
        // Playback sessions add their transcript, audio and video files.
        fun addSession(session: SessionHierarchy) {
            if (session.canOpenActivity && session.session?.type != "ai_chat") {
                session.metadata?.let { sessionMetadata[session.id] = it }
            }
            val selection = session.playback ?: return
            if (saveActivities) lexemeIds += selection.mediacast.lexemes.orEmpty().map { it.toLong() }
            // Only the cookedText entry whose URL matches the selection's transcript becomes the
            // text file.
            val transcript = selection.mediacast.cookedText.orEmpty().firstOrNull { it.url == selection.transcriptUrl }
            transcript.asFile(FileUtil.FileType.TEXT, selection)
            selection.audio.asFile(FileUtil.FileType.AUDIO, selection)
            selection.video.asFile(FileUtil.FileType.VIDEO, selection)
        }

        // The lesson tip is included only with verified access or a free lesson. It is keyed by
        // the negated lesson id, the same key openDownloadedLessonTip reads.
        fun addLesson(lesson: LessonHierarchy, owner: CourseHierarchy) {
            lesson.sessions.forEach(::addSession)
            lesson.lesson.tipId
                ?.takeIf { it > 0L && (owner.hasVerifiedAccess || isFreeIn(owner.course, lesson.lesson.isFree)) }
                ?.let { activityTipByPartId[-lesson.lesson.id] = it }
        }

        // Loads the course hierarchy with the account's verified access and stores its parts.
        suspend fun authorisedHierarchy(courseId: Long): CourseHierarchy {
            val course = requireCourse(catalog, courseId)
            // The verified access is passed on, so a locked course yields hierarchy entries
            // without playback and their files are left out.
            val verifiedAccess = verifyCourseAccess(account, course)
            val hierarchy = courseHierarchy(catalog, courseId, verifiedAccess)
            storeParts(catalog, hierarchy)
            return hierarchy
        }

        suspend fun addCourse(courseId: Long) {
            // visitedCourses stops repeated visits, so a sub-course cycle or a shared sub-course
            // is handled once.
            if (!visitedCourses.add(courseId)) return
            val hierarchy = authorisedHierarchy(courseId)
            hierarchy.lessons.forEach { addLesson(it, hierarchy) }
            subCourses(catalog, hierarchy.course).forEach { addCourse(it.id) }
        }

        // A session part downloads that session, a positive id downloads one lesson, and any other
        // id downloads the course -partId with its sub-courses.
        if (requestedSessionId != null) {
            val owner = findCourseForSession(catalog, requestedSessionId) ?: return@withAccount useFiles(PartDownloads())
            val course = owner.course ?: return@withAccount useFiles(PartDownloads())
            val hierarchy = authorisedHierarchy(course.id)
            findSession(hierarchy, requestedSessionId)?.let(::addSession)
        } else if (partId > 0L) {
            val owningCourse = courseForLesson(catalog, partId)
            val hierarchy = authorisedHierarchy(owningCourse.course.id)
            hierarchy.lessons.firstOrNull { it.lesson.id == partId }?.let { addLesson(it, hierarchy) }
        } else {
            addCourse(-partId)
        }

        val activities = loadDownloadActivities(account, sessionMetadata.values, activityTipByPartId)
        val activitySessionIds = activities.map { it.sessionId }
        val cachedActivities = catalogData.downloadedActivities(account, activitySessionIds)
        // Activities whose stored copy is missing or differs by value count as changed.
        val changedActivities = activities.filter { cachedActivities[it.sessionId] != it }
        if (saveActivities) {
            activities.forEach { activity ->
                lexemeIds += activity.questions?.flatMap { it.relatedLexemes.orEmpty() }.orEmpty()
            }
            loadLexemes(account, lexemeIds)
            // Lexemes from mediacasts and questions are loaded first. Changed activities are saved
            // only when saveActivities is set.
            if (changedActivities.isNotEmpty()) catalogData.saveDownloadedActivities(account, changedActivities)
        }
        activities.forEach { activity ->
            activity.assets().forEach { asset ->
                files += LessonFileModel(
                    activity.partId,
                    FileUtil.ResourceExistsStatus.UNDEFINED,
                    true,
                    0,
                    0,
                    asset.fileType,
                    asset.url,
                    interactiveStorageUrl(account.uid, asset.url),
                )
            }
        }
        // Without saving, unsavedActivities reports how many changed activities still await
        // saving.
        useFiles(
            PartDownloads(
                files = files,
                activityIds = activitySessionIds,
                unsavedActivities = if (saveActivities) 0 else changedActivities.size,
            ),
        )
    }

    /** Removes downloaded activity content for the current account. */
    internal suspend fun removeDownloadedActivities(ids: List<Long>) {
        accountSession.withAccount { account ->
            catalogData.removeDownloadedActivities(account, ids)
        }
    }
    private suspend fun loadDownloadActivities(
        account: AccountData,
        interactive: Collection<SessionMetadata>,
        lessonTips: Map<Long, Long>
    ): List<DownloadedActivity> {
        // Questions, stories and tips are fetched in one batch per kind for all sessions, then
        // matched by id.
        val sessions = interactive.map { it.session }
        val questions = catalogData.questions(account, sessions.flatMap { it.questionIds.orEmpty() }).associateBy { it.id }
        val stories = catalogData.stories(account, sessions.mapNotNull { it.storyId }).associateBy { it.id }
        // Tip ids come from tip sessions, lesson tips, the lessons of the sessions and the tips
        // questions refer to.
        val allTipIds = sessions.mapNotNull { it.tipId } + lessonTips.values + interactive.mapNotNull { metadata -> metadata.lesson.tipId } + questions.values.mapNotNull { it.relatedTip }
        val supportTips = catalogData.tips(account, allTipIds).associateBy { it.id }
        return buildList {
            interactive.forEach { metadata ->
                val lesson = metadata.lesson
                val session = metadata.session
                when (session.type) {
                    "tip" -> supportTips[session.tipId]?.let { tip -> add(DownloadedActivity(session.id, tip = tip)) }
                    "story" -> stories[session.storyId]?.let { story -> add(DownloadedActivity(session.id, story = story)) }
                    "opener_exam", "question_bundle" -> {
                        // Only sessions whose questions are all available locally are included.
                        val orderedQuestions = session.questionIds.orEmpty().distinct().mapNotNull(questions::get)
                        // All distinct question ids must resolve. For example, ids [4, 7, 4] need
                        // both 4 and 7, and a missing 7 drops the whole session.
                        if (orderedQuestions.isNotEmpty() && orderedQuestions.size == session.questionIds.orEmpty().distinct().size) {
                            // Related tips list the lesson tip first, then question tips, without
                            // duplicates and only when fetched.
                            add(DownloadedActivity(session.id, questions = orderedQuestions, relatedTips = (listOfNotNull(lesson.tipId) + orderedQuestions.mapNotNull { it.relatedTip }).distinct().mapNotNull(supportTips::get)))
                        }
                    }
                }
            }
            // Lesson tips are added under the negated lesson ids used as their keys.
            lessonTips.forEach { (sessionId, tipId) -> supportTips[tipId]?.let { add(DownloadedActivity(sessionId, tip = it)) } }
        }
    }

    // Saves a course hierarchy with its lessons, sessions and sub-courses as parts in one transaction
    // and returns the part id of the course.
    internal suspend fun storeParts(
        catalog: Catalog,
        hierarchy: CourseHierarchy,
        activePlayback: LessonSelection? = null,
    ): Long {
        // The course part is built before the transaction from the catalog and the hierarchy's
        // lessons and sub-courses.
        val coursePart = hierarchy.toCoursePart(catalog)
        val overviewPart = hierarchy.scope == CourseScope.OVERVIEW
        val lessonScope = hierarchy.scope == CourseScope.LESSON
        database.withTransaction {
            // Deletes children first, then the part and its audio and video rows, so no descendant
            // outlives its parent.
            suspend fun deletePartAndDescendants(
                dao: PartDao,
                partId: Long,
            ) {
                dao.getChildIds(partId).forEach { childId ->
                    deletePartAndDescendants(dao, childId)
                }
                dao.deletePartByPartId(partId)
                dao.deleteAudioByPartId(partId)
                dao.deleteVideoByPartId(partId)
            }

            suspend fun storePart(
                dao: PartDao,
                part: PartsListResponseItem,
                parentId: Long?,
                index: Int,
            ) {
                val current = dao.getPartById(part.pid)
                // Keep the known duration only while the content path is unchanged.
                val duration =
                    current?.takeIf { it.jsonPath == part.jsonPath }?.duration ?: 0
                val partEntity = DataMapper.run {
                                    part.copy(duration = duration).toEntity(
                                    parentId,
                                    index,
                                ) }
                dao.insertPart(
                    partEntity,
                                    )
                // Audio and video rows are replaced, so a part without media ends up with none.
                dao.deleteAudioByPartId(part.pid)
                dao.deleteVideoByPartId(part.pid)
                part.audio?.let { audio ->
                    dao.insertAudio(
                                            AudioContentEntity(
                                                part.pid,
                                                audio.size,
                                                audio.mediaPath,
                                            ),
                                        )
                }
                part.video?.let { video ->
                    dao.insertVideo(
                                            VideoContentEntity(
                                                part.pid,
                                                video.size,
                                                video.mediaPath,
                                            ),
                                        )
                }
            }

            val dao = database.partDao()
            val parent = coursePart
            // Stale children are removed only for full and online overview stores. Lesson-scoped
            // and offline stores list only part of the children, so deleting would drop parts that
            // are still valid.
            if (!lessonScope && !hierarchy.offlineOverview) {
                val currentChildIds =
                    parent.children.toSet()
                val previousChildIds = dao.getChildIds(parent.pid)
                previousChildIds.forEach { childId ->
                    if (childId !in currentChildIds) {
                        deletePartAndDescendants(dao, childId)
                    }
                }
            }
            // A lesson-scoped store writes the course part only when it is missing, because its
            // children list names a single lesson.
            if (!lessonScope || dao.getPartById(parent.pid) == null) {
                val grandParentId = parent.parents.lastOrNull()
                // For example, a parent with 5 lessons where this course is its third sub-course
                // gets index 5 + 2 = 7. That places sub-courses after the lessons, as the
                // sub-course loop below does.
                val index =
                    if (grandParentId == null) {
                        0
                    } else {
                        // Parent courses are stored under negated course ids.
                        val parentCourseId = -grandParentId
                        val categoryChildren =
                            catalog.hierarchies[parentCourseId]?.lessons?.size
                                ?: catalog.courses[parentCourseId]?.lessonIds.orEmpty().size
                        val currentSibling =
                            catalog.courses[parentCourseId]?.subCourses
                                ?.indexOf(hierarchy.course.id)?.coerceAtLeast(0) ?: 0
                        categoryChildren + currentSibling
                    }
                storePart(dao, parent, parent.parents.lastOrNull(), index)
            }
            hierarchy.lessons.forEachIndexed { index, lesson ->
                val lessonPart =
                    lesson.toLessonPart(parent, overview = overviewPart)
                // An overview has no sessions, so a lesson already stored in the v4 layout keeps
                // its sessions and only moves. Otherwise a lesson part with its session ids as
                // children is written.
                if (overviewPart) {
                    val existing = dao.getPartById(lessonPart.pid)
                    if (existing != null && existing.checksum?.startsWith("nest-hierarchy:v4:") == true) {
                        // Already stored in the current layout: only move it when its place changed.
                        if (existing.parentId != parent.pid ||
                            existing.indexInParent != index ||
                            existing.parents != lessonPart.parents
                        ) {
                            dao.insertPart(
                                existing.copy(
                                    parentId = parent.pid,
                                    parents = lessonPart.parents,
                                    indexInParent = index,
                                ),
                            )
                        }
                    } else {
                        storePart(dao, lessonPart, parent.pid, index)
                    }
                    return@forEachIndexed
                }
                // A lesson-scoped store keeps the lesson's stored position. Failing that, it uses
                // the lesson's place in the course's lesson ids, or 0 when it is not listed.
                val lessonIndex =
                    if (lessonScope) {
                        dao.getPartById(lessonPart.pid)
                            ?.takeIf { it.parentId == parent.pid }
                            ?.indexInParent
                            ?: hierarchy.course.lessonIds.orEmpty().indexOf(lessonPart.pid).coerceAtLeast(0)
                    } else {
                        index
                    }
                val currentSessionIds = lessonPart.children.toSet()
                // Session parts no longer listed for the lesson are deleted with their
                // descendants.
                dao.getChildIds(lessonPart.pid).forEach { childId ->
                    if (childId !in currentSessionIds) {
                        deletePartAndDescendants(dao, childId)
                    }
                }
                storePart(dao, lessonPart, parent.pid, lessonIndex)
                lesson.sessions.forEachIndexed { sessionIndex, session ->
                    val selection =
                        activePlayback?.takeIf { it.sessionId == session.id }
                    // A playback being opened overrides the hierarchy's playback for its session,
                    // so the part carries its transcript and media.
                    val sessionPart =
                        session.toSessionPart(lessonPart, selection)
                    storePart(dao, sessionPart, lessonPart.pid, sessionIndex)
                }
            }
            // A lesson-scoped store does not touch sub-courses.
            if (lessonScope) {
                return@withTransaction
            }
            subCourses(catalog, hierarchy.course).forEachIndexed { position, child ->
                val childPartId =
                    -child.id
                val existing =
                    dao.getPartById(childPartId)
                val checksum = existing?.checksum
                // A sub-course already stored as an overview is left alone.
                if (checksum != null &&
                    ContentPartIds.hasCourseOverview(checksum)
                ) {
                    return@forEachIndexed
                }
                // A placeholder part without lessons; prepared = false gives it an empty checksum.
                val childPart =
                    CourseHierarchy(child, emptyList())
                        .toCoursePart(catalog, prepared = false)
                storePart(
                    dao,
                    childPart,
                    parent.pid,
                    hierarchy.lessons.size + position,
                )
            }
        }
        return coursePart.pid
    }

    /**
     * The parent levels of a part, built from the course → lesson → session
     * hierarchy. A negative id is a course; an id that encodes a session is
     * resolved through that session's course, any other id through its
     * lesson's course. The lesson and session entries are added when they
     * are found in that course.
     */
    suspend fun parentParts(pid: Long): List<PartsListResponseItem> = accountSession.withAccount {
        val catalog = contentCatalog(it)
        val sessionId = ContentPartIds.sessionId(pid)
        val hierarchy = when {
            sessionId != null -> courseForSession(catalog, sessionId)
            // A negative id is a course, loaded as an overview.
            pid < 0L -> courseOverview(catalog, -pid)
            else -> courseForLesson(catalog, pid)
        }
        val courseItem = hierarchy.toCoursePart(catalog)
        val lesson = hierarchy.lessons
            .firstOrNull { lesson ->
                lesson.lesson.id == pid || lesson.sessions.any { it.id == sessionId }
            }
            ?: return@withAccount listOf(courseItem)
        val lessonItem = lesson.toLessonPart(courseItem)
        listOfNotNull(
            courseItem,
            lessonItem,
            lesson.sessions.firstOrNull { it.id == sessionId }?.toSessionPart(lessonItem),
        )
    }

    suspend fun loadWords(lessonId: Long, ids: Collection<Long>) {
        // getLesson throws when the lesson has no playable session, and then no lexemes are
        // loaded.
        accountSession.withAccount {
            getLesson(it, lessonId)
            loadLexemes(ids)
        }
    }

    // Fetches the lexemes among ids that are not stored yet, 100 ids per request,
    // and saves the ones that came back with text.
    suspend fun loadLexemes(account: AccountData, ids: Collection<Long>) {
        // Ids of 0 or less and duplicates are dropped before batching.
        ids.filter { it > 0 }.distinct().chunked(BATCH_SIZE).forEach { batch ->
            val dao = database.wordDao()
            val existing = dao.getExistingIds(batch).toSet()
            val missing = batch.filterNot { it in existing }
            if (missing.isEmpty()) return@forEach
            val response = api.lexemes(
                account.token,
                missing.joinToString(","),
                "",
            )
            // Only lexemes that were asked for and have text are saved, so unknown extra ids in
            // the response are ignored.
            database.wordDao().insertAll(
                response.lexemes
                    .filter { it.id in missing && it.text.isNotBlank() }
                    .map { it.toWordEntity() },
            )
        }
    }

    suspend fun updateDuration(lessonId: Long, transcriptUrl: String, seconds: Int) {
        accountSession.withAccount {
            // Stores the duration for this transcript URL only.
            database.partDao().updateDuration(lessonId, transcriptUrl, seconds)
        }
    }

    /**
     * Serves the cached definition when it is non-empty and its version matches. Otherwise it asks
     * the API and stores non-empty results with the version. Failures fall back to any cached
     * entry.
     */
    suspend fun getDefinition(lexemeId: Long): DefinitionEntity? = accountSession.withAccount { account ->
        val dao = database.definitionDao()
        val versionDao = database.versionDao()
        val titleForVersion = "nest-definition:$lexemeId"
        val cached = dao.getDefinitionsByWid(lexemeId)?.takeIf {
            it.englishDefinitions.isNotEmpty() || it.persianDefinitions.isNotEmpty()
        }
        // A non-empty cached entry is reused only when its stored version is 2
        val cacheFresh = cached?.let { versionDao.getByTitle(titleForVersion)?.version == DEFINITION_CACHE_VERSION }

        if (cached != null && cacheFresh == true) return@withAccount cached
        val remoteResponse = try {
            api.definitions(account.token, lexemeId)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Exception) {
            // A failed request returns the cached entry even when its version is old. Without one,
            // the error propagates.
            if (cached != null) return@withAccount cached else throw error
        }
        // Definitions tagged for another lexeme are dropped, and untagged ones are kept.
        val definitions = remoteResponse.definitions
            .orEmpty()
            .filter { item -> item.lexemeId == null || item.lexemeId == lexemeId }
        val englishDefinitions = definitions
            .mapNotNull { item -> item.toDetails(persian = false) }
            .distinct()
        val persianDefinitions = definitions
            .mapNotNull { item -> item.toDetails(persian = true) }
            .distinct()
        val definitionEntity = DefinitionEntity(lexemeId, englishDefinitions, persianDefinitions)

        // Only a non-empty result is stored, together with its version record in one transaction.
        // An empty result keeps any older cached entry.
        if (definitionEntity.englishDefinitions.isNotEmpty() || definitionEntity.persianDefinitions.isNotEmpty()) {
            database.withTransaction { storeDefinition(dao, definitionEntity, versionDao, titleForVersion) }
        } else if (cached != null) {
            return@withAccount cached
        }
        definitionEntity
    }

    private suspend fun storeDefinition(
        dao: DefinitionDao,
        definition: DefinitionEntity,
        versionDao: VersionDao,
        titleForVersion: String,
    ) {
        dao.insert(definition)
        versionDao.insert(VersionEntity(titleForVersion, DEFINITION_CACHE_VERSION))
    }

    private fun Definition.toDetails(persian: Boolean): DefinitionDetailsModel? {
        val hasPersian = !definitionFa.isNullOrBlank() || !exampleFa.isNullOrBlank()
        val hasEnglish = !definitionEn.isNullOrBlank() || !exampleEn.isNullOrBlank()
        // An explicit isFarsi wins. Otherwise, when only one language has text, that language is
        // chosen, and with text in both it stays null, so the neutral fields are not used.
        val persianSource = isFarsi ?: when {
            hasPersian && hasEnglish -> null
            else -> hasPersian
        }
        val text = if (persian) definitionFa else definitionEn
        val example = if (persian) exampleFa else exampleEn
        // Fall back to the language-neutral fields only when they belong to the requested language
        val definitionText = text?.takeIf { it.isNotBlank() }
            ?: definition.takeIf { persianSource == persian && !it.isNullOrBlank() }
        // For example, with isFarsi null, no Persian text and definitionEn "x", English details
        // use "x". Persian details find no source and return null.
        if (definitionText.isNullOrBlank()) return null
        val exampleText = example?.takeIf { it.isNotBlank() }
            ?: this.example.takeIf { persianSource == persian && !it.isNullOrBlank() }
        return DefinitionDetailsModel(
            definition = definitionText,
            example = exampleText.orEmpty()
        )
    }

    suspend fun getExamples(lexemeId: Long): List<SampleRow> =
        accountSession.withAccount { account ->
            api.examples(
                token = account.token,
                lexemeId = lexemeId,
            ).examples.orEmpty().map { it.data }.distinctBy { it.id }.mapNotNull { example ->
                val audioUrl = example.media
                val audioHttpUrl = audioUrl?.toHttpUrlOrNull()
                // Blank content pieces are dropped. With none left, the plain sentence becomes a
                // single English-only piece.
                val dualLanguageTextContent = example.content.orEmpty().map { contentItem ->
                    DualLanguageTextModel(fa = contentItem.textFa.orEmpty(), en = contentItem.textEn.orEmpty())
                }.filter { it.en.isNotBlank() || it.fa.isNotBlank() }.ifEmpty {
                    example.sentence?.takeIf { it.isNotBlank() }?.let { sentence ->
                        listOf(DualLanguageTextModel(fa = "", en = sentence))
                    }.orEmpty()
                }

                val start = example.start
                val end = example.end
                // For example, start 1200 and end 3400 on a custom_example give a clip range. Any
                // other case stores -1 for both.
                val hasPlayableRange = example.type == "custom_example" && start != null && end != null &&
                    start >= 0 && end > start
                // Only a URL that parses as HTTP is used as the media path, otherwise the path is
                // empty.
                val sampleSource = if (audioHttpUrl != null) audioUrl.orEmpty() else ""

                val sampleModel = SampleModel(
                    rowId = example.id,
                    title = DualLanguageTextModel(fa = example.titleFa.orEmpty(), en = example.titleEn.orEmpty()),
                    desc = DualLanguageTextModel(
                        fa = example.descriptionFa.orEmpty(),
                        en = example.descriptionEn.orEmpty(),
                    ),
                    sampleText = dualLanguageTextContent,
                    thumbnailPath = example.thumbnail?.takeIf { it.toHttpUrlOrNull() != null }.orEmpty(),
                    mediaPath = sampleSource,
                    playingState = mutableStateOf(SamplePlayingStateEnum.NONE),
                    wid = lexemeId,
                    startPositionMillis = if (hasPlayableRange) requireNotNull(start) else -1L,
                    endPositionMillis = if (hasPlayableRange) requireNotNull(end) else -1L,
                    isLessonSample = false,
                )

                // Samples with a valid media URL become video or audio rows (by type, then by file
                // extension); the rest become quote rows only when they have some text.
                if (audioHttpUrl == null || example.type == "quote") {
                    // Quote rows need text, so a sample with neither a valid URL nor text is
                    // dropped.
                    if (dualLanguageTextContent.isNotEmpty()) QuoteSampleRow(sampleModel) else null
                } else {
                    when (example.type) {
                        "video" -> VideoSampleRow(sampleModel)
                        else -> {
                            // Other types are classified by the path's extension. For example,
                            // clip.MOV gives mov, which is a video extension.
                            val extension = audioHttpUrl.encodedPath.substringAfterLast('.').lowercase()
                            if (extension in VIDEO_EXTENSIONS) {
                                VideoSampleRow(sampleModel)
                            } else {
                                AudioSampleRow(sampleModel)
                            }
                        }
                    }
                }
            }
        }

    suspend fun getPronunciation(lexemeId: Long?, text: String, narrator: String, appFiles: File): String = accountSession.withAccount { account ->
        val englishWord = text.trim().lowercase()
        if (englishWord.isBlank()) return@withAccount ""

        fetchPronunciation(lexemeId, englishWord, appFiles, narrator, account).orEmpty()
    }

    internal suspend fun cachedCourseLanguages(
        account: AccountData,
        courseIds: List<Long>,
    ): Map<Long, ExploreLanguage> = catalogData.cachedCourses(account, courseIds).mapNotNull { course ->
        val language = ExploreLanguage.fromApiValue(
            course.language ?: ExploreLanguage.ENGLISH.apiValue,
        )
        // A missing language defaults to English, and values ExploreLanguage does not know are
        // dropped.
        language?.let { course.id to it }
    }.toMap()

    internal suspend fun cachedCourseForProgress(
        account: AccountData,
        courseId: Long,
    ): Course? = catalogData.cachedCourse(account, courseId)

    /**
     * Courses without lesson ids are left out, and duplicate lesson ids count once.
     */
    internal suspend fun cachedCourseLessonCounts(
        account: AccountData,
        courseIds: List<Long>,
    ): Map<Long, Int> = catalogData.cachedCourses(account, courseIds).mapNotNull { course ->
        course.lessonIds?.distinct()?.size?.let { count -> course.id to count }
    }.toMap()

    suspend fun hydrateHomeCourses() {
        accountSession.withAccount { account ->
            courseSync.restoreStudiedCollections(account.uid)
            val dao = database.userCollectionDao()
            // Only collections whose part id encodes a course are considered.
            val openedCourses = dao.getAllUserCollections()
                .filter { ContentPartIds.courseId(it.pid) != null }
            val (cachedCourses, unknownCourses) = openedCourses.partition {
                it.title.en.isNotBlank() || it.title.fa.isNotBlank()
            }
            // Collections without any title are resolved in batches and get the course title.
            unknownCourses.chunked(BATCH_SIZE).forEach { entities ->
                val fetched = catalogData.courses(account, entities.map { -it.pid }).associateBy { it.id }
                entities.forEach { entity ->
                    val fetchedCourse = fetched[-entity.pid] ?: return@forEach
                    val title = fetchedCourse.title?.takeIf { it.isNotBlank() && it.isPublishedTitle() }
                        ?: return@forEach
                    // Only published English courses, or courses with no language set, with a
                    // published title and some lessons or sub-courses give their title.
                    if (fetchedCourse.isPublished == false || (
                            fetchedCourse.language != null && fetchedCourse.language != "english"
                            )
                    ) {
                        return@forEach
                    }
                    val hasPublishedContent = !fetchedCourse.lessonIds.isNullOrEmpty() ||
                        !fetchedCourse.subCourses.isNullOrEmpty()
                    if (!hasPublishedContent) return@forEach
                    dao.hydrateCollectionTitle(entity, title, fetchedCourse)
                }
            }
            // The courses of already titled collections are fetched as well.
            catalogData.courses(account, cachedCourses.map { -it.pid })
        }
    }

    suspend fun rememberCourse(coursePartId: Long) {
        accountSession.withAccount { account ->
            rememberCourse(account, coursePartId)
        }
    }

    private fun resetSelectionsForAccount(account: AccountData) {
        // The key is uid, token and local play access. A change drops the catalog and all
        // remembered selections, which were resolved under the old access.
        val scope = account.uid to account.token
        val playAccessKey = hasLocalPlayAccess(account)
        if (selectionAccount == scope && selectionPlayAccess == playAccessKey) return
        cache = null
        currentSelection = null
        recentMeteredSelections.clear()
        recentPlaybackSelections.clear()
        selectionAccount = scope
        selectionPlayAccess = playAccessKey
    }

    internal fun contentCatalog(account: AccountData): Catalog {
        resetSelectionsForAccount(account)
        // Creates an empty catalog lazily. Courses and hierarchies are added to it as lookups load
        // them.
        return cache ?: Catalog(account, linkedMapOf()).also { cache = it }
    }

    private suspend fun catalog(account: AccountData): Catalog {
        val cached = contentCatalog(account)
        // The catalog index is loaded at most once per cached catalog.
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
        // Only published courses are kept, ordered by id in a linked map.
        val remoteCatalog = catalogData.catalog(account, forceRefresh)
            .filter { it.isPublishedCourse() }
            .sortedBy { it.id }
            .associateByTo(linkedMapOf()) { it.id }
        return Catalog(account, remoteCatalog, true)
    }

    private fun Course.isPublishedEnglishCourse(): Boolean =
        language == "english" && isPublishedCourse()

    /**
     * A course needs a language, must not be explicitly unpublished (null counts as published) and
     * needs a published title.
     */
    internal fun Course.isPublishedCourse(): Boolean =
        !language.isNullOrBlank() &&
            isPublished != false &&
            title.isPublishedTitle()

    private suspend fun requireCourse(catalog: Catalog, courseId: Long, refresh: Boolean = false): Course {
        catalog.courses[courseId]?.let { return it }
        // Online fetches the course, offline uses the cached copy. The error type tells callers
        // which case failed.
        val fetched = if (connectivity.isOnline()) catalogData.courses(catalog.account, listOf(courseId), refresh)
        else listOfNotNull(catalogData.cachedCourse(catalog.account, courseId))
        val course = fetched.firstOrNull { it.isPublishedCourse() }
            ?: throw if (connectivity.isOnline()) IllegalStateException("This course is unavailable.")
            else java.io.IOException("This course is unavailable offline.")
        catalog.courses[courseId] = course
        return course
    }

    // ----- Courses -----
      internal suspend fun loadRelatedCourses(catalog: Catalog, course: Course, relatedIds: List<Long>, cachedOnly: Boolean = false) {
        // Skipped for an English course once the index is loaded, since the index then serves as
        // the source.
        if (catalog.indexLoaded && course.language == "english") return
        // Only positive ids not yet in the catalog and other than the course itself are loaded.
        val missing = relatedIds.filter { it > 0 && it != course.id && it !in catalog.courses }
        val loaded = if (cachedOnly || !connectivity.isOnline()) catalogData.cachedCourses(catalog.account, missing)
        else catalogData.courses(catalog.account, missing)
        // Related courses are kept only when published and in the same language.
        loaded.filter { it.language == course.language && it.isPublishedCourse() }.forEach { catalog.courses[it.id] = it }
    }

    internal suspend fun courseOverview(
        catalog: Catalog,
        courseId: Long,
    ): CourseHierarchy {
        val online = connectivity.isOnline()
        val cachedCourse = catalog.courses[courseId] ?: catalogData.cachedCourse(catalog.account, courseId)
        if (cachedCourse == null && !online) throw IOException("This course is unavailable offline.")

        // The course and its lessons come from one request only when the course is not known
        // locally.
        val coursePayload = if (cachedCourse == null) catalogData.courseWithLessons(catalog.account, courseId) else null
        val course = (cachedCourse ?: coursePayload?.first)
            ?.takeIf { it.isPublishedCourse() }
            ?: error("This course is unavailable.")
        catalog.courses[courseId] = course
        val lessonIds = course.lessonIds ?: emptyList()
        // Offline uses cached lessons. Online fetches them unless the combined request already
        // returned them.
        val lessons = coursePayload?.second ?: when {
            !online -> catalogData.cachedLessons(catalog.account, lessonIds)
            else -> catalogData.lessons(catalog.account, lessonIds)
        }

        loadRelatedCourses(catalog, course, listOfNotNull(course.mainCourse) + (course.subCourses ?: emptyList()))
        val visibleLessons = lessons.filter { it.courseId == course.id && it.title.isPublishedTitle() }
        // Offline with nothing to show although the course has lessons or sub-courses
        if (!online && visibleLessons.isEmpty() && subCourses(catalog, course).isEmpty() &&
            (lessonIds.isNotEmpty() || !course.subCourses.isNullOrEmpty())
        ) {
            throw java.io.IOException("This course's lessons are unavailable offline.")
        }
        // The lessons carry no sessions. offlineOverview marks an overview built without a
        // connection.
        return CourseHierarchy(
            course = course,
            lessons = visibleLessons.map {
                LessonHierarchy(it, emptyList())
            },
            scope = CourseScope.OVERVIEW,
            offlineOverview = !online,
        )
    }

    private suspend fun cachedCourseOverview(catalog:Catalog, course: Course): CourseHierarchy? {
                // Works from cached data only, with no network request.
                catalog.courses[course.id] = course
                val lessonIds = course.lessonIds.orEmpty()
                val lessons = catalogData.cachedLessons(catalog.account, lessonIds)
                    .filter { lesson -> lesson.courseId == course.id && lesson.title.isPublishedTitle() }
                val relatedIds = listOfNotNull(course.mainCourse) + course.subCourses.orEmpty()
                loadRelatedCourses(catalog, course, relatedIds, cachedOnly = true)
                val subCourses = subCourses(catalog, course)
                // Nothing of a course that has content is cached.
                if (lessons.isEmpty() && subCourses.isEmpty() && (lessonIds.isNotEmpty() || course.subCourses.orEmpty().isNotEmpty())) return null
                return CourseHierarchy(
                    course = course,
                    lessons = lessons.map { lesson -> LessonHierarchy(lesson, emptyList()) },
                    scope = CourseScope.OVERVIEW,
                    offlineOverview = lessons.size < lessonIds.size || subCourses.size < course.subCourses.orEmpty().size,
                )
            }

    internal suspend fun courseForLesson(
        catalog:Catalog, lessonId: Long, verifiedAccess: Boolean? = null,
    ): CourseHierarchy {
        // Lookup order: the cached lesson hierarchy, then a cached full hierarchy trimmed to this
        // lesson, then cached or remote data. A null verifiedAccess accepts any cached access
        // state.
        catalog.lessonHierarchies[lessonId]?.takeIf {
            verifiedAccess == null || verifiedAccess == it.hasVerifiedAccess
        }?.let { return it }
        catalog.hierarchies.values.asSequence()
            .filter { verifiedAccess == null || verifiedAccess == it.hasVerifiedAccess }
            .firstNotNullOfOrNull { hierarchy ->
                hierarchy.lessons.firstOrNull { lesson -> lesson.lesson.id == lessonId }
                    ?.let { lesson ->
                        hierarchy.copy(
                            lessons = listOf(lesson),
                            scope = CourseScope.LESSON,
                        )
                    }
            }?.let { return it }

        val account = catalog.account
        val cachedLesson = catalogData.cachedLesson(account, lessonId)
        if (cachedLesson == null && !connectivity.isOnline()) {
            throw IOException("This lesson is unavailable offline.")
        }
        // Online, sessions are fetched, together with the lesson when it is not cached. Offline,
        // every study session must be cached, or IOException is thrown.
        val lessonWithSessions = if (connectivity.isOnline()) {
            if (cachedLesson == null) {
                catalogData.lessonWithSessions(account, lessonId)
            } else {
                catalogData.lessonSessions(account, cachedLesson)
            }
        } else {
            val cached = checkNotNull(cachedLesson)
            val sessionIds = cached.studySessionIds()
            val bySessionId = catalogData.cachedSessions(account, sessionIds)
            if (bySessionId.size != sessionIds.size) {
                throw IOException("This lesson's sessions are unavailable offline.")
            }
            cached to sessionIds.mapNotNull { id -> bySessionId[id] }
        }
        val (lesson, sessions) = lessonWithSessions ?: error("This lesson is unavailable.")
        if (!lesson.title.isPublishedTitle()) error("This lesson is unavailable.")
        // The lesson must name its course, and the course must list the lesson.
        val course = requireCourse(catalog, checkNotNull(lesson.courseId))
        if (lessonId !in course.lessonIds.orEmpty()) error("This lesson is unavailable.")
        val relatedIds = listOfNotNull(course.mainCourse)
        loadRelatedCourses(catalog, course, relatedIds)
        return buildHierarchy(
            catalog = catalog,
            course = course,
            lessons = listOf(lesson),
            sessions = sessions,
            verifiedAccess = verifiedAccess,
            scope = CourseScope.LESSON,
        )
    }

    private suspend fun courseForSession(catalog: Catalog, sessionId: Long): CourseHierarchy =
        findCourseForSession(catalog, sessionId) ?: error("This session is unavailable.")

    private suspend fun findCourseForSession(catalog: Catalog, sessionId: Long): CourseHierarchy? {
        catalog.lessonHierarchies.values.firstOrNull { hierarchy ->
            findSession(hierarchy, sessionId) != null
        }?.let { return it }

        catalog.hierarchies.values.firstNotNullOfOrNull { course ->
            course.lessons.firstOrNull { hierarchy ->
                hierarchy.sessions.any { it.id == sessionId }
            }?.let { hierarchy ->
                course.copy(
                    lessons = listOf(hierarchy),
                    scope = CourseScope.LESSON
                )
            }
        }?.let { return it }
        val aliasSessionPartId = ContentPartIds.sessionPartId(sessionId)
        val aliasOpener = database.partDao().getPartById(aliasSessionPartId)
        // A stored part typed opener_exam ends the search with null, so opener exam sessions are
        // not fetched here.
        if (aliasOpener?.typeName?.en == "opener_exam") return null

        val session = catalogData.sessions(catalog.account, listOf(sessionId))
            .firstOrNull { it.isPublishedStudySession() }
            ?: return null
        val lessonId = session.lessonId ?: return null

        // Null when the lesson's hierarchy does not contain the session, for example when the
        // lesson no longer lists it.
        return courseForLesson(catalog, lessonId)
            .takeIf { course -> findSession(course, sessionId) != null }
    }

    private fun findSession(
        course: CourseHierarchy,
        sessionId: Long
    ): SessionHierarchy? {
        for (lesson in course.lessons) {
            lesson.sessions.firstOrNull { it.id == sessionId }?.let { return it }
        }
        return null
    }

    private fun firstOpenableSession(
        course: CourseHierarchy,
        contentPartId: Long
    ): SessionHierarchy? {
        val lesson = course.lessons.firstOrNull { it.lesson.id == contentPartId }
            ?: return null
        // The first session that can open or can be paid with energy. Failing that, one that
        // requires access, so the caller can report the lock.
        return lesson.sessions.firstOrNull { hierarchy ->
            hierarchy.canOpenMediacast ||
                hierarchy.canOpenActivity ||
                hierarchy.requiresEnergy
        } ?: lesson.sessions.firstOrNull { it.requiresAccess }
    }

    private suspend fun courseHierarchy(
        catalog: Catalog,
        courseId: Long,
        verifiedAccess: Boolean?
    ): CourseHierarchy {
        // A cached full hierarchy is reused when its access state matches, or when any state is
        // accepted.
        catalog.hierarchies[courseId]
            ?.takeIf { verifiedAccess == null || verifiedAccess == it.hasVerifiedAccess }
            ?.let { return it }
        val course = requireCourse(catalog, courseId)
        val courses = listOfNotNull(course.mainCourse) + course.subCourses.orEmpty()
        loadRelatedCourses(catalog, course, courses)
        val contentPartIds = course.lessonIds.orEmpty().distinct()
        val lessons = catalogData.lessons(catalog.account, contentPartIds)
        val publishedLessons = lessons.filter { lesson ->
            lesson.courseId == course.id && lesson.title.isPublishedTitle()
        }
        val sessionIds = publishedLessons.flatMap { it.studySessionIds() }.distinct()
        val sessions = catalogData.sessions(catalog.account, sessionIds)
        // Cached only when every listed lesson came back, since a hierarchy missing lessons must
        // not stand in for the course.
        return buildHierarchy(
            catalog = catalog,
            course = course,
            lessons = publishedLessons,
            sessions = sessions,
            verifiedAccess = verifiedAccess,
            scope = CourseScope.FULL,
            cacheable = lessons.size == contentPartIds.size,
            loadMediaForDownload = true
        )
    }

    // Builds the lesson/session tree for a course and stores it in the catalog when every
    // referenced session and mediacast could be resolved.
    internal suspend fun buildHierarchy(
        catalog: Catalog,
        course: Course,
        lessons: List<Lesson>,
        sessions: List<ContentSession>,
        verifiedAccess: Boolean?,
        scope: CourseScope,
        cacheable: Boolean = true,
        loadMediaForDownload: Boolean = false
    ): CourseHierarchy {
        val sessionsById = sessions.associateBy { it.id }
        val requiredSessionIds = lessons.flatMap { it.studySessionIds() }.toSet()
        // A null verifiedAccess means access is checked now.
        val hasAccess = verifiedAccess ?: verifyCourseAccess(catalog.account, course)

        // Mediacasts are loaded only for published mediacast sessions that could play with the
        // current access.
        val mediacastIds = sessionsById.values
            .filter {
                it.type == "mediacast" &&
                    it.title.isPublishedTitle() &&
                    (hasAccess || it.isFreeIn(course))
            }
            .mapNotNull { it.mediacastId }
            .distinct()
        // Overview and lesson builds read cached mediacasts. Download builds fetch them remotely.
        val mediacasts = if (!loadMediaForDownload) {
            catalogData.cachedMediacasts(catalog.account, mediacastIds)
        } else {
            catalogData.mediacasts(catalog.account, mediacastIds)
        }
        val mediacastsById = mediacasts
            .filter { it.title.isPublishedTitle() }
            .associateBy { it.id }

        val lessonHierarchies = lessons.map { lesson ->
            val entries = lesson.studySessionIds().mapNotNull { sessionId ->
                val session = sessionsById[sessionId]
                // Unpublished sessions are left out. An unknown session becomes a placeholder
                // without metadata that cannot open. A session pointing elsewhere keeps no
                // metadata.
                when {
                    session != null && !session.isPublishedStudySession() -> null
                    session == null -> SessionHierarchy(sessionId, null, false, null)
                    else -> {
                        val metadata = if (session.belongsTo(lesson, course)) {
                            SessionMetadata(course, lesson, session)
                        } else {
                            null
                        }
                        val playable = metadata?.session?.hasPlayableContent() == true
                        // For example, a locked playable session in a freemium course gets
                        // requiresEnergy true and requiresAccess false. The same session in any
                        // other course gets requiresAccess true. Only an unlocked mediacast gets a
                        // playback.
                        val locked = !hasAccess && !session.isFreeIn(course)
                        val playbackOnly = locked && course.accessType == "freemium" && playable
                        val selection = if (!locked && playable && session.type == "mediacast") {
                            mediacastsById[session.mediacastId]?.let { mediacast ->
                                toPlayback(course, lesson, session, mediacast, catalog.account.uid)
                            }
                        } else {
                            null
                        }
                        SessionHierarchy(
                            sessionId,
                            session,
                            locked && playable && !playbackOnly,
                            selection,
                            playbackOnly,
                            metadata
                        )
                    }
                }
            }
            LessonHierarchy(lesson, entries)
        }

        val hierarchy = CourseHierarchy(course, lessonHierarchies, hasAccess, scope)
        // Cached only when every required session and mediacast resolved. A full hierarchy goes
        // under the course id, a lesson-scoped one under its single lesson id.
        if (cacheable && sessionsById.keys.containsAll(requiredSessionIds) && mediacasts.size == mediacastIds.size) {
            if (scope == CourseScope.FULL) {
                catalog.hierarchies[course.id] = hierarchy
                return hierarchy
            }
            catalog.lessonHierarchies[lessons.single().id] = hierarchy
        }
        return hierarchy
    }

    /**
     * In a freemium course, tip sessions are always free.
     */
    private fun ContentSession.isFreeIn(course: Course): Boolean =
        isFreeIn(course, isFree) || (course.accessType == "freemium" && type == "tip")

    /**
     * Everything in a free course is free. Preview courses free only items marked isFree true. Any
     * other access type frees nothing.
     */
    private fun isFreeIn(course: Course, isFree: Boolean?): Boolean = when (course.accessType) {
        "free" -> true
        "preview_before_access", "preview_before_purchase" -> isFree == true
        else -> false
    }

    private suspend fun verifyCourseAccess(account: AccountData, course: Course): Boolean {
        // A free course reports false here, and its sessions are open through isFreeIn instead.
        if (course.accessType == "free") {
            return false
        }
        if (hasLocalPlayAccess(account)) {
            return true
        }

        val catalogItemId = course.catalogItem?.takeIf { it > 0L }
        val language = ExploreLanguage.fromApiValue(course.language)
        // Offline, cached access decides.
        if (!connectivity.isOnline()) {
            return hasCachedCourseAccess(account, course)
        }

        return try {
            val response = contentAccess.read(account, catalogItemId)
            contentAccess.hasVerifiedAccess(response, catalogItemId, language)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // A temporary network failure falls back to cached access. Any other failure means no
            // access.
            if (error.isTemporaryNetworkFailure()) {
                hasCachedCourseAccess(account, course)
            } else {
                false
            }
        }
    }

    internal suspend fun hasCachedCourseAccess(account: AccountData, course: Course): Boolean {
        if (hasLocalPlayAccess(account)) return true
        return contentAccess.hasCachedAccess(
            account,
            course.catalogItem?.takeIf { it > 0L },
            ExploreLanguage.fromApiValue(course.language)
        )
    }

    private fun hasLocalPlayAccess(account: AccountData): Boolean = playAccess?.hasAccess(account) == true

    /**
     * IOException, 408, 429 and 5xx count as temporary. For example, 503 falls back to offline
     * handling, while 403 does not.
     */
    private fun Exception.isTemporaryNetworkFailure(): Boolean = when (this) {
        is IOException -> true
        is HttpException -> code() == 408 || code() == 429 || code() in 500..599
        else -> false
    }

    private suspend fun fetchSelection(catalog: Catalog, target: SessionHierarchy): SessionSelection? {
        val metadata = target.metadata ?: return null
        val session = metadata.session
        val account = catalog.account

        // Mediacasts and AI chats need no revision tracking. Other activity types load their
        // content below.
        if (session.type == "mediacast") return fetchPlayback(catalog, metadata)
        if (session.type == "ai_chat") {
            val aiChatId = session.aiChatId?.takeIf { it > 0 } ?: return null
            return AiSessionSelection(metadata, aiChatId, account.uid)
        }

        val currentRevision = catalogData.sessionContentRevision(account, session)
        // A stored revision that differs from the session's updatedAt forces fresh content. A
        // missing revision does not.
        val remoteChanged = currentRevision != null && currentRevision != session.updatedAt
        val downloaded = when (session.type) {
            "opener_exam", "question_bundle" -> {
                val questionIds = (session.questionIds.orEmpty()).distinct()
                val questions = catalogData.questions(account, questionIds, remoteChanged)
                // All distinct questions must come back, or there is no selection.
                if (questions.isEmpty() || questions.size != questionIds.size) return null
                InteractiveContent.Questions(questions)
            }
            "story" -> InteractiveContent.Story(catalogData.story(account, session.storyId ?: return null, remoteChanged) ?: return null)
            "tip" -> InteractiveContent.Tip(catalogData.tip(account, session.tipId ?: return null, remoteChanged) ?: return null)
            else -> return null
        }
        val courseTitle = metadata.course.mainCourse?.let { catalog.courses[it]?.title }
        val selectionMetadata = metadata.copy(parentCourseTitle = courseTitle)
        val downloadedClaim = catalogData.downloadedActivities(account, listOf(session.id))[session.id]
        // Local files are reused only when the downloaded copy holds the same content that was
        // just loaded.
        val completedLocation = downloadedClaim?.takeIf { it.content() == downloaded }?.let { completedActivityAssets(account, it) }

        // The revision is saved whenever it differs, including when none was stored.
        if (currentRevision != session.updatedAt) catalogData.saveSessionContentRevision(account, session)
        return InteractiveSelection(selectionMetadata, downloaded, account.uid, completedLocation.orEmpty())
    }

    private suspend fun fetchPlayback(catalog: Catalog, metadata: SessionMetadata): LessonSelection? {
        val session = metadata.session
        // A missing or non-positive mediacast id gives no playback.
        val mediacastId = session.mediacastId?.takeIf { it > 0 } ?: return null
        val account = catalog.account
        val currentRevision = catalogData.sessionContentRevision(account, session)
        val remoteChanged = currentRevision != null && currentRevision != session.updatedAt
        val mediacast = catalogData.mediacasts(account, listOf(mediacastId), remoteChanged)
            .firstOrNull { it.title.isPublishedTitle() } ?: return null
        val selection = toPlayback(metadata.course, metadata.lesson, session, mediacast, account.uid) ?: return null
        if (currentRevision != session.updatedAt) catalogData.saveSessionContentRevision(account, session)
        // Forget the cached hierarchies of this lesson and course
        if (remoteChanged) {
            catalog.lessonHierarchies.remove(metadata.lessonId)
            catalog.hierarchies.remove(metadata.courseId)
        }
        return selection
    }

    private fun toPlayback(
        course: Course,
        lesson: Lesson,
        session: ContentSession,
        media: Mediacast,
        accountUid: String,
    ): LessonSelection? {
        val cooked = media.cookedText.orEmpty()
            .firstOrNull {
                val remote = it.url?.toHttpUrlOrNull()
                remote != null && (it.mime == "application/json" || remote.encodedPath.endsWith(".json", true))
            }
            ?.url
            ?: return null
        val remote = media.media.orEmpty()
            .filter { it.url?.toHttpUrlOrNull() != null }
        // The first media with a valid URL and a progressive audio or video MIME type. Either may
        // be null.
        val audio = remote.firstOrNull { it.mime in PROGRESSIVE_AUDIO_TYPES }
        val video = remote.firstOrNull { it.mime in PROGRESSIVE_VIDEO_TYPES }
        return LessonSelection(course, lesson, session, media, audio, video, cooked, accountUid)
    }

    /**
     * Keeps the listed order without duplicates or the course itself, and drops courses not in the
     * catalog or in another language.
     */
    private fun subCourses(catalog: Catalog, course: Course): List<Course> = course.subCourses.orEmpty()
        .distinct().filterNot { it == course.id }
        .mapNotNull { catalog.courses[it] }
        .filter { it.language == course.language }

    private fun CourseHierarchy.toCoursePart(
        catalog: Catalog,
        prepared: Boolean = true,
    ): PartsListResponseItem {
        // Main-course chain from the top down to the direct parent; stops on a cycle and,
        // for non-English courses, where the language changes.
        val visited = mutableSetOf(course.id)
        // For example, course 30 with main course 20, whose main course is 10, gives ancestors
        // [10, 20] and part parents [-10, -20].
        val ancestors = generateSequence(course.mainCourse) { catalog.courses[it]?.mainCourse }
            .takeWhile { ancestor ->
                visited.add(ancestor) &&
                    (course.language == "english" || catalog.courses[ancestor]?.language == course.language)
            }
            .toList().asReversed()
        return partResponse(
            id = -course.id,
            slug = "course-${course.id}",
            parents = ancestors.map { -it },
            children = lessons.map { it.lesson.id } + subCourses(catalog, course).map { -it.id },
            title = course.title,
            description = course.description,
            thumbnail = ThumbnailPathResponse(
                square = course.thumbnailSquare ?: course.thumbnail.orEmpty(),
                tall = course.thumbnail.orEmpty(),
                wide = course.thumbnailWide ?: course.thumbnail.orEmpty(),
            ),
            checksum = if (!prepared || scope == CourseScope.LESSON) "" else when {
                // Lesson-scoped and unprepared parts get an empty checksum. Otherwise the checksum
                // tells an offline overview, an online overview and a full hierarchy apart.
                offlineOverview -> "nest-course-overview:offline"
                scope == CourseScope.OVERVIEW -> "nest-course-overview:v1"
                else -> "nest-hierarchy:v4:"
            },
            wordIds = lessons.flatMap { it.sessions }.flatMap {
                it.playback?.mediacast?.lexemes.orEmpty()
            }.distinct(),
        ).copy(appName = course.appName?.let { DualLanguageResponse(it, it) })
    }


    /**
     * An overview lists all study session ids as children because its sessions are empty.
     * Thumbnails fall back to the course's. A lesson with a tip gets the nest-lesson-tip license.
     */
    private fun LessonHierarchy.toLessonPart(course: PartsListResponseItem, overview: Boolean = false): PartsListResponseItem = partResponse(
        id = lesson.id,
        slug = "lesson-${lesson.id}",
        parents = course.parents + course.pid,
        children = (if (overview) lesson.studySessionIds() else sessions.map { it.id })
            .map(ContentPartIds::sessionPartId),
        title = lesson.title,
        description = lesson.description,
        thumbnail = ThumbnailPathResponse(
            square = lesson.thumbnailSquare ?: lesson.thumbnail ?: course.thumbnailPath.square,
            tall = lesson.thumbnail ?: course.thumbnailPath.tall,
            wide = lesson.thumbnailWide ?: lesson.thumbnail ?: course.thumbnailPath.wide,
        ),
        checksum = if (overview) "nest-lesson-overview:v1" else "nest-hierarchy:v4:",
        wordIds = sessions.flatMap { it.playback?.mediacast?.lexemes.orEmpty() }.distinct(),
    ).copy(licenses = if ((lesson.tipId ?: 0L) > 0L) listOf("nest-lesson-tip") else emptyList())

    private fun SessionHierarchy.toSessionPart(
        lesson: PartsListResponseItem,
        activePlayback: LessonSelection? = null,
    ): PartsListResponseItem {
        // An active playback overrides the hierarchy's own for media and transcript.
        val playback = activePlayback ?: this.playback
        val openerExam = metadata?.isOpenerExam == true
        val defaults = metadata?.course?.defaults
        // Type-specific course artwork used when the session has no thumbnail of its own.
        val fallbackThumbnail = when (session?.type) {
            "tip" -> defaults?.tip
            "story" -> defaults?.story
            "opener_exam", "question_bundle" -> defaults?.questionBundle
            else -> null
        }
        val item = partResponse(
            id = ContentPartIds.sessionPartId(id),
            slug = "session-$id",
            parents = lesson.parents + lesson.pid,
            children = emptyList(),
            title = session?.title ?: playback?.mediacast?.title,
            description = session?.description,
            thumbnail = ThumbnailPathResponse(
                square = session?.thumbnailSquare ?: session?.thumbnail
                    ?: fallbackThumbnail ?: lesson.thumbnailPath.square,
                tall = session?.thumbnail ?: fallbackThumbnail ?: lesson.thumbnailPath.tall,
                wide = session?.thumbnailWide ?: session?.thumbnail
                    ?: fallbackThumbnail ?: lesson.thumbnailPath.wide,
            ),
            checksum = "nest-hierarchy:v4:${playback?.mediacast?.updatedAt.orEmpty()}",
            wordIds = playback?.mediacast?.lexemes.orEmpty(),
        )
        return item.copy(
            audio = playback?.audio?.let { file ->
                PartsListResponseItem.Audio(requireNotNull(file.url), file.sizeMb())
            },
            video = playback?.video?.let { file ->
                PartsListResponseItem.Video(requireNotNull(file.url), file.sizeMb())
            },
            jsonPath = playback?.transcriptUrl,
            licenses = when {
                // The first matching case sets the license: energy, then course access, then
                // interactive, then a mediacast without loaded playback.
                requiresEnergy -> listOf("nest-session-energy")
                requiresAccess -> listOf("nest-course-access")
                canOpenActivity -> listOf("nest-interactive-session")
                canOpenMediacast && playback == null -> listOf("nest-mediacast-session")
                else -> emptyList()
            },
            typeName = when {
                openerExam -> "opener_exam"
                else -> session?.type
            }?.let { DualLanguageResponse(it, it) },
        )
    }

    internal data class ResumeSession(
        val lesson: PartModel,
        val part: PartModel,
        val sessionId: Long,
    ) {
        /**
         * Stored visit seconds become milliseconds, and no visit gives 0.
         */
        val localVisitAt: Long get() = (part.lastVisitSecond ?: 0L).toEpochMillis()

        /**
         * Parts without the course-access license always open. Locked ones open only with local
         * play access and never for ai_chat.
         */
        fun canOpen(locallyOwned: Boolean): Boolean =
            !part.licenses.contains("nest-course-access") ||
                (locallyOwned && part.typeName.en != "ai_chat")
    }

    /**
     * One session entry in a lesson. session is null when it could not be loaded, and playback is
     * set only for an unlocked mediacast.
     */
    internal data class SessionHierarchy(
        val id: Long,
        val session: ContentSession?,
        val requiresAccess: Boolean,
        val playback: LessonSelection?,
        val requiresEnergy: Boolean = false,
        val metadata: SessionMetadata? = null,
    ) {
        /**
         * Both flags require that the session is neither locked nor payable by energy and has
         * content of that kind.
         */
        val canOpenActivity: Boolean
            get() = !requiresAccess &&
                !requiresEnergy &&
                metadata?.session?.hasActivity() == true

        val canOpenMediacast: Boolean
            get() = !requiresAccess &&
                !requiresEnergy &&
                metadata?.session?.hasMediacast() == true
    }

    /**
     * Fields not taken from the catalog get empty or zero values. Title and description fill both
     * language slots.
     */
    private fun partResponse(
        id: Long,
        slug: String,
        parents: List<Long>,
        children: List<Long>,
        title: String?,
        description: String?,
        thumbnail: ThumbnailPathResponse,
        checksum: String,
        wordIds: List<Int>,
    ): PartsListResponseItem {
        return PartsListResponseItem(
            null,
            checksum,
            children,
            DualLanguageResponse(description.orEmpty(), description.orEmpty()),
            DifficultyResponse(0.0, 0.0, 0.0, 0.0),
            0,
            0,
            "",
            emptyList(),
            parents,
            id,
            slug,
            null,
            null,
            thumbnail,
            DualLanguageResponse(title.orEmpty(), title.orEmpty()),
            false,
            null,
            null,
            wordIds,
            null,
            null,
            null,
            emptyList(),
            emptyList(),
            0.0,
        )
    }

    // Titles starting with the construction sign mark unpublished content.
    internal fun String?.isPublishedTitle(): Boolean = !(this?.startsWith("[\uD83D\uDEA7]") ?: false)

    /**
     * Opener exams never count as study sessions.
     */
    private fun ContentSession.isPublishedStudySession(): Boolean = type != "opener_exam" && title.isPublishedTitle()

    private fun ContentFile.sizeMb(): String =
        ((size?.takeIf { it.isFinite() && it > 0.0 } ?: 1024.0) / 1024).toString()

    /**
     * courses by id, indexLoaded once the full index was merged, full hierarchies by course id and
     * lesson-scoped ones by lesson id.
     */
    internal class Catalog(
        val account: AccountData,
        val courses: MutableMap<Long, Course>,
        var indexLoaded: Boolean = false,
        val hierarchies: MutableMap<Long, CourseHierarchy> = mutableMapOf(),
        val lessonHierarchies: MutableMap<Long, CourseHierarchy> = mutableMapOf(),
    )

    internal data class LessonHierarchy(
        val lesson: Lesson,
        val sessions: List<SessionHierarchy>,
    )

    /**
     * hasVerifiedAccess records the access the hierarchy was built with. offlineOverview marks an
     * overview built offline or from incomplete cached data.
     */
    internal data class CourseHierarchy(
        val course: Course,
        val lessons: List<LessonHierarchy>,
        val hasVerifiedAccess: Boolean = false,
        val scope: CourseScope = CourseScope.FULL,
        val offlineOverview: Boolean = false,
    )

    /** How much of a course a loaded hierarchy covers. */
    enum class CourseScope {
        OVERVIEW,
        LESSON,
        FULL,
    }

    companion object {
        /**
         * Batch size for lexeme requests and course title lookups.
         */
        const val BATCH_SIZE = 100
        const val CURRENT_COURSE_KEY = "nest-current-course-id"
        const val DEFINITION_CACHE_VERSION = 2
        /**
         * Upper bound for recent visits, passed sessions and saved courses read for the home
         * course.
         */
        private const val HOME_HISTORY_LIMIT = 12
        private const val ONBOARDING_PREFETCH_LESSONS = 40
        private const val ONBOARDING_PREFETCH_SESSIONS = 24
        private const val ONBOARDING_PREFETCH_SUBCOURSES = 8
        private const val ONBOARDING_PREFETCH_TIMEOUT_MS = 4000L
        private const val RECENT_SELECTIONS = 8

        /**
         * Cap for both the recent playback and the recent metered selection maps.
         */
        private const val MAX_RECENT_SESSIONS = 8

        /**
         * getExamples uses these to tell video samples from audio by file extension.
         */
        val VIDEO_EXTENSIONS = setOf("mp4", "webm", "mkv", "mov")
        val PROGRESSIVE_AUDIO_TYPES = setOf(
            "audio/mp4", "audio/m4a", "audio/x-m4a", "audio/aac",
            "audio/mpeg", "audio/mp3", "audio/wav", "audio/x-wav", "audio/ogg", "audio/opus", "audio/flac",
            "audio/webm"
        )
        val PROGRESSIVE_VIDEO_TYPES = setOf("video/mp4", "video/quicktime", "video/webm", "video/x-matroska")
    }
}
