/*
 * Suspends the calling coroutine for 300 milliseconds, then returns.
 */
package com.talvelio.ui.main

import kotlinx.coroutines.delay

suspend fun delayClickOnWord() {
    delay(300)
}
