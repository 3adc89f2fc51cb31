/*
 * Suspends the calling coroutine for fifteen seconds and does nothing else.
 */
package com.talvelio.service

import kotlinx.coroutines.delay

suspend fun PlayerService.longPlayerUpdateDelay() {
    delay(15000L)
}
