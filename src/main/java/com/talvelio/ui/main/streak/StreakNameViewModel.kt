/*
 * Tracks a deferred-name prompt as a State flow. On creation it asks the repository for a pending
 * prompt, and saveName later stores the entered name. Both go through runRequest, which shows a
 * pending status at once and then the result or a failed status. retry and saveName act only from
 * the statuses that allow them.
 */
package com.talvelio.ui.main.streak

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvelio.data.repository.OnboardingRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class StreakNameViewModel @Inject constructor(
    private val repository: OnboardingRepository,
) : ViewModel() {

    enum class Status {
        CHECKING,
        LOAD_FAILED,
        ENTER_NAME,
        SAVING,
        SAVE_FAILED,
        FINISHED,
    }

    data class State(
        val status: Status,
        val title: String? = null,
    )

    private val _state = MutableStateFlow(State(Status.CHECKING))
    val state: StateFlow<State> = _state.asStateFlow()

    init {
        checkName()
    }

    fun retry() {
        if (_state.value.status != Status.LOAD_FAILED) return
        checkName()
    }

    fun saveName(name: String) {
        val current = _state.value
        // Acts only from ENTER_NAME or SAVE_FAILED, so a tap while SAVING is ignored and cannot
        // start a second save.
        if (current.status != Status.ENTER_NAME && current.status != Status.SAVE_FAILED) return

        // The copies keep the prompt title, so the title stays available while saving and after a
        // failed save.
        runRequest(
            pending = current.copy(status = Status.SAVING),
            failed = current.copy(status = Status.SAVE_FAILED),
        ) {
            repository.saveDeferredName(name)
            State(Status.FINISHED)
        }
    }

    private fun checkName() {
        runRequest(pending = State(Status.CHECKING), failed = State(Status.LOAD_FAILED)) {
            // A null prompt means there is nothing to ask, so the flow ends as FINISHED.
            repository.deferredNamePrompt()?.let { prompt ->
                State(Status.ENTER_NAME, prompt.title)
            } ?: State(Status.FINISHED)
        }
    }

    // Shows the pending state, then the request's result, or the failed state on error.
    private fun runRequest(
        pending: State,
        failed: State,
        request: suspend () -> State,
    ) {
        // Set before launching so the status guards see the pending status immediately, before the
        // request completes.
        _state.value = pending
        viewModelScope.launch {
            _state.value = try {
                request()
            } catch (exception: CancellationException) {
                // Rethrown so that cancelling viewModelScope is not reported as a failed request.
                throw exception
            } catch (_: Exception) {
                failed
            }
        }
    }
}
