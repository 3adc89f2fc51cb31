/*
 * Shows a course review prompt for one course part and signed-in account, and sends the user's
 * rating and optional comment to the rating repository. observe starts a coroutine that combines
 * the part's eligibility with network changes. Each emission either runs checkPrompt, which asks
 * the rating repository whether to prompt, or clears the prompt. The UI then moves through rate,
 * write, updateComment and send, each replacing the prompt LiveData value with a copy, while close
 * steps back from writing or dismisses. State lives in the fields course, eligible and checked and
 * in three jobs, and coroutine results are applied only while the same course and account are
 * still current.
 */
package com.talvelio.ui.main.part

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talvelio.data.repository.ConnectivityMonitor
import com.talvelio.data.repository.PartRepository
import com.talvelio.data.repository.RatingRepository
import com.talvelio.data.source.remote.requests.RatingRequest
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.accountManager.AccountManager

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@HiltViewModel
class CourseReviewViewModel @Inject constructor(
    private val parts: PartRepository,
    private val ratings: RatingRepository,
    private val accounts: AccountManager,
    private val connectivity: ConnectivityMonitor,
) : ViewModel() {

    /**
     * Pairs the part with the account it was opened for; observe compares both fields to decide
     * whether to start over.
     */
    private data class Course(val partId: Long, val accountId: String)

    private val _prompt = MutableLiveData<CourseReviewPrompt?>()
    val prompt: LiveData<CourseReviewPrompt?> = _prompt

    private var course: Course? = null
    private var progressJob: Job? = null
    private var checkJob: Job? = null
    private var actionJob: Job? = null
    private var eligible = false
    /**
     * checked turns true once a check has answered for the current course and goes back to false
     * in clearPrompt, so a later eligible emission asks again.
     */
    private var checked = false

    fun observe(coursePartId: Long) {
        // Without an account that has a non-blank token, nothing is observed and earlier state
        // stays as it is.
        val account = accounts.getAccount()?.takeIf { it.token.isNotBlank() } ?: return

        val next = Course(
            partId = coursePartId,
            accountId = account.uid,
        )
        // Switching part or account drops the running jobs and the prompt before the new key is
        // stored.
        if (course != next) {
            leave(keepPrompt = false)
            course = next
        }

        // A repeat call for the same course keeps the running collector and only retries the
        // check, for example after an earlier check failed and left checked false.
        if (progressJob?.isActive == true) {
            checkPrompt()
            return
        }
        progressJob = viewModelScope.launch {
            try {
                // Network changes re-trigger the check; one initial emission lets combine start right away.
                combine(
                    parts.observeCourseReviewEligibility(coursePartId),
                    connectivity.networkChanges().onStart { emit(Unit) },
                ) { progressEligible, _ -> progressEligible }
                    .collect { eligible ->
                        this@CourseReviewViewModel.eligible = eligible
                        if (eligible) {
                            checkPrompt()
                        } else {
                            clearPrompt()
                        }
                    }
            } catch (cause: CancellationException) {
                // Cancellation is rethrown so leave can stop the collector; any other error ends
                // observation until observe is called again.
                throw cause
            } catch (cause: Exception) {
                ZLog.i("Could not observe course review eligibility: ${cause.message}")
            }
        }
    }

    /**
     * actionJob is not cancelled, so a pending submit or dismissal still finishes; keepPrompt true
     * also keeps course and the shown prompt, so close, rate and send still work.
     */
    fun leave(keepPrompt: Boolean) {
        progressJob?.cancel()
        progressJob = null
        checkJob?.cancel()
        checkJob = null
        eligible = false
        if (!keepPrompt) {
            course = null
            clearPrompt()
        }
    }

    private fun clearPrompt() {
        checkJob?.cancel()
        checkJob = null
        checked = false
        // Assigns only on a change, so observers don't receive a repeated null.
        if (_prompt.value != null) {
            _prompt.value = null
        }
    }

    /**
     * Yields the receiver only while it is still the stored course and the signed-in uid still
     * matches; coroutines call it after suspending to drop stale results.
     */
    private fun Course?.current() = takeIf { it == course }?.takeIf {
        accounts.getAccount()?.uid == it.accountId
    }

    private fun checkPrompt() {
        val target = course.current() ?: return
        // A check is skipped while a submit or dismissal runs; launchAction calls checkPrompt
        // again when that action ends.
        if (!eligible || !connectivity.isOnline() || checked || checkJob?.isActive == true || actionJob?.isActive == true) return
        checkJob = viewModelScope.launch {
            try {
                val shouldPrompt = ratings.canPromptForCourseReview(target.partId, target.accountId)
                // If the course or eligibility changed while suspended, checked stays false so a
                // later emission asks again.
                if (target.current() == null || !eligible) return@launch
                checked = true
                if (shouldPrompt) {
                    _prompt.value = CourseReviewPrompt()
                }
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                ZLog.i("Could not check the course review prompt: ${cause.message}")
            }
        }
    }

    fun close() {
        val target = course.current() ?: return
        val current = _prompt.value ?: return
        if (current.isSubmitting) return
        // Closing while writing only leaves the comment editor; once a rating exists, the prompt
        // is not removed here.
        if (current.isWriting) {
            _prompt.value = current.copy(isWriting = false)
            return
        }
        if (current.rating != null) return
        // The prompt is hidden at once and the dismissal is stored in the background.
        _prompt.value = null
        launchAction {
            ratings.dismissCourseReviewPrompt(target.partId, target.accountId)
        }
    }

    fun write() {
        val current = _prompt.value ?: return
        // A comment can be written only after a rating was stored and before a comment was sent.
        if (current.rating == null || current.isCommentSubmitted || current.isSubmitting) return
        _prompt.value = current.copy(isWriting = true)
    }

    fun updateComment(comment: String) {
        val current = _prompt.value ?: return
        if (!current.isWriting || current.isSubmitting || comment == current.comment) return
        _prompt.value = current.copy(comment = comment)
    }

    fun rate(rating: Int) {
        val current = _prompt.value ?: return
        if (current.rating != null || current.isSubmitting) return
        // The rating is sent at once with an empty comment; write and send can later send a
        // comment as a second request with the same rating.
        submit(current, rating, comment = "")
    }

    fun send() {
        val current = _prompt.value ?: return
        val rating = current.rating ?: return
        if (!current.isWriting || current.isSubmitting || current.comment.isBlank()) return
        submit(current, rating, current.comment)
    }

    private fun submit(current: CourseReviewPrompt, rating: Int, comment: String) {
        val target = course.current() ?: return
        // The repository takes a float, so a rating of 4 is sent as 4.0.
        val request = RatingRequest(rating.toFloat(), comment, target.partId)
        _prompt.value = current.copy(isSubmitting = true)
        launchAction {
            val next = try {
                ratings.setPartRating(request, target.accountId).first()
                // Built from the prompt as it was before submitting, so isSubmitting is back to
                // false; a send with comment "Great" sets isCommentSubmitted, while rate's empty
                // comment leaves it false.
                current.copy(
                    rating = rating,
                    isWriting = false,
                    isCommentSubmitted = comment.isNotBlank(),
                    hasError = false,
                )
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                ZLog.i("Could not submit the course review: ${cause.message}")
                // The prior state returns with hasError set; after a failed rate, rating is still
                // null, so rate works again.
                current.copy(hasError = true)
            }
            // Applied only if the course is still current and nothing replaced the submitting
            // state, such as leave(false) clearing the prompt.
            if (target.current() != null && _prompt.value?.isSubmitting == true) {
                _prompt.value = next
            }
        }
    }

    private fun launchAction(action: suspend () -> Unit) {
        // Started lazily so actionJob is assigned before the action can run.
        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
            try {
                action()
            } finally {
                // actionJob is cleared before checkPrompt, so a check skipped during the action
                // can run now.
                actionJob = null
                checkPrompt()
            }
        }
        actionJob = job
        job.start()
    }
}
