/*
 * Reads and saves the user's rating, either for the app or for one lesson, through
 * RatingRepository. Each public method launches its flow in viewModelScope and posts the result to
 * a one-shot event that the screen observes. The read methods set isFirstRate, which later decides
 * whether setLessonRating logs an "added" or an "edited" analytics event, so a read should finish
 * before a lesson save. HTTP failures go to _serverErrorModelEvent. Other errors go to
 * handleError, with a lambda that repeats the same call.
 */
package com.talvelio.ui.main.home.drawerItems.rating

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.talvelio.data.repository.RatingRepository
import com.talvelio.data.source.remote.requests.RatingRequest
import com.talvelio.data.source.remote.responses.UserRatingResponse
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import retrofit2.HttpException

@HiltViewModel
class RatingViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val ratingRepository: RatingRepository,
) : BaseViewModel() {

    private val _setAppTotalRatingEvent = SingleLiveEvent<Unit>()
    private val _setLessonTotalRatingEvent = SingleLiveEvent<Unit>()
    private val _getAppTotalRatingEvent = SingleLiveEvent<UserRatingResponse>()
    private val _getLessonTotalRatingEvent = SingleLiveEvent<UserRatingResponse>()
    /**
     * Starts true, so a lesson save made before any read is logged as a first rating. Saving never
     * changes it, so a second save without a new read is logged the same way again.
     */
    private var isFirstRate = true

    /**
     * Read lazily on first access, and the !! throws a NullPointerException if the saved state has
     * no "id" entry.
     */
    val id: Long by lazy { savedStateHandle["id"]!! }

    val title: String? by lazy { savedStateHandle["title"] }

    val setAppTotalRatingEvent: LiveData<Unit> get() = _setAppTotalRatingEvent
    val setLessonTotalRatingEvent: LiveData<Unit> get() = _setLessonTotalRatingEvent
    val getAppTotalRatingEvent: LiveData<UserRatingResponse> get() = _getAppTotalRatingEvent
    val getLessonTotalRatingEvent: LiveData<UserRatingResponse> get() = _getLessonTotalRatingEvent


    /**
     * On success only Unit is posted, and no analytics event is sent, unlike setLessonRating.
     */
    fun setAppRating(appRatingRequest: RatingRequest) {
        ratingRepository.setUserRating(appRatingRequest).onEach {
            _setAppTotalRatingEvent.postValue(Unit)
        }.catch {
            if (it is HttpException) {
                val serverErrorModel = getError(it)
                _serverErrorModelEvent.postValue(serverErrorModel)
            } else handleError(it, duration = 0) { setAppRating(appRatingRequest) }
        }.launchIn(viewModelScope)
    }

    fun setLessonRating(lessonRatingRequest: RatingRequest) {
        ratingRepository.setUserRating(lessonRatingRequest).onEach {
            // The event gets it.first and it.second from the repository's result, together with
            // the request's pid as a string and its rating.
            if (isFirstRate)
                appAnalyticsManager.ratingAddedEvent(
                    it.second,
                    lessonRatingRequest.pid.toString(),
                    lessonRatingRequest.rating,
                    it.first
                )
            else
                appAnalyticsManager.ratingEditedEvent(
                    it.second,
                    lessonRatingRequest.pid.toString(),
                    lessonRatingRequest.rating,
                    it.first
                )
            _setLessonTotalRatingEvent.postValue(Unit)
        }.catch {
            if (it is HttpException) {
                val serverErrorModel = getError(it)
                _serverErrorModelEvent.postValue(serverErrorModel)
            } else handleError(it, duration = 0) { setLessonRating(lessonRatingRequest) }
        }.launchIn(viewModelScope)
    }

    fun getAppRating() {
        // The app-level read builds its own request with pid -1 instead of taking one from the
        // caller.
        val request = RatingRequest(pid = -1)
        ratingRepository.getUserRating(request).onEach {
            // A rating of -1f means there is no rating yet. For example, -1f sets the flag to true
            // and 4f sets it to false. Both read methods write this shared flag, so whichever read
            // finishes last decides it.
            isFirstRate = it.rating == -1f
            // Only comment, topicUrl and rating are copied into the new response object.
            _getAppTotalRatingEvent.postValue(
                UserRatingResponse(
                    comment = it.comment,
                    topicUrl = it.topicUrl,
                    rating = it.rating
                )
            )
        }.catch {
            if (it is HttpException) {
                val serverErrorModel = getError(it)
                _serverErrorModelEvent.postValue(serverErrorModel)
            } else handleError(it) { getAppRating() }
        }.launchIn(viewModelScope)
    }

    fun getLessonRating(ratingRequest: RatingRequest) {
        ratingRepository.getUserRating(ratingRequest).onEach {
            isFirstRate = it.rating == -1f
            _getLessonTotalRatingEvent.postValue(
                UserRatingResponse(
                    comment = it.comment,
                    topicUrl = it.topicUrl,
                    rating = it.rating
                )
            )
        }.catch {
            if (it is HttpException) {
                val serverErrorModel = getError(it)
                _serverErrorModelEvent.postValue(serverErrorModel)
            } else handleError(it) { getLessonRating(ratingRequest) }
        }.launchIn(viewModelScope)
    }
}
