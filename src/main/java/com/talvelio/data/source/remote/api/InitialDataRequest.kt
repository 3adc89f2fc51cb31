/*
 * Request body whose defaults build the dictionaries Checksum from 0 and leave daily_goals null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class InitialDataRequest(
    val dictionaries: Checksum? = Checksum(0),
    @SerializedName("daily_goals") val dailyGoals: Checksum? = null
)
