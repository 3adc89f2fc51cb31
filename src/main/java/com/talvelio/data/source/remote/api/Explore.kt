/*
 * Explore data for one language: its lists plus a language_list string array.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class Explore(
    val language: String?,
    val lists: List<ExploreList>?,
    @SerializedName("language_list") val languageList: List<String>?
)
