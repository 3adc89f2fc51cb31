/*
 * Chooses the ViewModelProvider.Factory for the home ViewModel from the lazily resolved owner;
 * only an owner lacking HasDefaultViewModelProviderFactory falls back to the fragment's own
 * default factory.
 */
package com.talvelio.ui.main.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Prefers the resolved owner's factory and falls back to the fragment's factory. */
private class HomeViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the delegate may run the owner producer if the Lazy has not resolved yet.
        val owner = ownerDelegate.value as? HasDefaultViewModelProviderFactory
        owner?.defaultViewModelProviderFactory?.let { return it }
        return fragment.defaultViewModelProviderFactory
    }
}
