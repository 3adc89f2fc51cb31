/*
 * Tracks loading state for a part list; each transition mutates this instance and returns it,
 * allowing chained calls.
 */
package com.talvelio.data.models

import com.talvelio.data.enums.LoadingEnum

data class PartListLoadingModel(
    var state: LoadingEnum = LoadingEnum.NONE,
    var partList: List<PartModel> = listOf()
) {
    /**
     * Only this transition replaces the list; starting or failing keeps the previous parts.
     */
    fun loadFinished(result: List<PartModel>): PartListLoadingModel {
        partList = result
        state = LoadingEnum.COMPLETED
        return  this
    }
    fun loadingStarted(): PartListLoadingModel {
        state = LoadingEnum.STARTED
        return this
    }
    fun loadingFailed(): PartListLoadingModel {
        state = LoadingEnum.FAILED
        return this
    }
}
