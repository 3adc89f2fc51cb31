/*
 * Lazily gets a ViewModel from a provider built with the supplied store and factory, caching it so
 * later reads skip the provider.
 */
package com.talvelio.tools.extensionFunctions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

class MyViewModelLazy<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory,
    var key: String
) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() {
            val viewModel = cached
            return if (viewModel == null) {
                val factory = factoryProducer()
                val store = storeProducer()
                // An empty key uses the provider's default key; only a non-empty key allows
                // several instances of one class per store, and changing key after caching has no
                // effect.
                if (key.isNotEmpty())
                    ViewModelProvider(store, factory)[key, viewModelClass.java]
                        .also { cached = it }
                else
                    ViewModelProvider(store, factory)[viewModelClass.java]
                        .also { cached = it }
            } else viewModel
        }

    override fun isInitialized(): Boolean = cached != null
}
