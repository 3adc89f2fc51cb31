/*
 * Runs the supplied producer again on each call and adds no caching of its own.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
