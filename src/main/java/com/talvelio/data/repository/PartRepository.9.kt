package com.talvelio.data.repository

import com.talvelio.data.models.KeySetListPaginationModel
import com.talvelio.data.models.PartCommentModel
import com.talvelio.data.models.PartInfoCommentModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.data.source.local.entities.UserPartEntity
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Singleton
class PartRepository(
    private val appDatabase: AppDatabase,
    private val courseReviews: CourseReviewRepository
) {

    suspend fun updateLastVisit(part: PartEntity) {
        // The last visit is stored in whole seconds since the epoch, not milliseconds.
        appDatabase.userPartDataDao().insert(UserPartEntity(part.pid, System.currentTimeMillis() / 1000, 0))
    }

    suspend fun getPartComments(pid: Long, nextPageKey: String?, countPerPage: Int): KeySetListPaginationModel<PartInfoCommentModel> {
        return courseReviews.getComments(pid, nextPageKey, countPerPage)
    }

    fun getPreviewPartComments(pid: Long, nextPageKey: String, countPerPage: Int): Flow<PartCommentModel> {
        return flow {
            // Emits one preview and then completes; the fetch runs on the IO dispatcher.
            emit(courseReviews.getPreview(pid, countPerPage))
        }.flowOn(Dispatchers.IO)
    }

    fun getPartById(id: Long): Flow<PartEntity> {
        return flow {
            // When no part has this id, the flow completes without emitting, so collectors receive
            // nothing rather than null.
            appDatabase.partDao().getPartById(id)?.let { emit(it) }
        }.flowOn(Dispatchers.IO)
    }

    // Rounds down, except when the fractional part is at least 0.95, then rounds up
    private fun getRoundListenTime(listenTime: Double): Int {
        val whole = listenTime.toInt()
        // For example, 3.96 gives 4 and 3.94 gives 3.
        return if ((listenTime - whole) * 100.0 >= 95.0) whole + 1 else whole
    }

    companion object
}
