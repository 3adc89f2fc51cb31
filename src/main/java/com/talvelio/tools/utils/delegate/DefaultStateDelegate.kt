package com.talvelio.tools.utils.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Runs initializer on the first read unless a value was set before; later reads return the stored
 * value.
 */
class DefaultStateDelegate<T>(
    private var initializer: () -> T,
) : ReadWriteProperty<Any?, T> {

    private var isInitialized = false
    private var value: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (!isInitialized) {
            value = initializer()
            isInitialized = true
        }
        return value as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        isInitialized = true
    }
}
