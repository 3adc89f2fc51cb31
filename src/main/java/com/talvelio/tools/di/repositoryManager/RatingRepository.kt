/*
 * Wraps rating requests to the remote service as single-value flows that run on Dispatchers.IO. A
 * rating write is paired with the matching locally stored collection entry.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.requests.RatingRequest
import com.talvelio.data.responses.UserRatingResponse
import com.talvelio.tools.base.BaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class RatingRepository : BaseRepository() {

    fun setUserRating(ratingRequest: RatingRequest): Flow<Pair<Boolean, String>> = flow {
        // A missing local entry yields the pair (false, empty title).
        val userCollectionEntity =
            appDatabase.userCollectionDao().getUserCollection(ratingRequest.pid)
        // If this call throws, nothing is emitted and the collector receives the exception.
        retrofitService.setUserRating(ratingRequest)
        emit(
            Pair(
                userCollectionEntity?.isVisible ?: false,
                userCollectionEntity?.title?.fa.orEmpty()
            )
        )
    }.flowOn(Dispatchers.IO)

    fun getUserRating(appRatingRequest: RatingRequest): Flow<UserRatingResponse> = flow {
        emit(retrofitService.getUserRating(appRatingRequest))
    }.flowOn(Dispatchers.IO)
}
