/*
 * Returns the hosting activity's ViewModelStore, so ViewModels resolved through it are shared with
 * the activity rather than owned by this fragment.
 */
package com.talvelio.ui.main.plans

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PlansFragmentActivityStore(private val fragment: Fragment) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
