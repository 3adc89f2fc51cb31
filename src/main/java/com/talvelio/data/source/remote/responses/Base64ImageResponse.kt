/*
 * Response holding a JPEG image as a Base64 string, key "base64_jpg".
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class Base64ImageResponse(
    @SerializedName("base64_jpg")
    val base64Jpg: String
)
