/*
 * Suspends the calling coroutine for ten milliseconds and does nothing else.
 */
package com.talvelio.service

import kotlinx.coroutines.delay

suspend fun PlayerService.shortPlayerUpdateDelay() {
    delay(10L)
}
