/*
 * Pairs a uid with a nullable token that is serialized under sms_token.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class OtpRequest(
    val uid: String,
    @SerializedName("sms_token") val smsToken: String?,
)
