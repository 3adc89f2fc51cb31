/*
 * Reads and submits a student's course review for a content part, mapping the part to its course
 * and calling the academy API with the session token from AccountSession. Reads and writes are
 * exposed as flows that run on the IO dispatcher. The review prompt checks and the dismissal share
 * the app setting's set of dismissed part ids.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.Review
import com.talvelio.data.source.remote.api.ReviewSubmitRequest
import com.talvelio.data.source.remote.requests.RatingRequest
import com.talvelio.data.source.remote.responses.UserRatingResponse
import com.talvelio.usecase.appSettingManager.AppSettingManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

@Singleton
class RatingRepository @Inject constructor(
    private val appDatabase: AppDatabase,
    private val academyApi: AcademyApi,
    private val accountSession: AccountSession,
    private val appSettingManager: AppSettingManager,
) {
    /**
     * Emits exactly one response; when the student has no review, the comment and link are empty
     * and the rate is -1f.
     */
    fun getPartRating(partId: Long) = flow {
        val review = accountSession.withAccount { session ->
            getCourseReview(session.token, partId)
        }
        emit(
            UserRatingResponse(
                review?.comment.orEmpty(),
                review?.commentLink.orEmpty(),
                review?.rate ?: -1f,
            ),
        )
    }.flowOn(Dispatchers.IO)

    internal suspend fun canPromptForCourseReview(partId: Long, accountId: String): Boolean {
        return withContext(Dispatchers.IO) {
            accountSession.withAccount(accountId) { session ->
                val dismissed = appSettingManager.getAppSetting()
                    .dismissedCourseReviewPrompts
                    .contains(partId)
                // The dismissed check comes first, so a dismissed part skips the network lookup.
                !dismissed && getCourseReview(session.token, partId) == null
            }
        }
    }

    internal suspend fun dismissCourseReviewPrompt(partId: Long, accountId: String) {
        withContext(Dispatchers.IO) {
            accountSession.withCurrentAccount(accountId) {
                val setting = appSettingManager.getAppSetting()
                // Assigns back a new collection with partId added, rather than mutating the stored
                // one.
                setting.dismissedCourseReviewPrompts = setting.dismissedCourseReviewPrompts + partId
            }
        }
    }

    private suspend fun getCourseReview(
        token: String,
        partId: Long,
    ): Review? {
        // Throws IllegalArgumentException when the part id maps to no course.
        val courseId = requireNotNull(ContentPartIds.courseId(partId))
        // A returned rating counts only with a positive id; a null id is treated as 0, so it reads
        // as no review.
        return academyApi
            .courseReviews(token, courseId, 1, 1)
            .currentStudentRating
            ?.takeIf { (it.id ?: 0L) > 0L }
    }

    fun setPartRating(
        request: RatingRequest,
        expectedAccountId: String? = null,
    ) = flow {
        val courseId = requireNotNull(ContentPartIds.courseId(request.pid))
        // Accepts only whole ratings from 1 to 5: 4.5 truncates to 4, and 4.0 differs from 4.5, so
        // it is rejected.
        require(request.rating.toInt() in 1..5 && request.rating.toInt().toDouble() == request.rating.toDouble())
        // A blank or whitespace-only comment is sent as null.
        val comment = request.comment.trim().ifBlank { null }
        accountSession.withAccount(expectedAccountId) { session ->
            val savedReview = academyApi.submitReview(
                session.token,
                ReviewSubmitRequest(
                    courseId,
                    request.rating.toInt(),
                    comment,
                ),
            )
            // The server's reply must echo a positive id, the same rate and, when a comment was
            // sent, that comment; otherwise an IllegalStateException ends the flow before anything
            // is emitted.
            check(
                (savedReview.id ?: 0L) > 0L &&
                    savedReview.rate == request.rating &&
                    (comment == null || savedReview.comment == comment),
            ) { " did not confirm the course review" }
        }
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    /** The rating screen's read: the student's review of the request's part. */
    fun getUserRating(request: RatingRequest): Flow<UserRatingResponse> = getPartRating(request.pid)

    /**
     * The rating screen's write: submits through setPartRating, then emits whether the part is a
     * visible collection of the user and its Persian title, for the rating analytics.
     */
    fun setUserRating(request: RatingRequest): Flow<Pair<Boolean, String>> =
        setPartRating(request).map {
            // The lookup runs only after the submit has been confirmed; with no local collection,
            // this yields false and an empty title.
            val collection = appDatabase.userCollectionDao().getUserCollection(request.pid)
            Pair(collection?.isVisible ?: false, collection?.title?.fa.orEmpty())
        }.flowOn(Dispatchers.IO)
}
