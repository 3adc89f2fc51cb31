package com.talvelio.data.repository

import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.models.PartModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.usecase.accountManager.AccountManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Fetches playable lesson content, prepares and reads catalog parts,
 * and checks whether a part has been studied.
 */
@Singleton
class PartRepository @Inject internal constructor(
    internal val appDatabase: AppDatabase,
    internal val accountManager: AccountManager,
    internal val sessionContent: SessionContentRepository
) {
    suspend fun getPartsFromApiAndInsertToDataBase(parentId: Long, fromRoot: Boolean) {
        catalogPart(parentId)
    }

    fun getContentByLessonPartId(pid: Long): Flow<LessonContentModel> = flow {
        emit(sessionContent.getPlayableContent(pid))
    }.flowOn(Dispatchers.IO)

    private suspend fun readyCatalogPart(partId: Long): PartEntity? {
        val part = appDatabase.partDao().getPartById(partId) ?: return null
        // Course parts depend on the overview's readiness for their checksum. Other parts count as
        // ready only with the "nest-hierarchy:v4:" checksum prefix.
        val hierarchyReady = if (ContentPartIds.courseId(partId) != null) {
            sessionContent.isCourseOverviewReady(part.checksum)
        } else {
            part.checksum.startsWith("nest-hierarchy:v4:")
        }
        return part.takeIf { hierarchyReady }
    }

    private suspend fun catalogPart(partId: Long, userId: String? = null): PartEntity {
        // A stored part is reused only once its hierarchy is ready; otherwise it is prepared again
        // and re-read.
        readyCatalogPart(partId)?.let { return it }
        val sessionId = ContentPartIds.sessionId(partId)
        when {
            sessionId != null -> sessionContent.prepareSession(sessionId, userId)
            // Negative ids that are not sessions are courses, so negating gives the course id.
            partId < 0L -> sessionContent.prepareCourse(-partId, userId)
            else -> sessionContent.prepareLesson(partId, userId)
        }
        // Throws if preparation still leaves no stored row.
        return appDatabase.partDao()
            .getPartById(partId) ?: error("The requested content is unavailable.")
    }

    suspend fun updateDuration(pid: Long, transcriptUrl: String, seconds: Int) {
        sessionContent.updateDuration(pid, transcriptUrl, seconds)
    }


    @Synchronized
    fun getWordStatusCountParts(partsList: List<PartModel>, parentId: Long): Flow<Long> = flow {
        var totalMeanings: Long = 0
        emit(totalMeanings)
    }.flowOn(Dispatchers.IO)

    fun getPartStudiedState(partsList: List<PartModel>): Flow<Long> = flow {
        // A bare entity is enough here because positive ids only use the pid.
        partsList.filter { it.pid > 0 }.forEach { part ->
            if (isPartStudied(PartEntity(0, part.pid, 0, 0))) {
                appDatabase.partDao().updateStudied(true, part.pid)
            }
        }
        return@flow emit(0)
    }.flowOn(Dispatchers.IO)


    suspend fun isPartStudied(part: PartEntity): Boolean {
        // Positive ids and session ids are leaves, counted studied once their rounded listen time
        // reaches 1. With no account they are never studied.
        if (part.pid > 0 || ContentPartIds.sessionId(part.pid) != null) {
            val account = accountManager.getAccount() ?: return false
            val entity = appDatabase.partStudiesDao().getByPartId(part.pid, account.did)
            return getRoundListenTime(entity?.countTime ?: 0.0) >= 1
        }
        // A parent with no children, or with any missing or unstudied child, is not studied.
        if (part.children.isEmpty()) return false
        for (childId in part.children) {
            val child = appDatabase.partDao().getPartById(childId)
            if (child == null || !isPartStudied(child))
                return false

        }
        return true
    }
}
