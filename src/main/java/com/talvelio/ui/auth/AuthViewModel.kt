/*
 * Passes SMS text from the activity's receiver to collectors through a shared flow with no replay
 * and no buffer. A message sent while nothing is collecting is dropped and never delivered later.
 */
package com.talvelio.ui.auth

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.extensionFunctions.emitInScope
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

@HiltViewModel
class AuthViewModel @Inject constructor(): BaseViewModel() {

    private val _smsReceiverEvent = MutableSharedFlow<String>(
        replay = 0,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )
    val smsReceiverEvent: SharedFlow<String> = _smsReceiverEvent

    fun sendCode(message: String) {
        // Empty strings are dropped and never emitted.
        if (message.isNotEmpty())
            _smsReceiverEvent.emitInScope(message, viewModelScope)
    }

}
