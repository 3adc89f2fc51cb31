package com.talvelio.service.player

import kotlinx.coroutines.flow.FlowCollector

// Errors of the upstream flow are swallowed.
private suspend fun FlowCollector<Long>.collectIsPlaying(e: Throwable) {
}
