/*
 * One example text line in _en and _fa variants, both nullable.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ExampleText(
    @SerializedName("text_en") val textEn: String?,
    @SerializedName("text_fa") val textFa: String?
)
