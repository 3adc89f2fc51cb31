/*
 * Gson maps square, tall and wide image URLs, each nullable so absent keys stay null.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class BriefThumbnailUrl(
    @SerializedName("square") val square: String?,
    @SerializedName("tall") val tall: String?,
    @SerializedName("wide") val wide: String?
)
