/*
 * Wraps a single token that Gson writes under the JSON key "google_token".
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class GoogleSignInRequest(
    @SerializedName("google_token") val googleToken: String,
)
