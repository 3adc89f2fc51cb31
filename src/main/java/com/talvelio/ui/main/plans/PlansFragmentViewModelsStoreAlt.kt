/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call triggers resolution,
 * later calls reuse that owner.
 */
package com.talvelio.ui.main.plans

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PlansFragmentViewModelsStoreAlt(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
