/*
 * Gson model holding one flag, read from the continue_monitoring key.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class RegionInformationResponse(
    @SerializedName("continue_monitoring")
    val continueMonitoring: Boolean
)
