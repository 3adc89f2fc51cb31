/*
 * Wraps an owner-producing function as a function object; every call runs the producer again.
 */
package com.talvelio.ui.main.home

import androidx.lifecycle.ViewModelStoreOwner

/** Returns the owner produced by [ownerProducer]. */
private class HomeViewModelOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
