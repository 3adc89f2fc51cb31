/*
 * Suspends the caller until the given deferred completes, rethrowing its failure if it failed.
 */
package com.talvelio.service.lessonPlayer

import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitPlayNow(playNow: CompletableDeferred<Unit>) {
    playNow.await()
}
