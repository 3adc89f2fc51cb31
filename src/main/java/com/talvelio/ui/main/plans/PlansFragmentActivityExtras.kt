/*
 * Supplies creation extras for an activity-scoped ViewModel: a non-null result from the given
 * producer wins, otherwise the hosting activity's default extras are returned.
 */
package com.talvelio.ui.main.plans

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PlansFragmentActivityExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val exp = extrasProducer?.invoke()
        if (exp != null) return exp
        // requireActivity throws while the fragment is detached, so this runs only once attached.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
