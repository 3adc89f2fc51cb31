/*
 * Sends a content report through ContentReportRepository and signals success on addReportEvent.
 * addPartReport chooses a part report or a learning-content report by whether learningType is
 * given. It wraps that repository call in a cold flow and launches it in viewModelScope. The Job
 * is kept so that a call made while one is still running is ignored.
 */
package com.talvelio.ui.main.part.report

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.talvelio.data.enums.ErrorVisualiseTypesEnum
import com.talvelio.data.repository.ContentReportRepository
import com.talvelio.data.repository.LearningReportType
import com.talvelio.data.repository.ReportRateLimitException
import com.talvelio.tools.base.BaseViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class ReportViewModel @Inject constructor(
    private val contentReports: ContentReportRepository,
) : BaseViewModel() {

    /**
     * Only isActive is checked, so a job that has finished, failed or been cancelled lets the next
     * call through.
     */
    private var submission: Job? = null
    /**
     * With no replay and no buffer, only collectors that are subscribed at that moment see an
     * event, and an event sent with no subscriber is lost.
     */
    private val _addReportEvent = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    /**
     * The repository's retry countdown is passed through unchanged for the UI to show.
     */
    internal val reportRetryInSeconds: Flow<Int> = contentReports.retryInSeconds
    val addReportEvent: SharedFlow<Unit>
        get() = _addReportEvent

    fun addPartReport(
        pid: Long,
        title: String,
        body: String,
        learningType: LearningReportType? = null,
    ) {
        if (submission?.isActive == true) return

        val reports =
            if (learningType == null) {
                flow {
                    contentReports.reportPart(partId = pid, title = title, details = body)
                    emit(Unit)
                }
            } else {
                flow {
                    contentReports.reportLearningContent(
                        id = pid,
                        type = learningType,
                        title = title,
                        details = body,
                    )
                    emit(Unit)
                }
            }

         // catch comes after onEach, so it also handles failures thrown while emitting the success
         // event. Cancellation is rethrown so that clearing viewModelScope still stops the flow.
         submission =
            reports
                .onEach { _addReportEvent.emit(Unit) }
                .catch { e ->
                    if (e is CancellationException) throw e
                    // Rate-limit failures are not reported as errors
                    e.takeUnless { it is ReportRateLimitException }
                        ?.let { handleError(it, subject = "postReportPart", visualise = ErrorVisualiseTypesEnum.FAILED_SNACK_BAR) }
                }
                .launchIn(viewModelScope)
    }
}
