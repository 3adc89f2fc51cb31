/*
 * Builds the CreationExtras for the home ViewModel, reading the lazily resolved owner only when no
 * extras producer was supplied.
 */
package com.talvelio.ui.main.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Uses the produced extras first, then the owner's default extras, then empty extras. */
private class HomeViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A supplied producer wins outright, so the owner delegate is not read.
        extrasProducer?.invoke()?.let { return it }
        val owner = ownerDelegate.value as? HasDefaultViewModelProviderFactory
        // An owner without a default factory gets CreationExtras.Empty.
        return owner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
