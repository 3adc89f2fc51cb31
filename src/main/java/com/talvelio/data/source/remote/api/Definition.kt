/*
 * Maps a lexeme definition record from JSON; SerializedName binds snake_case keys such as lexeme
 * and definition_en to these properties, and every field is nullable.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class Definition(
    @SerializedName("is_farsi") val isFarsi: Boolean?,
    @SerializedName("lexeme") val lexemeId: Long?,
    val definition: String?,
    val example: String?,
    @SerializedName("definition_en") val definitionEn: String?,
    @SerializedName("definition_fa") val definitionFa: String?,
    @SerializedName("example_en") val exampleEn: String?,
    @SerializedName("example_fa") val exampleFa: String?
)
