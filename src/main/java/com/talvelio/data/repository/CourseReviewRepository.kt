/*
 * Loads course reviews for a content part from AcademyApi under the current account session and
 * maps them into comment models. getComments pages through reviews using the page number, written
 * as a string, as its key. getPreview fetches only the first page, along with the average rating.
 * Both go through getReviews, which resolves the course id, and through toComment, which
 * normalises each review and its replies.
 */
package com.talvelio.data.repository

import com.google.gson.Gson
import com.google.gson.JsonPrimitive
import com.talvelio.data.models.KeySetListPaginationModel
import com.talvelio.data.models.PartCommentModel
import com.talvelio.data.models.PartInfoCommentModel
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.Review
import com.talvelio.data.source.remote.api.ReviewsResponse
import java.util.Date
import javax.inject.Inject

class CourseReviewRepository @Inject constructor(
    private val api: AcademyApi,
    private val session: AccountSession,
    private val gson: Gson,
) {
    suspend fun getComments(
        partId: Long,
        nextPageKey: String,
        count: Int,
    ): KeySetListPaginationModel<PartInfoCommentModel> {
        // A key that is empty or not a number starts at page 1, and "0" or negative values are
        // raised to 1.
        val page = nextPageKey.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val response = getReviews(partId, page, count)
        val comments = response.ratings.orEmpty().map { it.toComment() }
        val pagination = response.pagination
        // A next key is given only when the server echoes the requested page and more pages
        // remain. For example, page 2 of 3 yields "3", and an empty string means the list has
        // ended.
        val nextKey = if (pagination != null && pagination.page == page && page < pagination.pageCount) {
            (page + 1).toString()
        } else {
            ""
        }

        return KeySetListPaginationModel(
            list = comments,
            nextPageKey = nextKey,
            totalCount = pagination?.total ?: comments.size.toLong(),
        )
    }

    suspend fun getPreview(partId: Long, count: Int): PartCommentModel {
        val response = getReviews(partId, 1, count)
        val comments = response.ratings.orEmpty().map { it.toComment() }
        // A NaN or infinite average becomes null, and without pagination data the total falls back
        // to the number of comments received.
        return PartCommentModel(
            list = comments,
            totalComments = response.pagination?.total ?: comments.size.toLong(),
            averageRating = response.totalRating?.averageRating?.takeIf { it.isFinite() },
        )
    }

    private suspend fun getReviews(partId: Long, page: Int, count: Int): ReviewsResponse {
        // requireNotNull throws when the part id does not map to a course, so no request is made
        // for other parts.
        return session.withAccount { account ->
            val courseId = requireNotNull(ContentPartIds.courseId(partId)) { "Reviews are available for courses." }
            api.courseReviews(account.token, courseId, page, count)
        }
    }

    private fun Review.toComment(): PartInfoCommentModel {
        // A blank display name falls back to username, and if both are missing the name is empty.
        val primary = name?.takeIf { it.isNotBlank() } ?: username
        return PartInfoCommentModel(
            userName = primary.orEmpty(),
            rating = rate?.takeIf { it.isFinite() } ?: 0f,
            comment = comment.orEmpty(),
            // Epoch millis as a number, otherwise parsed as a date by Gson
            createdAt = createdAt?.let {
                // A numeric string is taken as the timestamp itself. Anything else is parsed as a
                // Date, and a parse failure or null gives 0.
                it.asString.toLongOrNull()
                    ?: runCatching { gson.fromJson(it, Date::class.java)?.time }.getOrNull()
                    ?: 0L
            } ?: 0L,
            thumbnail = profilePic.orEmpty(),
            replies = replies?.map { reply -> reply.toComment() },
            reviewId = id?.takeIf { it > 0L },
        )
    }
}
