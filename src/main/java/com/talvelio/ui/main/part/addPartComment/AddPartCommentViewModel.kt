/*
 * Submits a user's rating and comment for a part and loads the user's existing rating, turning
 * repository flows into events for the UI. Success emits on userRatingEvent or
 * currentRattingEvent, and failures go to handleError with a retry that reruns the same call, all
 * collected in viewModelScope.
 */
package com.talvelio.ui.main.part.addPartComment

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope

import com.talvelio.data.enums.ErrorVisualiseTypesEnum
import com.talvelio.data.models.RatingModel
import com.talvelio.data.repository.RatingRepository
import com.talvelio.data.source.remote.requests.RatingRequest
import com.talvelio.tools.base.BaseViewModel

import javax.inject.Inject

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class AddPartCommentViewModel @Inject constructor(
    private val ratingRepository: RatingRepository,
) : BaseViewModel() {


    /**
     * Replay 1 lets a collector that subscribes after the emit still get the last event.
     */
    private val _userRatingEvent = MutableSharedFlow<Unit>(1, 0, BufferOverflow.SUSPEND)
    val userRatingEvent: SharedFlow<Unit> get() = _userRatingEvent

    private val _currentRattingEvent = MutableSharedFlow<RatingModel>(1, 0, BufferOverflow.SUSPEND)
    val currentRattingEvent: SharedFlow<RatingModel> get() = _currentRattingEvent

    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> get() = _isSubmitting


    fun setUserRating(partId: Long, rating: Int, comment: String) {
        // compareAndSet flips false to true atomically, so a second submit while one is running
        // returns here without calling the repository.
        if (!_isSubmitting.compareAndSet(false, true)) return

        ratingRepository.setPartRating(RatingRequest(rating.toFloat(), comment, partId))
            .onEach { _userRatingEvent.emit(Unit) }
            .onCompletion { _isSubmitting.value = false }
            .catch {
                // The retry passes the guard because onCompletion, being upstream of catch, has
                // already reset _isSubmitting to false.
                handleError(
                    it,
                    cancelable = true,
                    action = { setUserRating(partId, rating, comment) },
                    visualise = ErrorVisualiseTypesEnum.FAILED_SNACK_BAR,
                    subject = "setUserRating",
                )
            }
            .launchIn(viewModelScope)
    }

    fun getUserRating(partId: Long) {
        // Each repository value is copied into a RatingModel holding only its rating and comment.
        ratingRepository.getPartRating(partId)
            .onEach { _currentRattingEvent.emit(RatingModel(it.rating, it.comment)) }
            .catch {
                handleError(
                    it,
                    action = { getUserRating(partId) },
                    subject = "getUserRating",
                )
            }
            .launchIn(viewModelScope)
    }
}
