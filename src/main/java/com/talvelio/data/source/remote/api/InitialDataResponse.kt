/*
 * Reply with the same two sections as InitialDataRequest; either may come back null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class InitialDataResponse(
    val dictionaries: CatalogDictionaries?,
    @SerializedName("daily_goals") val dailyGoals: DailyGoals? = null
)
