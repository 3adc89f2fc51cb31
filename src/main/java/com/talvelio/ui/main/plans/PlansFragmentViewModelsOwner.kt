/*
 * Defers to the given owner producer on each call and returns whatever owner it yields; nothing is
 * cached here.
 */
package com.talvelio.ui.main.plans

import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PlansFragmentViewModelsOwner(private val ownerProducer: () -> ViewModelStoreOwner) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
