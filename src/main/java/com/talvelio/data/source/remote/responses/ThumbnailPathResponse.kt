/*
 * Maps a JSON object's square, tall and wide strings to three thumbnail path fields.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class ThumbnailPathResponse(
    @SerializedName("square")
    val square: String,
    @SerializedName("tall")
    val tall: String,
    @SerializedName("wide")
    val wide: String
)
