/*
 * Gson model for a response that holds a single continue_monitoring flag.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class RegionInformationResponse(
    @SerializedName("continue_monitoring")
    val continueMonitoring: Boolean
)
