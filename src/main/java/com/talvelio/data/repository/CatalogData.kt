/*
 * Keeps a per-account cache of catalogue records as JSON rows, each keyed by account uid, a kind
 * string and a numeric id, and fills it from the backend API. Reads go through cached, which
 * decodes rows with Gson and drops any row whose payload id disagrees with the row id. load adds
 * fetching and write-back for ids the cache lacks. fetchTree and saveTree work as a pair: the
 * caller passes the response of the first to the second, which stores the selected part and, for
 * course requests that carry a stamp, its content plus one revision row per session. freshRows
 * keeps an older incoming record from replacing a newer cached one by comparing updatedAt strings.
 */
package com.talvelio.data.repository

import javax.inject.Inject
import androidx.room.withTransaction
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.CatalogCacheDao
import com.talvelio.data.source.local.entities.CatalogCacheEntity
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.DataItem
import com.talvelio.data.source.remote.api.DataResponse
import com.talvelio.data.source.remote.api.InteractiveStory
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.data.source.remote.api.LessonTip
import com.talvelio.data.source.remote.api.Mediacast
import com.talvelio.data.source.remote.api.isSupported
import com.talvelio.usecase.accountManager.AccountData
import java.io.IOException

/**
 * Cached rows are looked up per account uid, so cached data of different accounts stays apart.
 *
 * Backend-data access for the catalogue: courses, lessons and sessions are fetched from the backend
 * and cached in rows that carry the owning [AccountData].
 *
 * Cache-first catalog of courses, lessons, sessions and mediacasts.
 */
class CatalogData @Inject constructor(
    val api: AcademyApi,
    private val database: AppDatabase
) {
    /**
     * Taken from the same database that catalog wraps in withTransaction.
     */
    private val dao = database.catalogCacheDao()
    /**
     * One Gson instance serves both row, which encodes payloads, and cached, which decodes them.
     */
    private val gson = Gson()

    /**
     * Null when no stamp row is stored for the part; singleOrNull also yields null if more than
     * one row comes back.
     */
    suspend fun treeUpdatedAt(account: AccountData, partId: Long): String? =
        dao.get(
            accountId = account.uid,
            kind = TREE_UPDATED_AT,
            ids = listOf(partId)
        )
            .singleOrNull()
            ?.payload

    // With a course id the whole course is requested, otherwise only the given part.
    suspend fun fetchTree(account: AccountData, request: TreeRequest): DataResponse =
        api.data(
            token = account.token,
            course = request.courseId?.toString()
                ?: if (request.includeParentCourse) "*" else null,
            lesson = if (request.courseId != null) "*" else request.partId.toString(),
            session = "*",
            content = if (request.prefetchContent) "*" else null,
            updatedAt = request.updatedAt
        )


    /**
     * Gathers courses, lessons and sessions from [response], keeps the ones the request asks for
     * and stores them. Returns null when the requested course or part isn't in the response.
     */
    suspend fun saveTree(
        account: AccountData,
        request: TreeRequest,
        response: DataResponse,
    ): TreeRevisions? {
        // matchingPayload drops items whose payload id is not positive or disagrees with the item
        // id, and duplicate course ids keep their first occurrence.
        val courses = response.courses
            .orEmpty()
            .mapNotNull { it.matchingPayload { course -> course.id } }
            .distinctBy { it.id }
        val parts = response.lessons
            .orEmpty()
            .mapNotNull { it.matchingPayload { part -> part.id } }
        // For a course request, a response without that course aborts the save with null before
        // anything is written. For a part request targetCourse stays null.
        val targetCourse = request.courseId
            ?.let { courses.find { it.id == request.courseId } ?: return null }
        // In the course case the filter may yield an empty list, which is not null, so the elvis
        // branch is skipped and nothing returns early. The part-only branch returns null when no
        // part with partId arrived.
        val selectedParts = targetCourse
            ?.let { course ->
                parts.filter { part ->
                    part.courseId == request.courseId && part.id in course.lessonIds.orEmpty().toSet()
                }
            }
            ?: parts.filter { it.id == request.partId }.ifEmpty { return null }
        // Used below to check that a session's lesson is one of the selected parts and lies in the
        // same course.
        val partsById = selectedParts.associateBy { it.id }
        val sessionIds = selectedParts
            .flatMap { it.studySessionIds() }
            .toSet()
        // A session is kept only when a selected part references it and that part has the
        // session's lessonId and courseId. Example: session 7 with lessonId 3 and courseId 5 is
        // kept when part 3 has courseId 5, and dropped when part 3 has courseId 6.
        val sessions = response.sessions
            .orEmpty()
            .mapNotNull { it.matchingPayload { session -> session.id } }
            .filter { session ->
                session.id in sessionIds &&
                    partsById[session.lessonId]?.courseId == session.courseId &&
                    session.courseId != null
            }
        // Read before dao.save below overwrites these rows, so coversQuestions and the stamp check
        // compare against the copies cached before this sync.
        val previousSessions = if (request.prefetchContent) {
            cachedSessions(account, sessions.map { it.id })
        } else {
            emptyMap()
        }
        // All three kinds are saved in one call. freshRows leaves out any record whose stamp is
        // older than the cached copy.
        dao.save(
            freshRows(account, COURSE, courses) { it.updatedAt } +
                freshRows(account, LESSON, selectedParts) { it.updatedAt } +
                freshRows(account, SESSION, sessions) { it.updatedAt },
        )
        // Runs only for a course request with a non-blank stamp; see TreeRequest.prefetchContent.
        if (request.prefetchContent) {
            saveCourseContent(account, response, selectedParts, sessions, previousSessions)
        }
        // In the part-only case selectedParts cannot be empty here, so first() is safe. The
        // lessons map has one entry per selected part, including parts skipped by freshRows.
        return TreeRevisions(
            if (targetCourse != null) targetCourse.updatedAt else selectedParts.first().updatedAt,
            selectedParts.associate { it.id to it.updatedAt },
        )
    }

    // Collects a course's mediacasts, questions, stories and tips from the response, keeps those the
    // sessions refer to and saves their cache rows together with the sessions' revision rows.
    private suspend fun saveCourseContent(
        account: AccountData,
        response: DataResponse,
        lessons: List<Lesson>,
        sessions: List<ContentSession>,
        previousSessions: Map<Long, ContentSession>,
    ) {
        val mediacastIds = sessions.mapNotNull(ContentSession::mediacastId).toSet()
        val questionIds = sessions.flatMap { it.questionIds.orEmpty() }.toSet()
        val storyIds = sessions.mapNotNull(ContentSession::storyId).toSet()
        // Tips are gathered from both lessons and sessions, because either can reference one.
        val tipIds = lessons.mapNotNull(Lesson::tipId).toSet() + sessions.mapNotNull(ContentSession::tipId)

        val mediacasts = response.mediacasts.orEmpty()
            .mapNotNull { it.matchingPayload(Mediacast::id) }
            .filter { it.id in mediacastIds }
        // Narrowed to referenced questions before splitting them into supported and unsupported.
        val allQuestions = response.questions.orEmpty()
            .mapNotNull { it.matchingPayload(ActivityQuestion::id) }
            .filter { it.id in questionIds }
        val questions = allQuestions.filter { it.isSupported() }
        // Kept apart so that any bundle holding even one unsupported question is rejected below.
        val unsupportedQuestionIds = allQuestions.filterNot { it.isSupported() }.map(ActivityQuestion::id).toSet()
        val questionIdSet = questions.map(ActivityQuestion::id).toSet()
        // A story must be both referenced and supported to be stored.
        val stories = response.stories.orEmpty()
            .mapNotNull { it.matchingPayload(InteractiveStory::id) }
            .filter { it.id in storyIds && it.isSupported() }
        // tipPayload resolves each tip's id and drops tips with no usable id or empty content, so
        // tipIdSet reflects only tips that will be stored.
        val tips = response.tips.orEmpty().mapNotNull { tipPayload(it) }.filter { it.id in tipIds }
        val storyIdSet = stories.map(InteractiveStory::id).toSet()
        val tipIdSet = tips.mapNotNull(LessonTip::id).toSet()
        val mediacastIdSet = mediacasts.map(Mediacast::id).toSet()
        // Produces a revision row only for sessions whose content is fully present. A session
        // without a stamp gets no row.
        val sessionRevisions = sessions.mapNotNull { session ->
            val updatedAt = session.updatedAt ?: return@mapNotNull null
            val previous = previousSessions[session.id]
            // Skips the session when the copy cached before this sync has a lexicographically
            // greater stamp than the incoming one.
            if (previous?.updatedAt?.let { it > updatedAt } == true) return@mapNotNull null
            // Each type checks that its referenced content made it into this save. Any type not
            // listed here never gets a revision row.
            val required = when (session.type) {
                "tip" -> session.tipId in tipIdSet
                "story" -> session.storyId in storyIdSet
                "question_bundle" -> {
                    // A bundle with no question ids is never required.
                    val ids = session.questionIds.orEmpty()
                    // A bundle counts only when it has questions and none of them is unsupported.
                    ids.isNotEmpty() && ids.none(unsupportedQuestionIds::contains) &&
                        coversQuestions(account, ids, questionIdSet, previous)
                }
                "mediacast" -> session.mediacastId in mediacastIdSet
                else -> false
            }
            // The stamp is already known to be non-null here; the row builder still rejects a
            // blank one.
            if (required) sessionContentRevisionRow(account, session) else null
        }
        // Content rows and session revision rows go into one save call, so no revision row is
        // stored without its content.
        dao.save(
            freshRows(account, MEDIACAST, mediacasts, Mediacast::updatedAt) +
                freshRows(account, QUESTION, questions, ActivityQuestion::updatedAt) +
                freshRows(account, STORY, stories, InteractiveStory::updatedAt) +
                freshRows(account, TIP, tips, LessonTip::updatedAt) +
                sessionRevisions,
        )
    }

    // True when every id is either prefetched or among the previous session's questions,
    // and the revision cached for that session still matches its updatedAt.
    private suspend fun coversQuestions(
        account: AccountData,
        questionIds: List<Long>,
        prefetchedCardIds: Set<Long>,
        previousSession: ContentSession?
    ): Boolean {
        // Example: ids [1,2,3] with prefetched {1} gives missing [2,3], and the checks continue.
        // With nothing prefetched, all three are missing and the next line returns false.
        val missing = questionIds.filter { it !in prefetchedCardIds }
        if (missing.isEmpty()) return true
        // At least one question of the bundle must have arrived in this response.
        if (missing.size >= questionIds.size) return false
        val previous = previousSession ?: return false
        if (previous.updatedAt.isNullOrBlank()) return false
        val previousIds = previous.questionIds.orEmpty()
        // Every question absent now must have belonged to the previously cached version of the
        // session.
        if (!previousIds.containsAll(missing)) return false
        // True only when the revision row stored earlier equals the previous session's stamp, so
        // content for that version was recorded before.
        return sessionContentRevision(account, previous) == previous.updatedAt
    }

    suspend fun saveTreeUpdatedAt(account: AccountData, partId: Long, updatedAt: String?) {
        // A null or blank stamp deletes the stored row instead of saving it.
        if (updatedAt.isNullOrBlank()) {
            // This literal equals TREE_UPDATED_AT, the kind that treeUpdatedAt reads.
            dao.remove(account.uid, "tree-updated-at", listOf(partId))
            return
        }
        // An older timestamp never replaces a newer stored one.
        val existing = treeUpdatedAt(account, partId)
        // Plain String comparison. An equal stamp also skips the write.
        if (existing != null && existing >= updatedAt) return
        dao.save(listOf(
            CatalogCacheEntity(account.uid, "tree-updated-at", partId, updatedAt)
        ))
    }

    /**
     * Returns null for a session without a stamp, without querying the dao. The payload read back
     * is the stamp that was current when the row was written.
     */
    suspend fun sessionContentRevision(account: AccountData, session: ContentSession): String? {
        if (session.updatedAt.isNullOrBlank()) return null
        return dao.get(account.uid, "opened-session-revision", listOf(session.id))
            .singleOrNull()?.payload
    }

    /**
     * Nothing is written when the session has no usable stamp.
     */
    suspend fun saveSessionContentRevision(account: AccountData, session: ContentSession) {
        sessionContentRevisionRow(account, session)?.let { dao.save(listOf(it)) }
    }

    private fun sessionContentRevisionRow(account: AccountData, session: ContentSession): CatalogCacheEntity? {
        // Blank stamps yield no row, so coversQuestions never matches on an empty value.
        val updatedAt = session.updatedAt?.takeIf(String::isNotBlank) ?: return null
        return CatalogCacheEntity(
            account.uid,
            "opened-session-revision",
            session.id,
            updatedAt
        )
    }

    suspend fun courseWithLessons(
        account: AccountData,
        courseId: Long
    ): Pair<Course, List<Lesson>>? {
        // The course id goes in as a string with a wildcard third argument; the response may hold
        // other courses, which are ignored.
        val response = api.data(account.token, courseId.toString(), "*")
        // Returns null when no item's payload matches courseId.
        val course = response.courses.orEmpty()
            .firstNotNullOfOrNull { item -> item.matchingPayload { it.id }?.takeIf { it.id == courseId } }
            ?: return null
        val lessonIdSet = course.lessonIds.orEmpty().toSet()
        // Only lessons of this course that the course lists are kept, keyed by id for ordered
        // lookup.
        val lesson = response.lessons
            .orEmpty()
            .mapNotNull { item -> item.matchingPayload { it.id } }
            .filter { it.courseId == courseId && it.id in lessonIdSet }
            .associateBy { it.id }
        // Written straight through row, with no stamp guard, unlike saveTree.
        dao.save(
            listOf(row(account, COURSE, course.id, course)) +
                lesson.values.map { row(account, LESSON, it.id, it) }
        )
        // Result order follows the course's lessonIds. Example: lessonIds [4,2,9] with only 2 and
        // 4 in the response gives [4,2].
        return course to lessonIdSet.mapNotNull(lesson::get)
    }

    /**
     * One lesson plus the sessions that are part of this lesson's study path. The sessions are
     * resolved through the lesson's ordered study session ids and filtered to this lesson/course.
     * Returns null when the response holds no lesson with [lessonId].
     */
    public suspend fun lessonWithSessions(
        account: AccountData,
        lessonId: Long,
    ): Pair<Lesson, List<ContentSession>>? {
        val data = api.data(token = account.token, lesson = lessonId.toString(), session = "*")
        val lesson = data.lessons.orEmpty()
            .firstNotNullOfOrNull { item ->
                item.matchingPayload { it.id }?.takeIf { it.id == lessonId }
            }
            ?: return null
        // toSet keeps the study path order and collapses duplicate ids.
        val path = lesson.studySessionIds().toSet()
        // A session must be on the path, belong to this lesson and share the lesson's courseId.
        val candidates = data.sessions.orEmpty().mapNotNull { item -> item.matchingPayload { it.id } }
            .filter { it.id in path && it.lessonId == lessonId && it.courseId == lesson.courseId }
            .associateBy { it.id }
        dao.save(
            listOf(row(account, LESSON, lesson.id, lesson)) + candidates.values.map {
                row(account, SESSION, it.id, it)
            },
        )
        // Sessions come back in path order; path ids with no matching session are left out.
        return lesson to path.mapNotNull(candidates::get)
    }

    /**
     * Returns the catalogue from the cached index unless [refresh] is set or no index is cached;
     * otherwise fetches the full catalogue, caches it, and returns it.
     */
    public suspend fun catalog(account: AccountData, refresh: Boolean): List<Course> {
        if (!refresh) {
            // The index row always sits under CatalogIndexId. A row that fails to decode counts as
            // absent and falls through to a fetch.
            cached(account, CATALOG_INDEX, listOf(CatalogIndexId))[CatalogIndexId]?.let {
                // courses reads each id from the cache and fetches any that are missing.
                return courses(account, it.courseIds)
            }
        }
        // A response without a courses list throws instead of caching an empty catalogue.
        val courses = api.data(token = account.token, course = "*")
            .courses?.mapNotNull { item -> item.matchingPayload { it.id } }
            ?: throw IOException("Missing courses in catalog response")
        val unique = courses.distinctBy { it.id }
        // Course rows and the index row are written in one transaction, so the index does not
        // appear without its courses.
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
        // Deduplicated, in response order, which is also the order stored in the index.
        return unique
    }

    /**
     * write lets a caller replace the default dao save, for example to collect rows instead of
     * storing them. fetch receives the missing ids joined with commas.
     */
    public suspend fun courses(
        account: AccountData,
        ids: List<Long>,
        refresh: Boolean = false,
        write: suspend (List<CatalogCacheEntity>) -> Unit = dao::save,
    ): List<Course> = load(account, COURSE, ids, refresh, write = write, fetch = { missing ->
        api.data(token = account.token, course = missing)
            .courses.orEmpty().mapNotNull { item -> item.matchingPayload { it.id } }
    })

    public suspend fun lessons(
        account: AccountData,
        ids: List<Long>,
        refresh: Boolean = false,
        write: suspend (List<CatalogCacheEntity>) -> Unit = dao::save,
    ): List<Lesson> = load(account, LESSON, ids, refresh, write = write, fetch = { missing ->
        api.data(token = account.token, lesson = missing)
            .lessons.orEmpty().mapNotNull { item -> item.matchingPayload { it.id } }
    })

    /**
     * Same cache-then-fetch path as courses and lessons, for sessions.
     */
    public suspend fun sessions(
        account: AccountData,
        ids: List<Long>,
        refresh: Boolean = false,
        write: suspend (List<CatalogCacheEntity>) -> Unit = dao::save,
    ): List<ContentSession> = load(
        account = account,
        type = SESSION,
        ids = ids,
        refresh = refresh,
        write = write,
        fetch = { missing ->
            api.data(token = account.token, session = missing)
                .sessions.orEmpty().mapNotNull { item -> item.matchingPayload { it.id } }
        },
    )

    suspend fun mediacasts(account: AccountData, ids: List<Long>, refresh: Boolean = false): List<Mediacast> =
        load(account, MEDIACAST, ids, refresh) { mediacastsByKey(account, it) }

    suspend fun cachedCourse(account: AccountData, id: Long): Course? = cached(account, COURSE, listOf(id))[id]

    /**
     * Missing ids are omitted, and within each chunk the order follows the rows the dao returns,
     * not the requested ids.
     */
    suspend fun cachedCourses(account: AccountData, ids: List<Long>): List<Course> =
        ids.distinct().chunked(SQLITE_IN_LIMIT).flatMap { cached(account, COURSE, it).values }

    suspend fun cachedLesson(account: AccountData, id: Long): Lesson? = cached(account, LESSON, listOf(id))[id]

    /**
     * Unlike cachedCourses, results follow the requested id order within each chunk.
     */
    suspend fun cachedLessons(account: AccountData, ids: List<Long>): List<Lesson> =
        ids.distinct().chunked(SQLITE_IN_LIMIT).flatMap { chunk ->
            cached(account, LESSON, chunk).let { rows -> chunk.mapNotNull(rows::get) }
        }

    suspend fun cachedSessions(account: AccountData, ids: List<Long>): Map<Long, ContentSession> =
        ids.distinct().chunked(SQLITE_IN_LIMIT)
            .flatMap { chunk -> cached(account, SESSION, chunk).values }
            .associateBy { it.id }

    /**
     * Answers from the cache when every session on the lesson's path is cached and usable.
     * Otherwise it fetches the lesson.
     */
    suspend fun lessonSessions(account: AccountData, lesson: Lesson): Pair<Lesson, List<ContentSession>> {
        val ids = lesson.studySessionIds()
        if (ids.isEmpty()) return lesson to emptyList()

        val cached = cachedSessions(account, ids)
            .filterValues { hasUsableSessionMetadata(it) }
        // Compared with distinct ids because cachedSessions deduplicates. One missing or unusable
        // session forces the fetch.
        if (cached.size == ids.distinct().size) {
            return lesson to ids.mapNotNull(cached::get)
        }

        // When the fetch finds no lesson, the usable cached subset is returned in path order.
        return lessonWithSessions(account, lesson.id) ?: (lesson to ids.mapNotNull(cached::get))
    }

    /**
     * A session of type ai_chat is usable only with a positive aiChatId; every other type passes.
     */
    internal fun hasUsableSessionMetadata(session: ContentSession): Boolean =
        session.type != "ai_chat" || (session.aiChatId ?: 0L) > 0L

    suspend fun savePrefetchedRows(rows: List<CatalogCacheEntity>) {
        dao.saveMissing(rows)
    }

    suspend fun cachedMediacast(account: AccountData, id: Long): Mediacast? =
        cached(account, MEDIACAST, listOf(id))[id]

    suspend fun cachedMediacasts(account: AccountData, ids: List<Long>): List<Mediacast> =
        ids.distinct().chunked(SQLITE_IN_LIMIT).flatMap { cached(account, MEDIACAST, it).values }

    /**
     * Keyed by sessionId, the same id the rows are stored under in saveDownloadedActivities.
     */
    suspend fun downloadedActivities(account: AccountData, ids: List<Long>): Map<Long, DownloadedActivity> =
        ids.distinct().chunked(SQLITE_IN_LIMIT)
            .flatMap { cached(account, DOWNLOADED_ACTIVITY, it).values }
            .associateBy { it.sessionId }

    suspend fun saveDownloadedActivities(account: AccountData, activities: List<DownloadedActivity>) {
        dao.save(activities.map { row(account, DOWNLOADED_ACTIVITY, it.sessionId, it) })
    }

    suspend fun removeDownloadedActivities(account: AccountData, ids: List<Long>) =
        remove(account, DOWNLOADED_ACTIVITY, ids)

    suspend fun questions(account: AccountData, ids: List<Long>, refresh: Boolean = false): List<ActivityQuestion> =
        load(account, QUESTION, ids, refresh, fetch = { fetchQuestions(it, account) })

    suspend fun story(account: AccountData, id: Long, refresh: Boolean = false): InteractiveStory? =
        stories(account, listOf(id), refresh).firstOrNull()

    suspend fun stories(account: AccountData, ids: List<Long>, refresh: Boolean = false): List<InteractiveStory> =
        load(account, STORY, ids, refresh, fetch = { fetchStories(it, account) })

    suspend fun tip(account: AccountData, id: Long, refresh: Boolean = false): LessonTip? =
        tips(account, listOf(id), refresh).firstOrNull()

    /**
     * requested is a comma-joined id list, so requestedId parses only for a single id: "12" gives
     * 12, "12,13" gives null.
     */
    suspend fun tips(account: AccountData, ids: List<Long>, refresh: Boolean = false): List<LessonTip> = load(account, TIP, ids, refresh) { requested ->
        val response = api.data(account.token, tip = requested)
        response.tips.orEmpty().mapNotNull { tipPayload(it, requestedId = requested.toLongOrNull()) }
    }

    /** Returns the tip under its resolved id, or null when the payload has no usable id or content. */
    private fun tipPayload(item: DataItem<LessonTip>, requestedId: Long? = null): LessonTip? {
        val payload = item.data ?: return null
        // The id comes from the item first, then the payload, then the single requested id.
        val itemId = item.id ?: payload.id ?: requestedId ?: return null
        // Dropped when the payload's own id conflicts with the resolved id, when the id is not
        // positive, or when content is null or empty. The copy carries the resolved id, and
        // updatedAt is assigned to it from the payload.
        val normalized = payload.takeIf { payload.id == null || payload.id == itemId }
            ?.takeIf { itemId > 0 && !it.content.isNullOrEmpty() }
            ?.copy(id = itemId)
            ?.apply { updatedAt = payload.updatedAt }
        return normalized
    }

    // Builds cache rows for records that carry an update stamp, and loads records from the cache,
    // fetching missing ones in chunks and writing the fetched rows back.
    // Updated-since rows are stamp guarded: a list row must not overwrite a newer
    // cached detail
    private suspend fun <T> freshRows(
        account: AccountData,
        type: Resource<T>,
        records: List<T>,
        updatedAt: (T) -> String?
    ): List<CatalogCacheEntity> {
        // Only records with a non-blank stamp are looked up, since records without one are never
        // compared.
        val ids = records.filter { updatedAt(it).orEmpty().isNotBlank() }
            .map { type.id(it) }
            .distinct()
            .chunked(SQLITE_IN_LIMIT)
        // Maps each id to the stamp of its currently cached copy.
        val incoming = ids.flatMap { cached(account, type, it).values }
            .associateBy({ type.id(it) }, updatedAt)
        return records.mapNotNull { record ->
            val id = type.id(record)
            val cachedStamp = incoming[id]
            val incomingStamp = updatedAt(record)
            // Example: cached "b" with incoming "a" is skipped. An incoming null stamp, or no
            // cached copy, always produces a row.
            if (cachedStamp != null && incomingStamp != null && incomingStamp < cachedStamp) {
                null
            } else {
                row(account, type, id, record)
            }
        }
    }

    private suspend fun <T> load(
        account: AccountData,
        type: Resource<T>,
        ids: List<Long>,
        refresh: Boolean,
        acceptCached: ((T) -> Boolean)? = null,
        write: suspend (List<CatalogCacheEntity>) -> Unit = dao::save,
        fetch: suspend (String) -> List<T>
    ): List<T> {
        val ordered = mutableListOf<T>()
        ids.distinct().chunked(SQLITE_IN_LIMIT).forEach { batch ->
            val found = if (refresh) mutableMapOf() else cached(account, type, batch, acceptCached ?: { true }).toMutableMap()
            val missing = batch.filter { it !in found }
            if (missing.isNotEmpty()) {
                // Records the response holds for ids that were not requested are discarded.
                val fetched = fetch(missing.joinToString(",")).associateBy { type.id(it) }
                    .filterKeys { it in missing }
                if (fetched.isNotEmpty()) {
                    // Only freshly fetched rows are written; cached ones are left untouched.
                    write(fetched.map { (id, item) -> row(account, type, id, item) })
                }
                found += fetched
            }
            // Output follows the order of first appearance in ids. Ids found neither in the cache
            // nor in the response are omitted.
            batch.forEach { id -> found[id]?.let(ordered::add) }
        }
        return ordered
    }

    private suspend fun <T> cached(
        account: AccountData,
        type: Resource<T>,
        ids: List<Long>,
        accept: (T) -> Boolean = { true },
    ): Map<Long, T> {
        // Decodes each row with its kind's class. A row whose payload id differs from the row id,
        // or that accept rejects, is dropped.
        return dao.get(account.uid, type.kind, ids)
            .mapNotNull { entity ->
                try {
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
        // Deletes in chunks of at most SQLITE_IN_LIMIT ids.
        ids.distinct().chunked(SQLITE_IN_LIMIT).forEach { chunk ->
            dao.remove(account.uid, type.kind, chunk)
        }
    }

    /**
     * Serialises the value to JSON under the given id, which callers take from the Resource's id
     * accessor.
     */
    private fun <T> row(
        account: AccountData,
        type: Resource<T>,
        id: Long,
        value: T,
    ): CatalogCacheEntity =
        CatalogCacheEntity(
            accountId = account.uid,
            kind = type.kind,
            id = id,
            payload = gson.toJson(value),
        )

    /**
     * Returns the payload only when its own id is positive and agrees with the item's id,
     * if the item carries one.
     */
    fun <T> DataItem<T>.matchingPayload(idOf: (T) -> Long): T? {
        // Example: item id 5 with payload id 5 keeps the payload, as does a null item id with
        // payload id 5. Item id 6 with payload id 5, or payload id 0, yields null.
        val data = this.data ?: return null
        val id = idOf(data)
        return data.takeIf { id > 0 && (this.id ?: id) == id }
    }

    /**
     * Course ids in catalogue order, stored as one row.
     */
    private data class CourseIndex(val courseIds: List<Long>)

    /**
     * Binds a cache kind string to the class Gson decodes it into and to the accessor that yields
     * each record's row id.
     */
    private data class Resource<T>(
        val kind: String,
        val payloadClass: Class<T>,
        val id: (T) -> Long,
    )

    /**
     * A request for one content part, with the stamp used for the fetch and to gate content
     * prefetch.
     */
    data class TreeRequest(
        val partId: Long,
        val updatedAt: String?,
        val includeParentCourse: Boolean,
    ) {
        /**
         * A null courseId makes fetchTree and saveTree handle the request as part-only.
         */
        val courseId: Long? = ContentPartIds.courseId(partId)
        /**
         * Content is prefetched only for course requests that carry a non-blank stamp.
         */
        val prefetchContent: Boolean =
            courseId != null && !updatedAt.isNullOrBlank()
    }

    /**
     * root is the stamp of the requested course or part, and lessons maps each selected part id to
     * its stamp.
     */
    data class TreeRevisions(
        val root: String?,
        val lessons: Map<Long, String?>,
    )

    private companion object {
        const val BATCH_SIZE = 100
        const val CATALOG_ID = 0L
        const val SESSION_CONTENT_REVISION = "opened-session-revision"
        const val TREE_UPDATED_AT = "tree-updated-at"

        /**
         * The id accessor returns 0 for every index, matching CatalogIndexId, so cached accepts
         * the single index row.
         */
        val CATALOG_INDEX = Resource("catalog-index", CourseIndex::class.java) { 0L }
        val COURSE = Resource("course", Course::class.java, Course::id)
        val LESSON = Resource("lesson", Lesson::class.java, Lesson::id)
        val SESSION = Resource("session", ContentSession::class.java, ContentSession::id)
        val MEDIACAST = Resource("mediacast", Mediacast::class.java, Mediacast::id)
        val QUESTION = Resource("question", ActivityQuestion::class.java, ActivityQuestion::id)
        val STORY = Resource("story", InteractiveStory::class.java, InteractiveStory::id)
        /**
         * A tip without an id maps to 0; such rows are never written, because tipPayload rejects
         * ids that are not positive.
         */
        val TIP = Resource("tip", LessonTip::class.java) { it.id ?: 0L }
        val DOWNLOADED_ACTIVITY =
            Resource("downloaded-activity", DownloadedActivity::class.java, DownloadedActivity::sessionId)

        /** Key of the single cached catalogue index row. */
        const val CatalogIndexId: Long = 0L

        /** Maximum number of ids per cache lookup. */
        private const val SQLITE_IN_LIMIT = 100
    }
}
