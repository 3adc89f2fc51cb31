/*
 * Adapts an untyped producer into a store-owner producer by casting each result, which throws if
 * the result is not a ViewModelStoreOwner.
 */
package com.talvelio.ui.main.lesson

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerWrapper(private val ownerProducer: () -> Any) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
