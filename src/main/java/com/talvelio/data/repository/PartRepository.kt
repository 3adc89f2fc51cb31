/*
 * Serves part data (courses, lessons and sessions) to the app by combining the Room database with
 * SessionContentRepository and a few sync and review repositories. Most public reads are cold
 * flows that run on Dispatchers.IO. A stored part is accepted only when its checksum marks it as
 * ready. Otherwise it is prepared through sessionContent according to the kind of id and then read
 * again. Page loading, the next-mediacast search and studied checks all walk the parent and
 * children id lists stored on PartEntity. User collections are read in one transaction, given
 * visit times, languages and course states, then sorted.
 */
package com.talvelio.data.repository

import androidx.room.InvalidationTracker
import androidx.room.withTransaction
import com.talvelio.R
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.KeySetListPaginationModel
import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.models.PartCommentModel
import com.talvelio.data.models.PartInfoCommentModel
import com.talvelio.data.models.PartModel
import com.talvelio.data.models.SinglePartBriefModel
import com.talvelio.data.models.StudiedStateModel
import com.talvelio.data.models.ThumbnailUrlModel
import com.talvelio.data.models.WordStatusAndTypeModel
import com.talvelio.data.models.WordStatusModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.PartDao
import com.talvelio.data.source.local.entities.CourseStateEntity
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.local.entities.UserPartEntity
import com.talvelio.data.source.remote.responses.CollectionResponse
import com.talvelio.tools.utils.DataMapper
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.accountManager.AccountManager
import io.sentry.android.core.SentryLogcatAdapter
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Fetches playable lesson content, prepares and reads catalog parts,
 * and checks whether a part has been studied.
 */
@Singleton
class PartRepository @Inject constructor(
    internal val appDatabase: AppDatabase,
    internal val accountManager: AccountManager,
    internal val sessionContent: SessionContentRepository,
    private val courseReviews: CourseReviewRepository,
    private val studySync: StudySyncRepository,
    internal val onboardingFlow: OnboardingRepository,
) {
    companion object {
        /**
         * When the computed difficulty is below 0.25, this value is stored in the difficulty field
         * in place of a string resource id.
         */
        const val NON_STANDARD_DIFFICULTY = -1
    }

    /**
     * Acts as an upsert. An existing row gets a new lastVisit and is written back through insert.
     * Without a row, a new one is inserted with this timestamp and 0 as its third field.
     */
    suspend fun updatePartLastVisit(id: Long, currentTimestampSecond: Long) {
        appDatabase.userPartDataDao().getById(id)?.let {
            it.lastVisit = currentTimestampSecond
            appDatabase.userPartDataDao().insert(it)
        } ?: run {
            appDatabase.userPartDataDao().insert(
                UserPartEntity(id, currentTimestampSecond, 0)
            )
        }
    }

    fun addPartToUserCollection(partEntity: PartEntity, updateRootLastVisit: Boolean): Flow<Unit> {
        // Nothing runs until the flow is collected; the work then moves to the IO dispatcher.
        return flow<Unit> {
            addPartToUserCollectionFlow(partEntity, this@PartRepository, updateRootLastVisit)
        }.flowOn(
            Dispatchers.IO
        )
    }

    fun getCollectionBrief(id: Long): Flow<SinglePartBriefModel> {
        return flow<SinglePartBriefModel> {
            val root = appDatabase.userCollectionDao().getUserCollection(id)
            // True only when a collection row exists and is hidden. A missing row gives false.
            val isReplaced = root?.isVisible == false
            // Only positive ids are read directly here. Others, such as negative course ids,
            // always go through catalogPart below.
            val existing = id.takeIf { it > 0 }?.let { appDatabase.partDao().getPartById(it) }
            // A stored part is reused only when its checksum equals this exact marker. Any other
            // stored part goes through catalogPart, which may prepare content and throws when the
            // part is still missing.
            val stranger = existing?.takeIf { it.checksum == "nest-lesson-overview:v1" }
                ?: catalogPart(id)
            emit(SinglePartBriefModel(stranger, isReplaced))
        }.flowOn(
            Dispatchers.IO
        )
    }

    internal suspend fun siblingSubcourses(partId: Long): List<SubcourseOption> =
        sessionContent.siblingSubcourses(partId)

    fun getParentPartList(id: Long): Flow<List<SinglePartBriefModel>> {
        return flow<List<SinglePartBriefModel>> {
            emit(
                sessionContent.parentParts(id).map {
                    // Each parent is converted with DataMapper.toEntity(null, 0), and true is
                    // passed as the brief's second argument.
                    SinglePartBriefModel(with(DataMapper) { it.toEntity(null, 0) }, true)
                }
            )
        }.flowOn(
            Dispatchers.IO
        )
    }

    fun checkAndUpdateUserCollection(partId: Long): Flow<Unit> {
        return flow<Unit> {
            // Any failure in refreshPart reaches the collector, and Unit is emitted only after a
            // refresh that does not throw.
            sessionContent.refreshPart(partId)
            emit(Unit)
        }.flowOn(
            Dispatchers.IO
        )
    }

    fun getPartItems(parentId: Long, visibility: Boolean = true): Flow<List<PartModel>> {
        // Because checkForUpdates is false, the page flow emits exactly once, so this flow emits
        // one list.
        return loadPartPage(parentId, checkForUpdates = false, visibility = visibility)
            .map { page -> page.items }
    }

    // Emits the page built from local or catalog content, then emits it again after a
    // successful refresh of the locally stored copy when online.
    internal fun loadPartPage(
        partId: Long,
        checkForUpdates: Boolean,
        visibility: Boolean = true,
    ): Flow<PartPage> = flow {
        val partDao = appDatabase.partDao()
        // Non-null only when partId maps to a course id. This decides both the cached-course path
        // and whether the course is remembered.
        val contentId = ContentPartIds.courseId(partId)
        val preparedPart = readyCatalogPart(partId)
        // A ready part wins. For a course that is not ready, the cached course is prepared locally
        // and the part is read back without a readiness check, so it may be null.
        val localPart = when {
            preparedPart != null -> preparedPart
            contentId != null && sessionContent.prepareCachedCourse(contentId) -> partDao.getPartById(partId)
            else -> null
        }
        // Session parts are never fetched from the server here, even when online.
        val shouldFetchFromServer = sessionContent.isOnline() && ContentPartIds.sessionId(partId) == null
        val cachedPart = when {
            localPart != null -> localPart
            // When offline, catalogPart prepares the content locally and throws if it still cannot
            // be found.
            !shouldFetchFromServer -> catalogPart(partId)
            else -> {
                // When online with no local copy, the part must be ready after the refresh;
                // otherwise an IOException reaches the collector before anything is emitted.
                sessionContent.refreshPart(partId)
                val refreshed = readyCatalogPart(partId)
                    ?: throw IOException("The requested content is unavailable.")
                refreshed
            }
        }
        // The page is pinned only when a stored collection row for this part is hidden.
        val pinLastVisitedPart = appDatabase.userCollectionDao().getUserCollection(partId)
            ?.let { !it.isVisible } == true

        // Only visible course parts with at least one child are remembered as courses.
        if (visibility && contentId != null && cachedPart.children.isNotEmpty()) {
            sessionContent.rememberCourse(partId)
        }

        emit(cachedPart.buildPage(pinLastVisitedPart))

        // A second page is emitted only when the first came from the local copy, the part may be
        // fetched and the caller asked for updates. A page fetched just now is already fresh.
        if (localPart != null && shouldFetchFromServer && checkForUpdates) {
            val refreshed = try {
                sessionContent.refreshPart(partId)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                SentryLogcatAdapter.w("PartRepository", "Could not refresh cached content", error)
                false
            }
            if (refreshed) {
                // The refreshed row is read without a readiness check, and nothing more is emitted
                // if it is gone.
                val refreshedPart = partDao.getPartById(partId)
                if (refreshedPart != null) emit(refreshedPart.buildPage(pinLastVisitedPart))
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Combines the part's brief with its child items, so every page needs an active account (see
     * getPartItemsFromDataBase).
     */
    private suspend fun PartEntity.buildPage(pinLastVisitedPart: Boolean) = PartPage(
        SinglePartBriefModel(this, pinLastVisitedPart),
        getPartItemsFromDataBase(this),
    )

    suspend fun getPartsFromApiAndInsertToDataBase(parentId: Long, fromRoot: Boolean) {
        // Prepares the part through catalogPart, which returns at once when a ready copy is
        // stored.
        catalogPart(parentId)
    }

    fun getContentByLessonPartId(pid: Long): Flow<LessonContentModel> = flow {
        emit(sessionContent.getPlayableContent(pid))
    }.flowOn(Dispatchers.IO)

    private suspend fun readyCatalogPart(partId: Long): PartEntity? {
        // Returns null both for a missing row and for a row that is not ready, so callers treat
        // stale rows as absent.
        val part = appDatabase.partDao().getPartById(partId) ?: return null
        // Course parts ask sessionContent whether their checksum describes a ready overview. Every
        // other part needs a checksum with the hierarchy v4 prefix.
        val hierarchyReady = if (ContentPartIds.courseId(partId) != null) {
            sessionContent.isCourseOverviewReady(part.checksum)
        } else {
            part.checksum.startsWith("nest-hierarchy:v4:")
        }
        return part.takeIf { hierarchyReady }
    }

    private suspend fun catalogPart(partId: Long, userId: String? = null): PartEntity {
        // Preparation is skipped entirely when a ready copy exists.
        readyCatalogPart(partId)?.let { return it }
        val sessionId = ContentPartIds.sessionId(partId)
        // Session ids are checked first. Any other negative id is a course whose id is its
        // negation: for example, -12 prepares course 12. Positive ids are lessons.
        when {
            sessionId != null -> sessionContent.prepareSession(sessionId, userId)
            partId < 0L -> sessionContent.prepareCourse(-partId, userId)
            else -> sessionContent.prepareLesson(partId, userId)
        }
        // Throws IllegalStateException when preparation did not store the part.
        return appDatabase.partDao()
            .getPartById(partId) ?: error("The requested content is unavailable.")
    }

    suspend fun updateDuration(pid: Long, transcriptUrl: String, seconds: Int) {
        sessionContent.updateDuration(pid, transcriptUrl, seconds)
    }


    @Synchronized
    fun getWordStatusCountParts(partsList: List<PartModel>, parentId: Long): Flow<Long> = flow {
        // Counting is delegated to WordStatusCountEmitter, invoked with this flow's collector, so
        // its emissions become this flow's values.
        WordStatusCountEmitter(partsList, this@PartRepository, parentId)(this)
    }.flowOn(Dispatchers.IO)

    fun getPartStudiedState(partsList: List<PartModel>): Flow<Long> = flow {
        // Each value emitted by emitPartStudiedStates becomes a value of this flow.
        emitPartStudiedStates(partsList, this@PartRepository)
    }.flowOn(Dispatchers.IO)


    suspend fun isPartStudied(part: PartEntity): Boolean {
        // Positive ids and session ids are treated as leaves. They count as studied when the
        // rounded listen count is at least 1, which means countTime of at least 0.95. Without an
        // account the answer is false.
        if (part.pid > 0 || ContentPartIds.sessionId(part.pid) != null) {
            val account = accountManager.getAccount() ?: return false
            val entity = appDatabase.partStudiesDao().getByPartId(part.pid, account.did)
            return getRoundListenTime(entity?.countTime ?: 0.0) >= 1
        }
        // A container counts as studied only when every child is studied. With no children, or any
        // child missing from the database, it does not.
        if (part.children.isEmpty()) return false
        for (childId in part.children) {
            val child = appDatabase.partDao().getPartById(childId)
            if (child == null || !isPartStudied(child))
                return false

        }
        return true
    }

    private suspend fun getPartItemsFromDataBase(parent: PartEntity): List<PartModel> {
        val partDatabase = appDatabase.partDao()
        val parentId = parent.pid.also { ZLog.i("parentId=>" + it, tag = "ffsdn") }
        // Throws IllegalStateException when no account is signed in, so page loading fails in that
        // case.
        val account = checkNotNull(accountManager.getAccount())
        val deviceId = account.did
        val allParts = partDatabase.getPartsByParentIdForDevice(parentId, deviceId).let {
            // For an offline course overview, only the parts listed in the parent's children are
            // kept.
            if (parent.checksum == "nest-course-overview:offline") {
                val childSet = parent.children.toSet()
                it.filter { part -> part.pid in childSet }
            } else it
        }

        // Load the cached lesson counts of every course that has no overview of its own.
        val courseLessonCounts = sessionContent.cachedCourseLessonCounts(
            account = account,
            courseIds = allParts.mapNotNull {
                // Only courses whose checksum shows no overview of their own are looked up.
                ContentPartIds.courseId(it.pid)?.takeIf { _ -> !ContentPartIds.hasCourseOverview(it.checksum) }
            },
        )

        // Load the passed times of every session part in chunks of 900 ids.
        val studyProgressDao = appDatabase.studyProgressDao()
        // If two rows share a session id, the later one's passed times win in associate.
        val passedTimesBySession = allParts
            .mapNotNull { ContentPartIds.sessionId(it.pid) }
            .chunked(900)
            .flatMap { sessionIds ->
                studyProgressDao.getSessions(account.uid, sessionIds)
            }
            .associate { it.sessionId to it.passedTimes }

        allParts
            .forEach {
                // A course counts its cached lessons plus its children with negative ids.
                val lessonCount = ContentPartIds.courseId(it.pid)
                    ?.let(courseLessonCounts::get)
                // Only courses found in the cached counts get a state model. For example, 8 cached
                // lessons and children [-3, -4, 17] give totalLessonsCount 10.
                if (lessonCount != null) {
                    it.stateModel = StudiedStateModel(
                        totalLessonsCount = lessonCount + it.children.count { child -> child < 0 },
                        childTypeName = it.childTypeName.fa
                    )
                }

                // A negative or infinite listen time is reset on the entity.
                // setInfiniteTimesToZero is called on the studies table once for each such part.
                if (it.listenCountTime < 0 || it.listenCountTime == Double.POSITIVE_INFINITY) {
                    it.listenCountTime = 0.0
                    appDatabase.partStudiesDao().setInfiniteTimesToZero()
                }
                it.listenCountTimeRounded = getRoundListenTime(it.listenCountTime)

                val sessionId = ContentPartIds.sessionId(it.pid)
                if (sessionId != null) {
                    val sessionReadCount = passedTimesBySession[sessionId] ?: 0
                    // The larger of the stored passed times and the rounded listen count is shown.
                    // For example, passed 2 and rounded 3 give 3.
                    it.sessionReadCount = if (sessionReadCount > it.listenCountTimeRounded) {
                        sessionReadCount
                    } else it.listenCountTimeRounded
                }
            }
        // Returns the same entities that were loaded, now carrying the derived fields set above.
        return allParts
    }

    internal fun getWordStatusCount(
        wordStatuses: Map<Long, WordStatusAndTypeModel>,
        wordIds: List<Long>,
        ignoreKnownOrGraduatedPhrases: Boolean = true
    ): WordStatusModel {
        // Duplicate ids count once. The total starts at the distinct count, and ids with no status
        // or a negative delay stay in the total only.
        val words = wordIds.distinct()

        val wordStatus = WordStatusModel(words.size, 0, 0)

        words.forEach { wordId ->
            val wordStatusModel = wordStatuses[wordId]

            if (wordStatusModel != null && wordStatusModel.delay >= 0) {

                // For example, for ids [1, 1, 2, 3] where 1 is learning, 2 is ignored and 3 has no
                // status, the result is total 2, learning 1 and known 0.
                if (wordStatusModel.isIgnored()) wordStatus.decrementTotal()

                else if (wordStatusModel.isLearning() || wordStatusModel.isIgnored()) {
                    wordStatus.incrementLearning()

                } else if (wordStatusModel.isKnownOrGraduated()) {
                    // Known or graduated phrases leave the total when ignored, as ignored words do.
                    if (ignoreKnownOrGraduatedPhrases && !wordStatusModel.isWordOrPhrasalVerb()) wordStatus.decrementTotal()
                    else wordStatus.incrementKnownOrGraduate()
                }
            }
        }
        return wordStatus
    }

    fun getCollectionDifficultyAndStatus(wordIds: List<Long>): Flow<WordStatusModel> {
        return flow {
            val userWordDao = appDatabase.userWordDao()
            val statusData = userWordDao.getWordStatusTypeModel(wordIds).associateBy { it.id }
            val wordStatusModel = getWordStatusCount(statusData, wordIds)
            // The known share of the rated words. The coercions keep both divisors at least 1, so
            // an empty list gives 0 rather than a division by zero.
            val knownRatio = wordStatusModel.knownOrGraduateCount.toFloat() / (wordStatusModel.knownOrGraduateCount + wordStatusModel.learningCount).coerceAtLeast(1)
            // Capped at 1. For example, known 6, learning 2 and total 10 give ratio 0.75 and rate
            // min(1, 20 / 10) = 1, so difficulty 0.75 maps to difficultyLevel2.
            val repeatRate = ((wordStatusModel.knownOrGraduateCount + wordStatusModel.learningCount) * 2.5f / wordStatusModel.totalCount.coerceAtLeast(1).toFloat()).coerceAtMost(1f)

            val difficulty = knownRatio * repeatRate

            val difficultyText = when {
                difficulty < 0.25f -> NON_STANDARD_DIFFICULTY
                difficulty < 0.55f -> R.string.difficultyLevel1
                difficulty < 0.85f -> R.string.difficultyLevel2
                difficulty < 0.95f -> R.string.difficultyLevel3
                else -> R.string.difficultyLevel4
            }
            wordStatusModel.difficulty = difficultyText
            emit(wordStatusModel)
        }.flowOn(Dispatchers.IO)
    }

    internal suspend fun getNextMediacast(part: PartEntity, accountId: String): PartEntity? {
        // Returns null when the given account is not the signed-in one, the part has no stored
        // parent, or the parent does not list the part.
        if (accountManager.getAccount()?.uid != accountId) return null
        val partDao = appDatabase.partDao()

        val parent = partDao.getPartById(part.parentId ?: return null) ?: return null
        val currentPidIndex = parent.children.indexOf(part.pid)
        if (currentPidIndex < 0) return null
        val next = parent.children.drop(currentPidIndex + 1)

        // Later siblings are tried first, in the parent's child order.
        getNextMediacastFirstPlayable(accountId, partDao, next)?.let { return it }

        val courseIds = part.parents
            .filter { ContentPartIds.courseId(it) != null }
            .distinct()
        val courseIdsSet = courseIds.toSet()
        // When online, course parts in the walk go through catalogPart, which may prepare them.
        // When offline, only stored rows are read.
        val isOnline = sessionContent.isOnline()

        for (courseId in courseIds) {
            // The visited set starts empty for each course, so a part may be walked again under a
            // later course.
            val allCourseParts = mutableSetOf<Long>()
            // Set by the search when it runs out of parts, which ends the lookup
            val windowExhausted = Ref.BooleanRef()
            val next = getNextMediacastFindNext(allCourseParts, windowExhausted, courseIdsSet, isOnline, this, accountId, partDao, parent, courseId)
            if (next != null) return next
            // This is true when the walk reached the current part and found nothing playable after
            // it. In that case enclosing courses are not searched further.
            if (windowExhausted.element) return null
        }

        return null
    }

    private suspend fun getNextMediacastFirstPlayable(accountId: String, partDao: PartDao, pIds: List<Long>): PartEntity? {
        // Ids are queried in chunks of 900. Results are then put back in the order of pIds, and
        // ids without a row are dropped.
        val partMap = pIds.chunked(900).flatMap { partDao.getPartsByIds(it) }.associateBy { it.pid }
        val parts = pIds.mapNotNull { partMap[it] }
        val sessionStats = parts
                .filter { ContentPartIds.sessionId(it.pid) != null && it.typeName.en == "mediacast" }

        return sessionContent.firstPlayableMediacast(sessionStats, accountId)
    }

    // Walks the children of the part with the given pid, depth first. Once the current part has
    // been passed, it returns the first playable part found after it. Course parts are entered
    // recursively and every visited id is recorded so that no part is handled twice.
    private suspend fun getNextMediacastFindNext(
        visited: MutableSet<Long>,
        foundCurrent: Ref.BooleanRef,
        ancestors: Set<Long>,
        useCatalog: Boolean,
        repository: PartRepository,
        accountId: String,
        dao: PartDao,
        current: PartEntity,
        pid: Long
    ): PartEntity? {
        // An already visited id ends this branch. Before the current part is found, only ids in
        // ancestors (the part's enclosing courses) are entered.
        if (!visited.add(pid) || !(foundCurrent.element || ancestors.contains(pid))) return null

        // A null part, for example one missing from the database when offline, is treated as
        // having no children.
        val part = if (useCatalog) repository.catalogPart(pid, accountId) else dao.getPartById(pid)

        for (childId in part?.children ?: emptyList()) {
            // The current part itself is skipped. Only siblings that follow it in child order can
            // be returned.
            if (childId == current.pid) {
                foundCurrent.element = true
                continue
            }
            // Nested courses are searched recursively whether or not the current part has been
            // found yet. The first non-null result ends the whole walk.
            if (ContentPartIds.courseId(childId) != null) {
                val result = getNextMediacastFindNext(
                    visited,
                    foundCurrent,
                    ancestors,
                    useCatalog,
                    repository,
                    accountId,
                    dao,
                    current,
                    childId
                )
                if (result != null) return result
                continue
            }
            // After the current part, each positive id is handled once. A stored child with no
            // children is skipped. Otherwise the children of its prepared or stored copy are
            // searched for a playable mediacast.
            if (foundCurrent.element && childId > 0L && visited.add(childId)) {
                val child = dao.getPartById(childId)
                if (child?.children?.isEmpty() == true) continue

                val target = if (useCatalog) repository.catalogPart(childId, accountId) else child
                val result = getNextMediacastFirstPlayable(
                    accountId,
                    dao,
                    target?.children ?: emptyList()
                )
                if (result != null) return result
            }
        }
        return null
    }

    /**
     * The lessons under parentId (itself when it is a lesson), depth first in child order.
     */
    suspend fun getEmbeddedLessonParts(
        parentId: Long,
        embeddedLessonParts: ArrayList<PartEntity> = ArrayList()
    ): List<PartEntity> {
        // A missing id adds nothing. All recursive calls append to the same list, so it is filled
        // depth first in child order.
        val parentPart = appDatabase.partDao().getPartById(parentId) ?: return embeddedLessonParts
        if (parentPart.isLesson()) {
            embeddedLessonParts.add(parentPart)
        } else {
            parentPart.children.forEach {
                getEmbeddedLessonParts(it, embeddedLessonParts)
            }
        }
        return embeddedLessonParts
    }

    suspend fun getLessonContents(parts: List<PartEntity>): List<LessonContentModel> {
        val contents = mutableListOf<LessonContentModel>()
        parts.forEach { part ->
            val videoEntity = appDatabase.partDao().getVideoByPartId(part.pid)
            val audioEntity = appDatabase.partDao().getAudioByPartId(part.pid)
            contents.add(LessonContentModel(videoEntity, audioEntity, part))
        }
        return contents
    }

    internal suspend fun <T> withDownloadFiles(
        partId: Long,
        saveActivities: Boolean,
        useFiles: suspend (PartDownloads) -> T,
    ): T = sessionContent.withDownloadFiles(partId, saveActivities, useFiles)

    internal suspend fun removeDownloadedActivities(ids: List<Long>) {
        sessionContent.removeDownloadedActivities(ids)
    }

    fun updateCollectionVisibility(partId: Long, status: Boolean): Flow<Unit> = flow {
        val uid = accountManager.getAccount()?.uid
        // Only course ids within the Int range are synced
        val courseId = ContentPartIds.courseId(partId)?.takeIf { it <= Int.MAX_VALUE }
        if (uid != null && courseId != null) {
            studySync.setCourseVisibility(uid, courseId, status)
        }
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    internal suspend fun isCourseBookmarked(partId: Long): Boolean {
        val uid = accountManager.getAccount()?.uid ?: return false
        val courseId = ContentPartIds.courseId(partId) ?: return false
        // False when there is no account, the id is not a course, or no course state row exists.
        return appDatabase.studyProgressDao().getCourse(uid, courseId)?.effectiveBookmark == true
    }

    internal suspend fun setCourseBookmark(partId: Long, bookmarked: Boolean) {
        val uid = accountManager.getAccount()?.uid ?: return
        val courseId = ContentPartIds.courseId(partId) ?: return
        // Returns silently when there is no account or the part is not a course.
        studySync.setCourseBookmark(uid, courseId, bookmarked)
    }

    fun observeCurrentCoursePartId(): Flow<Long?> =
        appDatabase.studyProgressDao()
            .observeCurrentCourseId("nest-current-course-id")
            .let { CurrentCoursePartIdFlow(it) }
            .distinctUntilChanged()

    internal fun observeCurrentCourseResume(
        partId: Long,
        account: AccountSession.ActiveAccount,
    ): Flow<CourseResume?> {
        // Whenever any of these tables changes, CourseResumeFlow recomputes the resume state, and
        // unchanged results are not emitted again.
        return appDatabase.invalidationTracker
            .createFlow(
                "CourseStateEntity",
                "SessionCompletionEntity",
                "LessonCompletionEntity",
                "PartEntity",
            )
            .let { CourseResumeFlow(it, this, partId, account) }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
    }

    internal fun observeCourseReviewEligibility(coursePartId: Long): Flow<Boolean> {
        // Eligibility is recomputed when parts or session completions change, and repeated values
        // are dropped.
        return appDatabase.invalidationTracker
            .createFlow(
                "PartEntity",
                "SessionCompletionEntity",
            )
            .let { CourseReviewEligibilityFlow(it, this, coursePartId) }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
    }

    /** The collections the server lists under [category], grouped in layouts. */
    fun getCollection(category: String): Flow<CollectionResponse> = flow {
        // withAccount supplies the account whose token authorizes the collections request.
        emit(sessionContent.accountSession.withAccount { sessionContent.api.collections(it.token, category) })
    }.flowOn(Dispatchers.IO)

    fun getUserCollections(): Flow<List<UserCollectionEntity>> = flow {
        coroutineScope {
            // The emitter gets this repository, the flow collector and a coroutine scope that ends
            // with the flow.
            UserCollectionsEmitter(this@PartRepository, this@flow)(this)
        }
    }.flowOn(Dispatchers.IO)

    internal suspend fun readUserCollections(
        fallback: UserCollectionEntity?,
    ): List<UserCollectionEntity> = appDatabase.withTransaction {
        val studyProgressDao = appDatabase.studyProgressDao()
        val currentCourseId = studyProgressDao.getCurrentCourseId("nest-current-course-id")
        val currentPid = when {
            // A positive current course id becomes its negative part id, for example 42 becomes
            // -42. Otherwise the fallback's pid, if any, is treated as current.
            currentCourseId > 0L -> -currentCourseId
            else -> fallback?.pid
        }
        val userCollectionDao = appDatabase.userCollectionDao()
        val list = userCollectionDao.getAllUserCollections().filter { collection ->
            // Skip collections whose title is blank in both languages.
            collection.title.en.isNotBlank() || collection.title.fa.isNotBlank()
        }.toMutableList()
        // The fallback is added only when it is the current part and the list does not already
        // hold it. A copy is added rather than the caller's instance.
        if (
            fallback != null &&
            currentPid != null &&
            fallback.pid == currentPid &&
            list.none { it.pid == fallback.pid }
        ) {
            val persisted = userCollectionDao.getUserCollection(fallback.pid)
            // A stored but hidden collection is not added back.
            if (persisted == null || persisted.isVisible) {
                list += fallback.copy()
            }
        }
        val account = accountManager.getAccount()
        val courseIds = list.mapNotNull { ContentPartIds.courseId(it.pid) }
        // Without an account, languages and course states are empty maps.
        val languages = account?.let { sessionContent.cachedCourseLanguages(it, courseIds) }
            ?: emptyMap()

        // SQLite limits the number of bound variables, so ids are queried in chunks of 900.
        fun collectionChunks(): List<List<Long>> = list.map { it.pid }.chunked(900)

        val courseStates = account?.uid?.let { uid ->
            val loaded = mutableListOf<CourseStateEntity>()
            courseIds.chunked(900).forEach { loaded += studyProgressDao.getCourses(uid, it) }
            loaded.associateBy { it.courseId }
        } ?: emptyMap()
        val userPartDao = appDatabase.userPartDataDao()
        val legacyByPid = mutableMapOf<Long, UserPartEntity>()
        collectionChunks().forEach { chunk ->
            userPartDao.getByIds(chunk).forEach { legacyByPid[it.pid] = it }
        }
        list.forEach { collection ->
            val courseId = ContentPartIds.courseId(collection.pid)
            val legacy = legacyByPid[collection.pid]
            // Prefer the last visit stored with the part; values at or below 3,000,000,000
            // are in seconds and get converted to milliseconds. Without one, the course's
            // last study time is used.
            val visited = legacy?.lastVisit?.takeIf { it > 0L }
                ?.let { if (it <= 3000000000L) it * 1000 else it }
                ?: courseId?.let { resolvedId -> courseStates[resolvedId]?.lastStudyAt ?: 0L } ?: 0L
            // For example, a stored lastVisit of 1,600,000,000 becomes 1,600,000,000,000. With no
            // row, or a stored 0, the course's lastStudyAt is used, and 0 when that is missing
            // too.
            collection.lastVisit = visited
            collection.isCurrent = currentPid != null && collection.pid == currentPid
            collection.language = courseId?.let { resolvedId -> languages[resolvedId] }
        }
        val userOrder = account?.uid?.let { onboardingFlow.courseOrder(it) }
        // Course order holds course ids; collection pids are their negatives.
        val ordinarySectionByPid = (userOrder ?: emptyList()).withIndex()
            .associate { (index, courseId) -> -courseId to index }
        // A trailing entity with pid Long.MIN_VALUE marks the end of the list.
        list.sortedWith(
            compareByDescending<UserCollectionEntity> { it.lastVisit }
                .thenByDescending { it.isCurrent }
                .thenBy { row -> ordinarySectionByPid[row.pid] ?: Int.MAX_VALUE }
        ) + UserCollectionEntity(
            Long.MIN_VALUE,
            ThumbnailUrlModel("", "", ""),
            DualLanguageTextModel("", ""),
        )
    }

    suspend fun updateLastVisit(part: PartEntity) {
        // Stores whole seconds, which readUserCollections later converts to milliseconds.
        updatePartLastVisit(part.pid, System.currentTimeMillis() / 1000)
    }

    suspend fun getPartComments(pid: Long, nextPageKey: String, countPerPage: Int): KeySetListPaginationModel<PartInfoCommentModel> {
        return courseReviews.getComments(pid, nextPageKey, countPerPage)
    }

    fun getPreviewPartComments(pid: Long, nextPageKey: String, countPerPage: Int): Flow<PartCommentModel> {
        return flow {
            // Only pid and countPerPage are passed to the preview request.
            emit(courseReviews.getPreview(pid, countPerPage))
        }.flowOn(Dispatchers.IO)
    }

    fun getPartById(id: Long): Flow<PartEntity> {
        return flow {
            // When no row exists, the flow completes without emitting.
            appDatabase.partDao().getPartById(id)?.let { emit(it) }
        }.flowOn(Dispatchers.IO)
    }

    // Rounds down, except when the fractional part is at least 0.95, then rounds up
    private fun getRoundListenTime(listenTime: Double): Int {
        val whole = listenTime.toInt()
        // For example, 0.97 gives 1, 1.5 gives 1 and 0.2 gives 0.
        return if ((listenTime - whole) * 100.0 >= 95.0) whole + 1 else whole
    }

}
