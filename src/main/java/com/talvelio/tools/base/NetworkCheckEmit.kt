/*
 * Emits one Boolean per call: Utils.isInternet's result for the current base URL.
 */
package com.talvelio.tools.base

import com.talvelio.tools.utils.Utils

import kotlinx.coroutines.flow.FlowCollector

suspend fun emitNetworkCheck(collector: FlowCollector<Boolean>, currentBaseUrl: String) {
    collector.emit(Utils.isInternet(currentBaseUrl))
}
