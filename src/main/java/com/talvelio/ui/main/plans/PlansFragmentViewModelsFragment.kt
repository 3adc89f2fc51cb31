/*
 * Returns the fragment captured at construction on every call, so owner lookups built on it scope
 * to this fragment.
 */
package com.talvelio.ui.main.plans

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PlansFragmentViewModelsFragment(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
