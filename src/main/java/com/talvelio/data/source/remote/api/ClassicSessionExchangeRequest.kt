/*
 * Wraps a single token that Gson writes under the JSON key "token".
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ClassicSessionExchangeRequest(
    @SerializedName("token") val token: String,
)
