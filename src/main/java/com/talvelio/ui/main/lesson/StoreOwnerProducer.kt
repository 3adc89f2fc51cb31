/*
 * Casts each value from the untyped producer to ViewModelStoreOwner, throwing when the value is
 * anything else.
 */
package com.talvelio.ui.main.lesson

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProducer(private val ownerProducer: () -> Any) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
