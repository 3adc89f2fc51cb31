/*
 * Picks ViewModel creation extras in a fixed order: non-null producer output first, then the
 * lazily resolved owner's defaults, and CreationExtras.Empty when that owner has no defaults.
 */
package com.talvelio.ui.main.plans

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PlansFragmentViewModelsExtrasAlt(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val exp = extrasProducer?.invoke()
        if (exp != null) return exp
        // Resolving the lazy owner happens only past the producer check, so a producer that
        // returns extras keeps the owner untouched here.
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
