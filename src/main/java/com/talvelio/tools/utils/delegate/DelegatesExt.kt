/*
 * Factory functions that return the delegate classes as plain ReadWriteProperty for use with
 * Kotlin's by syntax.
 */
package com.talvelio.tools.utils.delegate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.properties.ReadWriteProperty

fun <T> lazyState(initializer: () -> T): ReadWriteProperty<Any?, T> = DefaultStateDelegate(initializer)

/**
 * The T : Any bound keeps null out of the media player delegate.
 */
fun <T : Any> lazyMediaPlayer(isReleased: MutableStateFlow<Boolean>, initializer: () -> T): ReadWriteProperty<Any?, T> =
    DefaultMediaPlayerStateDelegate(initializer, isReleased)
