package com.talvelio.service

import kotlinx.coroutines.flow.FlowCollector

// Errors while updating the last visit time are ignored.
internal suspend fun FlowCollector<Unit>.handleUpdateLastVisitTimeError(e: Throwable){
}
