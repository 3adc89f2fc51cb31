/*
 * Removes the user's avatar through the repository and reports each success as a one-shot Unit
 * event. Every call collects a fresh repository flow in viewModelScope, and a failure goes to
 * handleError instead of the event.
 */
package com.talvelio.ui.main.home.drawerItems.profile

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.data.repository.ProfileRepository
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class RemoveAvatarViewModel @Inject constructor(val repository: ProfileRepository) : BaseViewModel() {
    private val _removeAvatarEvent=SingleLiveEvent<Unit>()
    val removeAvatarEvent:LiveData<Unit>
    get() = _removeAvatarEvent

    fun removeAvatarRequest(){
         repository.removeAvatarRequest().onEach {
             // postValue lets the flow emit on any thread, because LiveData delivers the value on
             // the main thread.
             _removeAvatarEvent.postValue(Unit)
         }.catch {
             handleError(it, subject = "removeAvatarRequest")
         }.launchIn(viewModelScope)
    }
}
