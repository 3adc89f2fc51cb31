package com.talvelio.ui.main.lesson

import kotlinx.coroutines.flow.FlowCollector

// Errors from the flow are ignored.
internal suspend fun onViewCreatedFlowError(collector: FlowCollector<in String>, e: Throwable) {}
