package com.talvelio.tools.extensionFunctions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.retryWhen

fun <T> Flow<T>.catchWithRetry(onError: (Throwable, (Boolean) -> Unit) -> Unit): Flow<T> =
    retryWhen { cause, _ ->
        val retryFlow = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1)

        onError(cause) { shouldRetry ->
            retryFlow.tryEmit(shouldRetry)
        }

        // Suspends until onError's callback runs, before or after first() starts collecting. true re-collects
        // upstream; false rethrows cause.
        retryFlow.first()
    }
