/*
 * Provides a property delegate that builds its value through initializer on first read and builds
 * it again on any read while the shared isReleased flag is true, so a released player is replaced.
 */
package com.talvelio.tools.utils.delegate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DefaultMediaPlayerStateDelegate<T>(
    private var initializer: () -> T,
    private var isReleased: MutableStateFlow<Boolean>,
) : ReadWriteProperty<Any?, T> {

    private var value: T? = null

    // Re-create the value once the player has been released
    override fun getValue(thisRef: Any?, property: KProperty<*>) = when {
        // Nothing here resets isReleased, so while it stays true every read calls initializer
        // again and overwrites the stored value.
        value != null && !isReleased.value -> value!!
        else -> initializer().also { value = it }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
