/*
 * Request body that sends a part id under the JSON key "pid".
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName

data class TopicRequest(
    @SerializedName("pid")
    val partId: Long
)
