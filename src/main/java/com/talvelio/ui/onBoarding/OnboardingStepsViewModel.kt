/*
 * Drives the onboarding steps. Each user action takes the current progress plus the screen's draft
 * input, sends them to OnboardingRepository, and publishes the returned progress, which clears the
 * drafts. All work runs through runRequest, which allows one operation at a time and sets busy to
 * true for its whole duration. A progress with no step, exam or result triggers preparing the
 * result within the same operation. Leaving the result hands off or cancels a course prefetch,
 * optionally looks up the first lesson, dismisses the result, and emits a finished destination.
 */
package com.talvelio.ui.onBoarding

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.data.repository.OnboardingProgress
import com.talvelio.data.repository.OnboardingRepository
import com.talvelio.data.repository.SessionContentRepository
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.responses.VocabData
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import io.sentry.android.core.SentryLogcatAdapter
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Maximum time leaveResult waits for a prefetch of the chosen course before cancelling it.
 */
private const val COURSE_PREFETCH_HANDOFF_MS = 200L

@HiltViewModel
class OnboardingStepsViewModel @Inject constructor(
    private val repository: OnboardingRepository,
    private val sessionContent: SessionContentRepository,
) : BaseViewModel() {

    private val _progress = MutableLiveData<OnboardingProgress>()
    val progress: LiveData<OnboardingProgress> = _progress

    private val _busy = MutableLiveData<Boolean>(false)
    val busy: LiveData<Boolean> = _busy

    private val _finished = SingleLiveEvent<OnboardingDestination>()
    internal val finished: LiveData<OnboardingDestination> = _finished

    /**
     * The draft fields are filled by the screen and cleared by publish whenever a new progress
     * arrives.
     */
    internal val draftAnswers = linkedSetOf<String>()
    internal val draftFields: MutableMap<String, String> = linkedMapOf()
    internal var draftLevel: Int? = null
    private var operation: Job? = null
    private var coursePrefetch: CoursePrefetch? = null
    /**
     * Set while leaving the result so prefetchResultCourses starts no further course. It is reset
     * if leaving fails.
     */
    private var leavingResult = false

    fun load() {
        // Runs only until a progress is published, so repeated calls after recreation do not
        // resume again.
        if (_progress.value != null) return
        runStep { repository.resume() }
    }

    fun advance() {
        val value = _progress.value ?: return
        // Snapshots the answers, so edits made while the request runs do not change what is sent.
        val answers = draftAnswers.toList()
        runStep { repository.advance(value, answers) }
    }

    fun submitFields() {
        val value = _progress.value ?: return
        // Values are trimmed and empty ones dropped, so {"a": " x ", "b": " "} is sent as {"a":
        // "x"}.
        val fields = draftFields.mapValues { (_, value) -> value.trim() }
            .filterValues { it.isNotEmpty() }
        runStep { repository.submitFields(value, fields) }
    }

    fun startExam() {
        val value = _progress.value ?: return
        // Nothing happens until a level has been chosen.
        val level = draftLevel ?: return
        runStep { repository.startExam(value, level) }
    }

    fun submitExam(selections: List<VocabData>) {
        val value = _progress.value ?: return
        // Sends shallow data-class copies, so later changes to the caller's items do not reach the
        // request.
        val copy = selections.map { it.copy() }
        runStep { repository.submitExam(value, copy) }
    }

    private fun runStep(request: suspend () -> OnboardingProgress) =
        runRequest {
            val next = request()
            publish(next)
            // A progress with no step, exam or result needs its result prepared. This runs inside
            // the same operation, so busy stays true throughout.
            if (next.step == null && next.exam == null && next.result == null) {
                prepareResult(next)
            }
        }

    private fun publish(next: OnboardingProgress) {
        // An equal progress is not republished, which keeps the user's drafts intact.
        if (next == _progress.value) return
        draftAnswers.clear()
        draftFields.clear()
        draftLevel = null
        _progress.value = next
    }

    private suspend fun prepareResult(progress: OnboardingProgress) {
        try {
            publish(repository.prepareResult(progress))
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            handleError(throwable, subject = "Prepare onboarding result") {
                runRequest { prepareResult(progress) }
            }
        }
    }

    /**
     * Prefetches at most the first two result courses, one after another. The loop stops when
     * leaving starts or when a prefetch returns false. The current task is recorded in
     * coursePrefetch so leaveResult can wait for it or cancel it.
     */
    internal suspend fun prefetchResultCourses(current: OnboardingProgress) {
        coroutineScope {
            // Only the first two courses are prefetched, one after another. The second gets
            // `requireUnmetered`.
            for ((index, course) in current.result?.courses.orEmpty().take(2).withIndex()) {
                if (leavingResult) return@coroutineScope
                // Running as a child of coroutineScope means cancelling the task also cancels the
                // prefetch. Any failure other than cancellation is logged and turned into false.
                val task = async {
                    try {
                        sessionContent.prefetchOnboardingCourse(
                            accountId = current.accountId,
                            course = course,
                            requireUnmetered = index > 0,
                        )
                    } catch (throwable: CancellationException) {
                        throw throwable
                    } catch (exception: Exception) {
                        SentryLogcatAdapter.w("Onboarding", "Could not prefetch course metadata", exception)
                        false
                    }
                }
                val prefetch = CoursePrefetch(course.id, task)
                coursePrefetch = prefetch
                try {
                    // A false result ends the loop, so the second course is not attempted.
                    if (!task.await()) return@coroutineScope
                } finally {
                    // The field is cleared only while it still holds this prefetch.
                    if (coursePrefetch == prefetch) coursePrefetch = null
                }
            }
        }
    }

    /**
     * A null courseId chooses the first course, or no course when the list is empty. An id not
     * found in the result returns without doing anything.
     */
    internal fun leaveResult(courseId: Long? = null, startLesson: Boolean = false) {
        val value = _progress.value ?: return
        val result = value.result ?: return
        val course = if (courseId == null) {
            result.courses.firstOrNull()
        } else {
            result.courses.firstOrNull { it.id == courseId } ?: return
        }
        runRequest {
            // Set inside the request, so a call that runRequest drops while another operation is
            // active never sets it.
            leavingResult = true
            try {
                handOffCoursePrefetch(course?.id)
                val resume = if (startLesson && course != null) {
                    try {
                        // Course ids are passed negated. Course 42 is looked up as -42, matching
                        // the partId fallback below.
                        sessionContent.currentCourseResume(-course.id, loadMissingLessons = false)
                    } catch (throwable: CancellationException) {
                        throw throwable
                    } catch (throwable: Exception) {
                        handleError(throwable, silent = true, subject = "Find first onboarding lesson")
                        null
                    }
                } else null
                repository.dismissResult(value)
                // Example: with resume giving lesson 7 and part 3 the destination is (7, 3), and
                // without resume for course 42 it is (-42, null).
                _finished.value = OnboardingDestination(
                    partId = resume?.lessonId ?: course?.let { -it.id },
                    focusPartId = resume?.sessionPartId,
                )
            } catch (throwable: Exception) {
                // Resetting allows prefetching again and leaves a retry free to run. The rethrow
                // hands the failure to runRequest's handling.
                leavingResult = false
                throw throwable
            }
        }
    }

    private suspend fun handOffCoursePrefetch(courseId: Long?) {
        val prefetch = coursePrefetch ?: return
        try {
            // Only a prefetch of the chosen course is waited for. Any other prefetch is cancelled
            // immediately.
            if (courseId != null && prefetch.courseId == courseId) {
                // Give a matching prefetch up to 200 ms to finish before it is cancelled.
                withTimeoutOrNull(COURSE_PREFETCH_HANDOFF_MS) { prefetch.task.join() }
            }
        } finally {
            // Runs even after a timeout or completion. Cancelling a finished job has no effect.
            prefetch.task.cancel()
        }
    }

    private fun runRequest(request: suspend () -> Unit) {
        // A call made while an operation is active is dropped, not queued.
        if (operation?.isActive == true) return
        operation = viewModelScope.launch {
            _busy.value = true
            try {
                request()
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Exception) {
                // The retry reruns the same request through runRequest, so it follows the same
                // one-at-a-time rule.
                handleError(throwable, subject = "Classic onboarding") { runRequest(request) }
            } finally {
                // Cleared in finally, so busy turns false after success, failure or cancellation.
                _busy.value = false
            }
        }
    }

    /**
     * Pairs the id of the course being prefetched with its job, so handOffCoursePrefetch can match
     * it against the chosen course.
     */
    private data class CoursePrefetch(val courseId: Long, val task: Job)
}
