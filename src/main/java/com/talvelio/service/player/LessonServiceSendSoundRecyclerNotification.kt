/*
 * Suspends the calling coroutine for fifteen seconds and then returns, doing nothing else.
 */
package com.talvelio.service.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun CoroutineScope.sendSoundRecyclerNotification() {
    delay(15000);

}
