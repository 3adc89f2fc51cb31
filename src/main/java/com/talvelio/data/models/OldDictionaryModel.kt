/*
 * Gson maps snake_case JSON keys onto a name, online and offline URLs, and a file name.
 */
package com.talvelio.data.models

import com.google.gson.annotations.SerializedName

data class OldDictionaryModel(
    @SerializedName("name") val name: String,
    @SerializedName("url_online") val url_online: String,
    @SerializedName("url_offline") val url_offline: String,
    @SerializedName("file_name") val file_name: String
)
