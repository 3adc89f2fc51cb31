/*
 * Suspends the calling coroutine for ten milliseconds and then returns without other work.
 */
package com.talvelio.service.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun CoroutineScope.currentPositionUpdater() {
    delay(10L)
}
