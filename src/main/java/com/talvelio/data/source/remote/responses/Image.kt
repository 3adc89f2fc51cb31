/*
 * Carries a JPEG image as a Base64 string parsed by Gson.
 */
package com.talvelio.data.source.remote.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Image(
    @SerializedName("base64_jpg")
    val base64Jpg: String
)
