/*
 * Gson request body carrying a single part id under the key pid.
 */
package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName

data class TopicRequest(
    @SerializedName("pid")
    val partId: Long
)
