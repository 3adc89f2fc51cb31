/*
 * Pairs optional paging data with a mutable right-to-left flag and a caller-chosen list mode.
 */
package com.talvelio.data.models

import androidx.paging.PagingData

data class PagingResultsDataModel<T: Any, M: Any>(
    val pagingData: PagingData<T>? = null,
    var isRtlMode: Boolean = true,
    var listMode: M
)
