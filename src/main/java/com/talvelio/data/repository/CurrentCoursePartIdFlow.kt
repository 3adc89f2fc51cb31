/*
 * Adapts a Long flow into a nullable id flow by routing each value through
 * CurrentCoursePartIdCollector's negate-or-null mapping.
 */
package com.talvelio.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CurrentCoursePartIdFlow(
    private val upstream: Flow<Long>,
) : Flow<Long?> {

    /**
     * Each collect subscribes upstream anew.
     */
    override suspend fun collect(collector: FlowCollector<Long?>) {
        upstream.collect(
            CurrentCoursePartIdCollector(
                downstream = collector,
            )
        )
    }
}
