/*
 * Gson model for text styling; the snake_case JSON keys map to camelCase fields through
 * SerializedName, and every field may come back null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ActivityTextStyle(
    val alignment: String?,
    val direction: String?,
    @SerializedName("font_size") val fontSize: Int?,
    @SerializedName("font_weight") val fontWeight: String?,
    @SerializedName("line_spacing") val lineSpacing: Int?,
    @SerializedName("text_color") val textColor: String?,
    @SerializedName("font_family") val fontFamily: String? = null,
)
