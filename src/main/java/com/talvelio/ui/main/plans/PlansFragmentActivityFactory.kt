/*
 * Returns the hosting activity's default ViewModel factory, so ViewModels built through it are
 * created the activity's way; calling it while detached throws.
 */
package com.talvelio.ui.main.plans

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PlansFragmentActivityFactory(private val fragment: Fragment) :
    Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
