/*
 * Keeps lesson parts and their parent collections in the local Room database (appDatabase) in step
 * with the server (retrofitService, cast to PartEndpoints), and exposes most results as flows that
 * run on Dispatchers.IO. Sync works like this: a parts list is requested with the stored checksum,
 * and a non-empty reply goes to updatePartsAndTextFiles. That method deletes the stored lesson
 * parts, inserts the new list in one transaction, and afterwards queues text files whose version
 * rose on downloadManager. Reads go through getPartItemsFromDataBase, which adds media flags,
 * listen totals and visit data to each stored entity.
 */
package com.talvelio.tools.di.repositoryManager

import androidx.room.withTransaction
import com.talvelio.R
import com.talvelio.data.entities.AudioContentEntity
import com.talvelio.data.entities.PartEntity
import com.talvelio.data.entities.UserCollectionEntity
import com.talvelio.data.entities.UserPartEntity
import com.talvelio.data.entities.VideoContentEntity
import com.talvelio.data.models.DownloadRequestItemModel
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.KeySetListPaginationModel
import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.models.PartCommentModel
import com.talvelio.data.models.PartInfoCommentModel
import com.talvelio.data.models.SinglePartBriefModel
import com.talvelio.data.models.ThumbnailUrlModel
import com.talvelio.data.models.WordStatusModel
import com.talvelio.data.requests.RatingRequest
import com.talvelio.data.requests.TopicRequest
import com.talvelio.data.source.remote.responses.CollectionResponse
import com.talvelio.data.responses.PartsListResponseItem
import com.talvelio.data.responses.TopicResponse
import com.talvelio.data.responses.TotalRatingResponse
import com.talvelio.data.responses.toModel
import com.talvelio.service.downloader.PartDownloadRequest
import com.talvelio.tools.base.BaseRepository
import com.talvelio.tools.di.accountManager.AccountManager
import com.talvelio.tools.di.networkManeger.endpoints.categorized.PartEndpoints
import com.talvelio.tools.utils.DataMapper
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Works only through the shared appDatabase, retrofitService and downloadManager plus the two
 * injected helpers; fileUtil resolves and deletes local text files and accountManager is read
 * while listing parts.
 */
class PartRepository constructor(
    private val fileUtil: FileUtil,
    private val accountManager: AccountManager
) : BaseRepository() {
    /**
     * Upserts the visit row. An existing row keeps its playerPos and only lastVisit changes. A
     * missing row is created with playerPos 0.
     */
    suspend fun updatePartLastVisit(id: Long, currentTimestampSecond: Long) {
        appDatabase.userPartDataDao().getById(id)?.let { oldItem ->
            oldItem.lastVisit = currentTimestampSecond
            appDatabase.userPartDataDao().insert(
                oldItem
            )
        } ?: appDatabase.userPartDataDao().insert(
            UserPartEntity(
                pid = id,
                lastVisit = currentTimestampSecond,
                playerPos = 0L
            )
        )
    }

    /**
     * Delegates to addPartToUserCollectionFlow, passing this repository, and moves its work onto
     * the IO dispatcher.
     */
    fun addPartToUserCollection(partEntity: PartEntity, updateRootLastVisit: Boolean) =
        addPartToUserCollectionFlow(partEntity, this, updateRootLastVisit)
            .flowOn(Dispatchers.IO)

    /**
     * Emits a brief for a part. When the part is not stored locally, it is fetched from the server
     * without children and mapped with no parent and index 0. The flag is then true.
     */
    fun getCollectionBrief(id: Long) = flow {
        // first() throws if the server returns an empty list, and the exception reaches the
        // collector.
        val partEntity = appDatabase.partDao().getPartById(id)?:run{
            val partInfo =
                (retrofitService as PartEndpoints).getPartWithoutChildren(id.toString()).first()
            val root = DataMapper.toEntity(partInfo, null, 0)
            emit(SinglePartBriefModel(root, true))
            return@flow
        }
        val collectionEntity  = appDatabase.userCollectionDao().getUserCollection(id)
        // For a stored part, the flag is true only when a collection row exists and is hidden. A
        // missing row gives false.
        emit(SinglePartBriefModel(partEntity, collectionEntity?.isVisible==false))
    }.flowOn(Dispatchers.IO)

    /**
     * Sends the stored checksum with the request, so the server reply decides whether anything
     * changes. An empty list leaves the database untouched, and Unit is emitted either way.
     */
    fun checkAndUpdateUserCollection(partId: Long) = flow {
        val part = appDatabase.partDao().getPartById(partId)

        val latestParts = (retrofitService as PartEndpoints).partsListRequest(partId.toString(), part?.checksum.toString())
        if (latestParts.isNotEmpty()) {
            updatePartsAndTextFiles(partId, latestParts)
        }

        emit(Unit)
    }.flowOn(Dispatchers.IO)

    /**
     * Replaces the stored subtree under partId with latestParts. It then re-downloads the text
     * files whose server version is newer than the stored one.
     */
    private suspend fun updatePartsAndTextFiles(
        partId: Long,
        latestParts: List<PartsListResponseItem>
    ) {
        // Filled inside the transaction but read only after it commits, so file deletion and
        // queueing stay outside the database transaction.
        val downloadTextFiles = mutableMapOf<Long, String>()
        appDatabase.withTransaction {

            // Collected before deletion, because both the old versions and the rows to delete come
            // from this list.
            val embeddedLPartAsFlatList = getEmbeddedLessonParts(partId)
            val userPartsVer = embeddedLPartAsFlatList
                .associate { it.pid to it.version }

            // Parts without a text path can never need a text download, so they are dropped here.
            val newParts = latestParts
                .filter { !it.textPath.isNullOrEmpty() }
                .associate { it.pid to Pair(it.version, it.textPath) }

            // Example: stored version 2 and server version 3 queue the file. A part not stored
            // locally counts as version 0, so any positive server version queues it. A null server
            // version counts as 0 and never does.
            newParts.forEach { (pid, verPath) ->
                if ((userPartsVer[pid] ?: 0) < (verPath.first ?: 0)) {
                    // The filter above removed null and empty paths, so the path is present here.
                    downloadTextFiles[pid] = verPath.second!!
                }
            }
            // Only the lesson parts gathered above are deleted. Non-lesson ancestors stay and are
            // written again by insertPart below.
            deleteCourseWithChildren(embeddedLPartAsFlatList)

            // Update data
            latestParts.forEach { latestPart ->
                val entity = DataMapper.toEntity(latestPart, latestPart.parents.lastOrNull(), latestPart.indexInParent)
                // Only the root matching partId gets a collection row. Its visibility is copied
                // from the existing row and is false when none exists.
                if (latestPart.isRootParent && latestPart.pid == partId) {
                    val localPart = appDatabase.userCollectionDao().getUserCollection(partId)
                    val collection = DataMapper.toUserCollectionEntity(entity)
                    collection.isVisible = localPart?.isVisible == true
                    appDatabase.userCollectionDao().insert(collection)
                }
                // A video row is written only when the server item carries video, and the same
                // holds for audio below.
                latestPart.video?.let {
                    appDatabase.partDao()
                        .insertVideo(VideoContentEntity(latestPart.pid, it.size, it.mediaPath))
                }
                latestPart.audio?.let {
                    appDatabase.partDao()
                        .insertAudio(AudioContentEntity(latestPart.pid, it.size, it.mediaPath))
                }

                appDatabase.partDao().insertPart(entity)
            }
            ZLog.i("end transaction", tag = "ffsdn35234r")
        }
        // A queued file is acted on only if a local copy exists. The stale file is deleted first,
        // then a low-priority text download for the new path is queued.
        for ((pid, verPath) in downloadTextFiles) {
            // only text files that already exist locally are replaced and downloaded again
            fileUtil.getTextPathIfContentExists(pid)
                ?.let {
                    File(it).delete()
                    downloadManager.addDownloadToQueue(
                        DownloadRequestItemModel(
                            PartDownloadRequest(
                                verPath,
                                fileUtil.getContentPath(pid, verPath),
                                pid,
                                100L,
                                FileUtil.FileType.TEXT
                            ),
                            isHighPriorityRequest = false,
                        )
                    )
                }
        }
    }

    /**
     * Emits the stored children of parentId. If the parent is not stored, the whole tree is
     * fetched from the root and inserted first. Errors in that branch are not caught and reach the
     * collector.
     */
    fun getPartItems(parentId: Long, visibility: Boolean = true) =
        flow {
            val part = appDatabase.partDao().getPartById(parentId)
            if (part==null) {
                ZLog.i("get parts from API...", tag = "ffsdn090")
                getPartsFromApiAndInsertToDataBase(parentId,true)
                emit(getPartItemsFromDataBase(parentId))
            } else {
                // Opening a root with visibility true marks its collection as visible.
                if (part.isRootParent && visibility)
                    appDatabase.userCollectionDao().updateVisibleCollection(part.pid, true)
                ZLog.i("get parts from DataBase..." + part.pid, tag = "ffsdn090")
                // Only a root part is checked against the server. Any exception is swallowed, so
                // the stored parts are still emitted when offline.
                try {
                    if (part.isRootParent)
                        (retrofitService as PartEndpoints).partsListRequest(parentId.toString(), part.checksum).let { newestParts ->
                            if (newestParts.isNotEmpty()) {
                                // for new parts
                                updatePartsAndTextFiles(parentId, newestParts)
                            }
                        }
                } catch (e: Exception) {
                    // on failure the locally stored parts are used
                }
                val parts = getPartItemsFromDataBase(parentId)
                ZLog.i(" ${parts.size} parts get from database with Status Count", tag = "ffsdn090")
                emit(parts)
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Requests with no checksum, so the full list is returned, then inserts every part in one
     * transaction.
     */
    suspend fun getPartsFromApiAndInsertToDataBase(parentId: Long , fromRoot: Boolean){
        val partList = ArrayList<PartEntity>()
        val partsFromAPI =
            (retrofitService as PartEndpoints).partsListRequest(parentId.toString(),
                null,
                fromRoot)
        var parent  : PartEntity? = null
        ZLog.i("received ${partsFromAPI.size} parts from API...", tag = "ffsdn090")
        appDatabase.withTransaction {

            partsFromAPI.forEach { part ->
                val newPartEntity =
                    DataMapper.toEntity(part, parentPart = part.parents.lastOrNull(), indexInParent =  part.indexInParent)
                if (part.isRootParent) {
                    parent = newPartEntity
                }
                partList.add(newPartEntity)
            }
            // Only the root whose pid equals parentId gets a collection row. Unlike
            // updatePartsAndTextFiles, this does not carry over any earlier visibility.
            partList.forEach {
                if (it.isRootParent && it.pid == parentId) {
                    insertRootPartToUserCollection(it)
                }
                appDatabase.partDao().insertPart(it)
            }
        }
        ZLog.i("parent = " + partList.firstOrNull { it.isRootParent }?.title?.fa, tag = "ffsdn090")
        ZLog.i(" ${partList.size} parts inserted to DataBase without word status count ", tag = "ffsdn090")
    }

    /**
     * Reads from the server only and stores nothing. first() throws on an empty reply, and the
     * entity is always mapped with index 0.
     */
    fun getContentByLessonPartId(pid: Long): Flow<LessonContentModel> = flow {
        val partInfo =
            (retrofitService as PartEndpoints).partsListRequest(pid.toString()).first()

        val mediaItem = partInfo.audio?.let { AudioContentEntity(partInfo.pid,it.size,it.mediaPath) }
        val mediaVideo = partInfo.video?.let { VideoContentEntity(partInfo.pid,it.size,it.mediaPath) }

        ZLog.i("~!~! => " + partInfo, tag = "ffsdn101")
        val root = DataMapper.toEntity(
            partInfo,
            parentPart = partInfo.parents.lastOrNull(),
            indexInParent =  0
        )
        emit(LessonContentModel(mediaVideo, mediaItem, root))
    }.flowOn(Dispatchers.IO)

    /**
     * The lock covers only building the flow. The work runs later, when the flow is collected on
     * IO.
     */
    @Synchronized
    fun getWordStatusCountParts(partsList: List<PartEntity>) =
        getWordStatusCountPartsFlow(partsList, this)
            .flowOn(Dispatchers.IO)

    fun getPartStudiedState(partsList: List<PartEntity>) =
        getPartStudiedStateFlow(partsList, this)
            .flowOn(Dispatchers.IO)

    /**
     * A lesson counts as studied once its rounded listen count reaches 1, so a sum of 0.97 already
     * qualifies. Other parts recurse through their children.
     */
    suspend fun isPartStudied(part: PartEntity): Boolean {
        if (part.isLesson) {
            val sumListenTime = appDatabase.partStudiesDao().getSumListenTimeCount(part.pid) ?: 0.0
            return getRoundListenTime(sumListenTime) >= 1
        }
        // a non-lesson part is studied only when all of its stored children are studied
        part.children.forEach { childId ->
            val child = appDatabase.partDao().getPartById(childId)
            // Children missing from the database are skipped, so a part with no stored children
            // counts as studied.
            if (child != null && !isPartStudied(child)) {
                return false
            }
        }
        return true
    }

    /**
     * Builds each child entity of parentId with its media flag, listen totals and last-visit data
     * taken from separate tables.
     */
    private suspend fun getPartItemsFromDataBase(parentId: Long): MutableList<PartEntity> {
        val partList = mutableListOf<PartEntity>()
        val dataSource = appDatabase.partDao()
        ZLog.i("parentId=>"+parentId, tag = "ffsdn")
        val did = accountManager.account?.did
        dataSource.getPartsByParentId(parentId).forEach { partEntity ->
            val pid = partEntity.pid
            val hasVideo = dataSource.hasVideoByPartId(pid)
            // The audio lookup runs only when no video row exists.
            partEntity.hasMedia = hasVideo || dataSource.hasAudioByPartId(pid)
            val lastVisitEntity = appDatabase.userPartDataDao().getById(pid)
            var sumListenTime =
                appDatabase.partStudiesDao().getSumListenTimeCount(pid)?:0.0
            // A negative or infinite sum calls the DAO reset, and this part is treated as never
            // listened to.
            if(sumListenTime<0 ||sumListenTime == Double.POSITIVE_INFINITY) {
                appDatabase.partStudiesDao().setInfiniteTimesToZero()
                sumListenTime=0.0
            }
            // Without a visit row, only lastVisitSecond is set, to 0; the listen fields and player
            // position keep their mapped values.
            if (lastVisitEntity == null) {
                partEntity.lastVisitSecond = 0L
            } else {
                val roundedSum = getRoundListenTime(sumListenTime)
                ZLog.i("${partEntity.title.fa} - sumListenTime=>$sumListenTime,listenCountTimeRounded=$roundedSum", tag = "#####ef4fds0")
                partEntity.listenCountTime = sumListenTime
                partEntity.listenCountTimeRounded = roundedSum
                partEntity.lastVisitSecond = lastVisitEntity.lastVisit
                partEntity.playerPositionMillis = lastVisitEntity.playerPos
            }
            partList.add(partEntity)
        }
        return partList
    }

    /**
     * Difficulty is the share of known words among studied ones, scaled down when few words are
     * studied. Example: 30 known, 10 learning and 100 total give a ratio of 0.75, a scale of
     * min(40*2.5/100, 1) = 1, and level 2. With 400 total the scale becomes 0.25 and the ratio
     * 0.1875, which gives NON_STANDARD_DIFFICULTY.
     */
    fun getCollectionDifficultyAndStatus(wordIds: List<Long> ) = flow {
        val wordsStatusInCollection = getWordStatusCountByIds(wordIds)

        val knownCounts =
            wordsStatusInCollection.knownOrGraduateCount + wordsStatusInCollection.learningCount
        // coerceAtLeast(1) keeps both divisions finite. An empty word list gives a ratio of 0 and
        // the non-standard level.
        var ratio: Float =
            wordsStatusInCollection.knownOrGraduateCount.toFloat() / 1.coerceAtLeast(
                knownCounts
            )
        val part2MaxRatio =
            ((knownCounts).toFloat() * 2.5f / 1.coerceAtLeast(wordsStatusInCollection.totalCount)).coerceAtMost(
                1f
            )
        ratio *= part2MaxRatio

        wordsStatusInCollection.difficulty = when {
            ratio < .25f -> NON_STANDARD_DIFFICULTY
            ratio < .55f -> R.string.difficultyLevel1
            ratio < .85f -> R.string.difficultyLevel2
            ratio < .95f -> R.string.difficultyLevel3
            else -> R.string.difficultyLevel4
        }
        emit(wordsStatusInCollection)
    }.flowOn(Dispatchers.IO)

    internal suspend fun getWordStatusCountByIds(wordsIds: List<Long>): WordStatusModel {
        return appDatabase.userWordDao().getStatusCount(wordsIds)
    }

    /**
     * Depth-first walk that appends lessons to a shared accumulator in children order. It does not
     * descend below a lesson, and ids missing from the database are skipped.
     */
    suspend fun getEmbeddedLessonParts(
        parentId: Long,
        embeddedLessonParts: ArrayList<PartEntity> = ArrayList()
    ): List<PartEntity> {
        val parentPart =
            appDatabase.partDao().getPartById(parentId)?:return embeddedLessonParts
        if (parentPart.isLesson) {
            embeddedLessonParts.add(parentPart)
        } else {
            parentPart.children.forEach {
                getEmbeddedLessonParts(it, embeddedLessonParts)
            }

        }
        return embeddedLessonParts
    }

    /**
     * Walks from the root: the part itself if it is a root, otherwise the first entry of its
     * parents. The !! throws when the part or that ancestor is not stored. The result is ordered
     * by pid.
     */
    suspend fun getEmbeddedLessonPartsFromRoot(pid: Long): List<PartEntity> {
        val part = appDatabase.partDao().getPartById(pid)!!
        val ancestor =
            if (part.isRootParent)
                part
            else
                part.parents.firstOrNull()?.let { appDatabase.partDao().getPartById(it) }
        return getEmbeddedLessonParts(ancestor!!.pid).sortedBy { it.pid }
    }
    /**
     * Pairs each part with its stored video and audio rows, one pair of DAO lookups per part,
     * keeping the input order.
     */
    suspend fun getLessonContents(parts: List<PartEntity>): List<LessonContentModel> {
        val lessonContent = mutableListOf<LessonContentModel>()
        parts.forEach { part ->
            lessonContent.add(
                LessonContentModel(
                    appDatabase.partDao().getVideoByPartId(part.pid),
                    appDatabase.partDao().getAudioByPartId(part.pid),
                    part
                )
            )
        }
        return lessonContent
    }

    /**
     * Passes the request to the server and emits the reply unchanged, like the next two methods.
     */
    fun getTotalRating(ratingRequest: RatingRequest): Flow<TotalRatingResponse> = flow {
        emit(retrofitService.getTotalRating(ratingRequest))
    }.flowOn(Dispatchers.IO)

    fun getTopic(topicRequest: TopicRequest): Flow<TopicResponse> = flow {
        emit(retrofitService.topicRequest(topicRequest))
    }.flowOn(Dispatchers.IO)

    fun getCollection(category: String): Flow<CollectionResponse> = flow {
        emit(retrofitService.collectionRequest(category))
    }.flowOn(Dispatchers.IO)

    /**
     * Emits Unit once the visibility flag has been written, so collectors can wait for completion.
     */
    fun updateCollectionVisibility(partId: Long, status: Boolean) = flow {
        appDatabase.userCollectionDao().updateVisibleCollection(partId, status)

        emit(Unit)
    }.flowOn(Dispatchers.IO)

    /**
     * Lists collections newest visit first. Visits without a row count as 0.
     */
    fun getUserCollections() = flow {
        val result = mutableListOf<UserCollectionEntity>()
        appDatabase.userCollectionDao().getAllUserCollections().forEach { item ->
            val repositoryDetail = appDatabase.userPartDataDao().getById(item.pid)
            // values above 3000000000 are stored in milliseconds
            item.lastVisit =
                if (repositoryDetail == null) 0L
                else if (repositoryDetail.lastVisit > 3000000000L) repositoryDetail.lastVisit / 1000
                else repositoryDetail.lastVisit

            result.add(item)
        }

        result.sortByDescending { it.lastVisit }
        // Added after sorting, so this entry with pid -1 and empty texts is always last.
        result.add(
            UserCollectionEntity(
                pid = -1,
                thumbnail = ThumbnailUrlModel("", "", ""),
                title = DualLanguageTextModel("", ""),
            )
        )

        emit(result)
    }
        .flowOn(Dispatchers.IO)
    /**
     * Used in place of a string resource id when no difficulty level applies.
     */
    companion object {
        const val NON_STANDARD_DIFFICULTY=-1
    }

    /**
     * Deletes each given part by pid, one DAO call per part, without touching its children.
     */
    private suspend fun deleteCourseWithChildren(parts: List<PartEntity>) {
        parts.forEach {
            appDatabase.partDao().deletePartByPartId(it.pid)
        }
    }

    /**
     * Returns the first lesson in depth-first children order. Children not stored locally are
     * skipped, and null means no lesson was found.
     */
    private suspend fun findFirstLesson(part: PartEntity?): PartEntity? {
        if (part == null) return null
        else {
            part.children?.let {
                for (child in part.children) {
                    val result = appDatabase.partDao().getPartById(child)
                    ZLog.i("get part from db,child " + child + "," + (result?.title?.en) + ",isLesson=> " + result?.isLesson,tag = "ffsdn424")
                    result?.let {
                        if (result.isLesson) {
                            return result
                        } else
                            findFirstLesson(result)?.let { lesson -> return lesson }
                    }
                }
                return null
            }
        }
        return null
    }

    /**
     * Replaces or creates the collection row using DataMapper defaults, with no earlier visibility
     * kept.
     */
    internal suspend fun insertRootPartToUserCollection(rootPart: PartEntity) {
        appDatabase.userCollectionDao().insert(
            DataMapper.toUserCollectionEntity(rootPart)
        )
    }
    /**
     * Unlike updatePartLastVisit, this always writes a new row, so the player position is reset to
     * 0. The time is stored in seconds.
     */
    suspend fun updateLastVisit(part: PartEntity) {
        appDatabase.userPartDataDao().insert(
            UserPartEntity(
                pid = part.pid,
                lastVisit = System.currentTimeMillis()/1000,
                playerPos = 0L
            )
        )
    }
    /**
     * Keyset pagination: the returned nextPageKey is passed back to load the next page, and items
     * are mapped to models.
     */
    suspend fun getPartComments(pid: Long, nextPageKey: String?, countPerPage: Int): KeySetListPaginationModel<PartInfoCommentModel> =
        (retrofitService.getPartRatings(pid.toString(), nextPageKey, countPerPage)).run {
            KeySetListPaginationModel(
                items = items.map { it.toModel() },
                nextPageKey = this.nextPageKey,
                totalCount = totalCount
            )
        }

    fun getPreviewPartComments(pid: Long, nextPageKey: String, countPerPage: Int) = flow {
        val response = retrofitService.getPartRatings(pid.toString(), nextPageKey, countPerPage)
        // An empty page reports a total of 0, whatever total the server sent.
        if (response.items.size > 0) {
            emit(
                PartCommentModel(
                    comments = response.items.map { it.toModel() },
                    totalCount = response.totalCount,
                )
            )
        } else {
            emit(
                PartCommentModel(
                    comments = ArrayList(),
                    totalCount = 0
                )
            )
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Truncates, then rounds up only when the fraction is at least 0.95. Example: 3.97 becomes 4,
     * while 3.5 stays 3.
     */
    private fun getRoundListenTime(listenTime: Double): Int {
        return listenTime.toInt().let {
            if ((listenTime - it) * 100 >= 95) it + 1
            else it
        }
    }
}
