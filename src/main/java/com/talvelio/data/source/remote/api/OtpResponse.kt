/*
 * Reads the remaining_seconds count from a JSON response as an Int.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class OtpResponse(
    @SerializedName("remaining_seconds")
    val remainingSeconds: Int,
)
