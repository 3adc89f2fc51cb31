/*
 * Runs the daily goal settings screen by loading goals from the repository when created, accepting
 * a pick, and saving it when the screen closes. Each change publishes a new copy of the state, and
 * the loading and saving flags block overlapping requests. The last loaded settings are kept apart
 * from the shown selection so that save can tell whether anything changed.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.talvelio.data.repository.GoalSettings
import com.talvelio.data.repository.GoalSettingsRepository
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel

import io.sentry.android.core.SentryLogcatAdapter

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class GoalSettingsViewModel @Inject constructor(
    private val repository: GoalSettingsRepository,
) : BaseViewModel() {
    /**
     * The last settings returned by the repository, or null before the first successful load; save
     * uses them as the base for the request and to spot an unchanged pick.
     */
    private var loaded: GoalSettings? = null
    private val _state = MutableLiveData(GoalSettingsState())
    private val _exit = SingleLiveEvent<Unit>()
    val state: LiveData<GoalSettingsState> = _state
    val exit: LiveData<Unit> = _exit

    init {
        reload()
    }

    fun reload() {
        val current = requireNotNull(_state.value)
        if (current.loading || current.saving) return
        _state.value = current.copy(loading = true, loadFailed = false)
        viewModelScope.launch {
            try {
                val settings = repository.refresh()
                loaded = settings
                // Building a new state clears loading and both failure flags in one step.
                _state.value = GoalSettingsState(
                    goals = settings.goals,
                    selectedSlug = settings.selectedSlug,
                )
            } catch (error: CancellationException) {
                // Cancellation is rethrown so that it is not logged or shown as a load failure.
                throw error
            } catch (error: Exception) {
                SentryLogcatAdapter.w(TAG, "Could not load daily goal settings", error)
                // current is the snapshot taken before loading was set to true, so this also puts
                // loading back to false.
                _state.value = current.copy(loadFailed = true)
            }
        }
    }

    fun selectGoal(slug: String) {
        val current = requireNotNull(_state.value)
        // Slugs not in the loaded list are ignored, as are picks made while a request runs.
        // Clearing saveFailed lets the next close try to save again.
        if (current.loading || current.saving || current.goals.none { it.slug == slug }) return
        _state.value = current.copy(selectedSlug = slug, saveFailed = false)
    }

    fun close() {
        // After a failed save, closing leaves the screen without retrying.
        if (state.value?.saveFailed == true) {
            _exit.value = Unit
            return
        }
        save()
    }

    fun save() {
        val current = requireNotNull(_state.value)
        if (current.saving) return
        val settings = loaded
        val selected = current.selectedSlug
        // Nothing to send (loading, not loaded yet, nothing picked, or unchanged), so just exit.
        if (current.loading || settings == null || selected == null || selected == settings.selectedSlug) {
            _exit.value = Unit
            return
        }
        _state.value = current.copy(saving = true, saveFailed = false)
        viewModelScope.launch {
            try {
                repository.save(settings, selected)
                // Recording the saved slug means that saving the same pick again, for example "a"
                // when "a" is already stored, exits without a request.
                loaded = settings.copy(selectedSlug = selected)
                _state.value = current.copy(saving = false, saveFailed = false)
                _exit.value = Unit
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                SentryLogcatAdapter.w(TAG, "Could not save the selected daily goal", error)
                // As in reload, current had saving set to false, so this ends the saving state and
                // keeps the user on the screen.
                _state.value = current.copy(saveFailed = true)
            }
        }
    }

    private companion object {
        const val TAG = "GoalSettings"
    }
}
