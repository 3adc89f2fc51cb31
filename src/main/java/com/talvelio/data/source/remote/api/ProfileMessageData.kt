/*
 * Gson model of a message, with its localized text read from the fa_message key.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ProfileMessageData(
    val field: String?,
    val type: String?,
    val message: String?,
    @SerializedName("fa_message") val localizedMessage: String?,
)
