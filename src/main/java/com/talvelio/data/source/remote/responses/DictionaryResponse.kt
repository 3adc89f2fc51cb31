/*
 * Describes a dictionary entry parsed by Gson, with its id, name, file name, info text and
 * separate URLs for online and offline use.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class DictionaryResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("fileName")
    val fileName: String,
    @SerializedName("info")
    val info: String,
    @SerializedName("url_online")
    val urlOnline: String,
    @SerializedName("url_offline")
    val urlOffline: String
)
