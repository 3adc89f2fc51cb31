/*
 * Swallows the throwable without emitting anything to the Long collector.
 */
package com.talvelio.service.lessonPlayer

import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNUSED_PARAMETER")
internal suspend fun FlowCollector<Long>.ignoreFlowError(throwable: Throwable) = Unit
