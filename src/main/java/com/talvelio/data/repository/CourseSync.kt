/*
 * Keeps each account's per-course state (progress, finish date, bookmark, hidden flag, pending
 * edits and their timestamps) in step with the My Courses collections and the stored
 * current-course id. Local edits write pending fields through the study-progress DAO and adjust
 * the collection keyed by the negated course id. `uploads` turns pending states into
 * `CourseUpdate` payloads. `apply` then merges the pulled `SyncedCourse` list back, clearing only
 * the pending edits the server is shown to hold. Every path that changes a course's state
 * recomputes its collection visibility with `isVisibleInMyCourses`.
 */
package com.talvelio.data.repository

import androidx.room.withTransaction
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.ThumbnailUrlModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.local.dao.UserCollectionDao
import com.talvelio.data.source.local.dao.VersionDao
import com.talvelio.data.source.local.entities.CourseStateEntity
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.local.entities.VersionEntity
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.CourseUpdate
import com.talvelio.data.source.remote.api.SyncedCourse

/**
 * Key under which the current course id is stored in the version table and read back through
 * `getCurrentCourseId`.
 */
private const val CURRENT_COURSE_KEY = "nest-current-course-id"
/**
 * Width that upload timestamps are zero-padded to, e.g. 0 becomes "0000000000000".
 */
private const val BACKEND_UNIX_DATE_DIGITS = 13

class CourseSync(private val database: AppDatabase) {
    internal val sync = database.studyProgressDao()
    private val versions = database.versionDao()
    internal val collections = database.userCollectionDao()

    /**
     * Only courses that already have a My Courses collection can be shown or hidden; without one
     * the transaction returns without writing.
     */
    suspend fun setVisibility(accountId: String, courseId: Long, visible: Boolean) = database.withTransaction {
        // Collections use the negated course id as key, so course 42 is looked up as -42.
        val folder = collections.getUserCollection(-courseId) ?: return@withTransaction
        val hidden = !visible
        val state = sync.getCourse(accountId, courseId) ?: CourseStateEntity(accountId, courseId)
        // A pending change is recorded only when it differs from the effective value, so repeating
        // the same choice queues no upload.
        if (state.effectiveHidden != hidden) {
            sync.saveCourse(state.copy(pendingHidden = hidden))
        }
        if (folder.isVisible != visible) collections.insertWithoutMakeHasUpdateTrue(folder.copy(isVisible = visible))
    }

    /**
     * Clears an effective hide before saving the given collection unchanged, so a remembered
     * course is not immediately re-hidden by a later merge.
     */
    suspend fun rememberCourse(accountId: String, courseId: Long, collection: UserCollectionEntity) = database.withTransaction {
        val state = sync.getCourse(accountId, courseId)
        if (state?.effectiveHidden == true) {
            sync.saveCourse(state.copy(pendingHidden = false))
        }
        collections.insertWithoutMakeHasUpdateTrue(collection)
    }

    suspend fun setBookmark(accountId: String, courseId: Long, bookmarked: Boolean) = database.withTransaction {
        updateBookmark(accountId, courseId, bookmarked)
    }

    suspend fun bookmarkRecommendedCourses(accountId: String, courses: List<Course>) {
        // Skips opening a transaction when there is nothing to bookmark.
        if (courses.isEmpty()) return
        database.withTransaction {
            courses.forEach { course -> updateBookmark(accountId, course.id, bookmarked = true, recommendation = course) }
        }
    }

    /**
     * Updates the pending bookmark and the course's collection in My Courses.
     *
     * Bookmarking a course hidden from My Courses also shows it again.
     */
    internal suspend fun updateBookmark(
        accountId: String,
        courseId: Long,
        bookmarked: Boolean,
        recommendation: Course? = null,
    ) {
        // A missing row becomes a default state for this account and course, so the first edit
        // creates it.
        val state = sync.getCourse(accountId, courseId) ?: CourseStateEntity(accountId, courseId)
        val unchanged = state.effectiveBookmark == bookmarked
        // With a recommendation the method continues even for an unchanged bookmark, so the
        // collection's title and thumbnails can still be filled in.
        if (unchanged && recommendation == null) return
        // Bookmarking un-hides a course the user hid; for a recommendation with no visibility
        // choice yet it also records an explicit "shown".
        val showCourse = bookmarked && (state.effectiveHidden == true || (recommendation != null && state.effectiveHidden == null))
        val updatedState = state.copy(
            pendingHidden = if (showCourse) false else state.pendingHidden,
            pendingBookmark = if (unchanged) state.pendingBookmark else bookmarked,
        )
        // Avoids a write, and thus a spurious pending upload, when neither field changed.
        if (updatedState != state) sync.saveCourse(updatedState)

        val collection = collections.getUserCollection(-courseId)
        // The current course is always visible, so its id takes part in the visibility decision
        // below.
        val currentCourseId = sync.getCurrentCourseId(CURRENT_COURSE_KEY)
        val visible = isVisibleInMyCourses(updatedState, currentCourseId == courseId)
        // A missing collection is only created when the course is visible in My Courses.
        if (collection == null && !visible) return
        // An existing titled collection is kept; a recommendation replaces an untitled one;
        // otherwise the title and thumbnail are taken from the part with the same negated id,
        // falling back to blank values.
        val folder = when {
            collection != null && (recommendation == null || collection.hasTitle) -> collection
            recommendation != null -> recommendation.toUserCollection()
            else -> database.partDao().getPartById(-courseId)?.let {
                UserCollectionEntity(
                    pid = -courseId,
                    thumbnailUrlModel = it.thumbnailUrlModel,
                    title = it.title,
                )
            } ?: UserCollectionEntity(
                pid = -courseId,
                thumbnailUrlModel = ThumbnailUrlModel("", "", ""),
                title = DualLanguageTextModel("", ""),
            )
        }
        // Visibility is always overwritten with the freshly computed value, whichever source the
        // folder came from.
        collections.insertWithoutMakeHasUpdateTrue(folder.copy(isVisible = visible))
    }

    /** Raises the stored progress; returns whether a progress change is waiting for upload. */
    suspend fun recordProgress(accountId: String, courseId: Long, progress: Int, date: String?): Boolean {
        // Zero or negative progress is ignored and reports nothing pending.
        if (progress <= 0) return false
        val state = sync.getCourse(accountId, courseId) ?: CourseStateEntity(accountId, courseId)
        // Progress never goes down: stored 40 and reported 30 keep 40.
        val value = maxOf(progress, state.progress)
        // Progress 100 marks the course as finished.
        val finish = state.finishDate ?: if (progress == 100) date else null
        // When nothing changes, the result still reports a progress edit that is already waiting.
        if (value == state.progress && finish == state.finishDate) return state.progressPendingAt != null
        val clock = System.currentTimeMillis()
        // The pending stamp is made strictly later than every earlier stamp even if the clock
        // lags: clock 1000 with lastStudyAt 1500 gives 1501.
        val canonical = maxOf(
            clock,
            (state.lastStudyAt ?: 0) + 1,
            (state.selectionPendingAt ?: 0) + 1,
            (state.progressPendingAt ?: 0) + 1,
        )
        sync.saveCourse(state.copy(progress = value, finishDate = finish, progressPendingAt = canonical))
        return true
    }

    suspend fun uploads(selection: CourseStateEntity?, visibility: List<CourseStateEntity>): List<CourseUpdate> {
        // Nothing is queued, so no request payload is built.
        if (selection == null && visibility.isEmpty()) return emptyList()
        // The current course is the pending selection if any, else the stored id; a stored 0
        // matches no course.
        val current = selection?.courseId ?: versions.getByTitle(CURRENT_COURSE_KEY)?.version?.toLong()
        // If any course has a pending hide or bookmark, courses with no value send `false` instead
        // of `null` for that field.
        val hiddenPending = visibility.any { it.pendingHidden != null }
        val bookmarkPending = visibility.any { it.pendingBookmark != null }
        // The selection is listed first, so `distinctBy` keeps its row over a duplicate from the
        // visibility list.
        return (listOfNotNull(selection) + visibility).distinctBy { it.courseId }.map {
            // The most recent of the three timestamps is sent as the study date.
            val stamp = maxOf(it.selectionPendingAt ?: 0, it.progressPendingAt ?: 0, it.lastStudyAt ?: 0)
            CourseUpdate(
                courseId = it.courseId,
                lastStudyDate = stamp.toString().padStart(BACKEND_UNIX_DATE_DIGITS, '0'),
                progress = it.progress,
                current = current == it.courseId,
                hidden = it.effectiveHidden ?: if (hiddenPending) false else null,
                finishDate = it.finishDate,
                bookmarked = it.effectiveBookmark ?: if (bookmarkPending) false else null,
            )
        }
    }

    /** Merges pulled course states into the local ones and clears pending edits the server has stored. */
    suspend fun apply(
        accountId: String,
        courses: List<SyncedCourse>,
        pending: CourseStateEntity?,
        uploadAcknowledged: Boolean,
        fullRestore: Boolean,
        pendingVisibility: List<CourseStateEntity> = emptyList(),
    ) {
        // Only ids that fit an `Int` are kept, since the current-course id is stored with
        // `toInt()`.
        val completeCourses = courses.filter { it.courseId in 1..Int.MAX_VALUE }
        // An empty pull with nothing pending changes nothing, but a full restore still proceeds so
        // it can clear local state.
        if (completeCourses.isEmpty() && pending == null && pendingVisibility.isEmpty() && !fullRestore) return
        // Among courses the server marks current, the latest study date wins, courses without a
        // date rank last, and ties go to the smaller id.
        val serverCurrent = completeCourses.filter { it.current == true }
            .minWithOrNull(compareByDescending<SyncedCourse> { it.lastStudyDate }.thenBy { it.courseId })
        val localCurrent = versions.getByTitle(CURRENT_COURSE_KEY)?.version?.toLong()
        // Prefer the server's current course, then an acknowledged pending selection, then the local
        // one, each unless the server marks it as not current. A full restore keeps no local choice.
        val version = serverCurrent?.courseId ?: when {
            // A pending selection counts only after the server acknowledged the upload.
            pending?.courseId?.takeIf {
                uploadAcknowledged && completeCourses.none { course -> course.courseId == it && course.current == false }
            } != null -> pending!!.courseId
            // When `localCurrent` is null this branch still yields null.
            !fullRestore && completeCourses.none { it.courseId == localCurrent && it.current == false } -> localCurrent
            else -> null
        }
        // No current course is stored as 0.
        versions.insert(VersionEntity(CURRENT_COURSE_KEY, version?.toInt() ?: 0))

        val selectionPending = pending?.let {
            val selectedAt = it.selectionPendingAt
            // The server's current course supersedes the local selection when it was studied
            // later, or at the same time with an id no larger than the selected one.
            val marker = serverCurrent != null && selectedAt != null && (
                serverCurrent.lastStudyDate.let { date ->
                    date != null && (date > selectedAt || (date == selectedAt && serverCurrent.courseId <= it.courseId))
                }
            )
            // The selection stays pending only while unacknowledged and not superseded.
            val keep = !uploadAcknowledged && !marker
            // Throws if the pending selection's row no longer exists; on acknowledgement its
            // selection time becomes the last study time.
            checkNotNull(sync.getCourse(accountId, it.courseId)).let { state ->
                sync.saveCourse(
                    state.copy(
                        selectionPendingAt = if (keep) selectedAt else null,
                        selectionUploadStarted = false,
                        lastStudyAt = (if (uploadAcknowledged) selectedAt else null) ?: state.lastStudyAt,
                    ),
                )
            }
            keep
        } ?: false
        // A still-pending selection overrides the merged id when deciding which course counts as
        // current for visibility.
        val effectiveCurrentId = if (selectionPending) pending?.courseId else version
        val syncedCourses = completeCourses.associateBy { it.courseId }
        // Courses with pending edits are merged even if the server returned nothing for them.
        val pendingCourses = pendingVisibility.associateBy { it.courseId }
        (syncedCourses.keys + pendingCourses.keys).forEach { courseId ->
            val course = syncedCourses[courseId]
            val state = sync.getCourse(accountId, courseId) ?: CourseStateEntity(accountId, courseId)
            val intendedHidden = pendingCourses[courseId]?.pendingHidden
            val intendedBookmark = pendingCourses[courseId]?.pendingBookmark
            // Stamp of the progress edit as it was uploaded; a newer stamp on the row means the
            // user wrote again afterwards.
            val syncedProgressAt = pendingCourses[courseId]?.progressPendingAt
            // Dates outside the 13-digit millisecond range are ignored.
            val remoteDate = course?.lastStudyDate?.takeIf { it in 0L until 10_000_000_000_000L }
            // A pending hide counts as stored on acknowledgement or when the server already
            // reports the same value; the bookmark check below follows the same rule.
            val visibilityStored = intendedHidden != null && (
                uploadAcknowledged || intendedHidden == course?.hidden
            )
            val bookmarkStored = intendedBookmark != null && (
                uploadAcknowledged || intendedBookmark == course?.bookmarked
            )
            // Without an upload acknowledgement, a pending edit counts as stored only when the
            // server's state reflects it.
            val progressStored = pendingCourses[courseId]?.progressPendingAt != null && (
                uploadAcknowledged || (
                    course != null &&
                        remoteDate != null &&
                        remoteDate >= syncedProgressAt!! &&
                        (course.progress ?: 0) >= pendingCourses[courseId]!!.progress &&
                        (pendingCourses[courseId]!!.finishDate == null ||
                            (course.finishDate?.let { it <= pendingCourses[courseId]!!.finishDate!! } == true))
                )
            )
            // Server values win for bookmark and hidden; otherwise the stored intent is applied.
            // Progress and study date keep the maximum, and the finish date keeps the smallest
            // non-blank string.
            val updatedState = state.copy(
                progress = maxOf(course?.progress ?: 0, state.progress),
                bookmarked = course?.bookmarked ?: if (bookmarkStored) intendedBookmark else state.bookmarked,
                hidden = course?.hidden ?: if (visibilityStored) intendedHidden else state.hidden,
                lastStudyAt = listOfNotNull(
                    state.lastStudyAt,
                    remoteDate,
                    pendingCourses[courseId]?.takeIf { progressStored }?.progressPendingAt,
                ).maxOrNull(),
                finishDate = listOfNotNull(state.finishDate, course?.finishDate?.takeIf { it.isNotBlank() }).minOrNull(),
                pendingHidden = state.pendingHidden.takeIf {
                    // A pending hide survives unless it was stored and still equals the uploaded
                    // value, so a newer local change is not lost.
                    !visibilityStored || it != intendedHidden
                },
                pendingBookmark = state.pendingBookmark.takeIf {
                    // Same rule for the pending bookmark.
                    !bookmarkStored || it != intendedBookmark
                },
                progressPendingAt = state.progressPendingAt.takeIf {
                    // Keep a write made after the uploaded snapshot was taken.
                    !progressStored || it != syncedProgressAt
                },
            )
            // Saved even when nothing changed, which also creates rows for courses seen for the
            // first time.
            sync.saveCourse(updatedState)
            // Collection visibility is only updated for courses the server returned.
            course?.let {
                updateCollectionVisibility(
                    it.courseId,
                    isVisibleInMyCourses(
                        state = updatedState,
                        current = it.courseId == effectiveCurrentId,
                    ),
                )
            }
        }
    }

    /** Shows every studied course that is missing from My Courses. */
    suspend fun restoreStudiedCollections(accountId: String) = database.withTransaction {
        // Forces each listed course visible, creating a blank collection where none exists.
        sync.getStudiedCourseIdsMissingFromMyCourses(accountId).forEach { updateCollectionVisibility(it, true) }
    }

    /**
     * For example, a course with no hide choice, no bookmark, no study date and progress 0 is not
     * visible unless it is current.
     */
    private fun isVisibleInMyCourses(state: CourseStateEntity, current: Boolean): Boolean {
        // An explicit visibility choice wins over history. Bookmarks count as membership even
        // without any study history.
        return current || when (val hidden = state.effectiveHidden) {
            null -> state.effectiveBookmark == true || (state.lastStudyAt ?: 0) > 0 || state.progress > 0
            else -> !hidden
        }
    }

    /**
     * A title in either language is enough to keep an existing collection over a recommendation.
     */
    internal val UserCollectionEntity.hasTitle: Boolean
        get() = title.fa.isNotBlank() || title.en.isNotBlank()

    /**
     * Thumbnails fall back to the generic one, and the same title fills both languages.
     */
    internal fun Course.toUserCollection(): UserCollectionEntity {
        val name = title ?: ""
        return UserCollectionEntity(
            pid = -id,
            thumbnailUrlModel = ThumbnailUrlModel(
                square = thumbnailSquare ?: thumbnail ?: "",
                tall = thumbnail ?: "",
                wide = thumbnailWide ?: thumbnail ?: "",
            ),
            title = DualLanguageTextModel(name, name),
        )
    }

    /**
     * Creates a collection only when it should be visible; a missing collection that should stay
     * hidden is left absent.
     */
    private suspend fun updateCollectionVisibility(courseId: Long, visible: Boolean) {
        val key = -courseId
        val current = collections.getUserCollection(key)
        // Returns early when the stored flag already matches, so no write happens.
        if (current?.isVisible == visible || current == null && !visible) return
        collections.insertWithoutMakeHasUpdateTrue(
            (current ?: UserCollectionEntity(
                pid = key,
                thumbnailUrlModel = ThumbnailUrlModel("", "", ""),
                title = DualLanguageTextModel("", ""),
            )).copy(isVisible = visible),
        )
    }

}
