/*
 * Describes one dictionary: numeric id, names in English and Persian, an online URL and a file,
 * all text optional.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class CatalogDictionary(
    val id: Long,
    @SerializedName("name_en")
    val englishName: String?,
    @SerializedName("name_fa")
    val persianName: String?,
    @SerializedName("url_online")
    val onlineUrl: String?,
    val file: String?,
    val type: String? = null,
)
