/*
 * Returns the host activity's view model store, so view models obtained through it are scoped to
 * that activity.
 */
package com.talvelio.ui.main.lesson

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
