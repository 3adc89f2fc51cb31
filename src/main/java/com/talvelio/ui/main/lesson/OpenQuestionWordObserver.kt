/*
 * Runs a callback once, the next time its lifecycle owner resumes, and removes itself on resume or
 * destroy.
 */
package com.talvelio.ui.main.lesson

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class OpenQuestionWordObserver(
    private val onReturn: () -> Unit
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_DESTROY) {
            // Detaching first stops later resumes from firing the callback again; on destroy it
            // detaches without calling back.
            source.lifecycle.removeObserver(this)
            if (event == Lifecycle.Event.ON_RESUME) onReturn()
        }
    }
}
