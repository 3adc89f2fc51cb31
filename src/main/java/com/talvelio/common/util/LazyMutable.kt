package com.talvelio.common.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property delegate whose value comes from getter on first read; a write passes the value
 * through setter (which may adjust or store it) and keeps what setter returns.
 */
class LazyMutable<T>(val getter: () -> T, val setter: (T) -> T = { it }) : ReadWriteProperty<Any?, T> {
    private object UNINITIALIZED

    @Volatile
    private var value: Any? = UNINITIALIZED

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        synchronized(this) {
            if (value === UNINITIALIZED) value = getter()
            return value as T
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        synchronized(this) {
            this.value = setter(value)
        }
    }
}
