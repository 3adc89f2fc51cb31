/*
 * Suspends the calling coroutine for fifteen seconds without blocking its thread.
 */
package com.talvelio.service.lessonPlayer

import kotlinx.coroutines.delay

suspend fun delayBeforeUpdate() {
    delay(15000L)
}
