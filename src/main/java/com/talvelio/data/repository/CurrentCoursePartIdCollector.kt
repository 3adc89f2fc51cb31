/*
 * Relays Long ids downstream as nullable, negating positive ones.
 */
package com.talvelio.data.repository

import kotlinx.coroutines.flow.FlowCollector

class CurrentCoursePartIdCollector(
    private val downstream: FlowCollector<Long?>,
) : FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        // Example: 7 emits -7; 0 or -3 emit null.
        downstream.emit(value.takeIf { it > 0 }?.let { -it })
    }
}
