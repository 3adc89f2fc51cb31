/*
 * Gives Gson the JSON shape of one collection summary; each property reads the key named in its
 * annotation, and nested objects decode into their own response classes.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class CollectionBriefResponse(
    @SerializedName("pid") val pid: Long,
    @SerializedName("license") val license: String,
    @SerializedName("title") val title: BriefTitleData,
    @SerializedName("word_list") val wordList: List<Long>,
    @SerializedName("duration") val duration: Int,
    @SerializedName("thumbnail_path") val thumbnailUrl: ThumbnailPathResponse,
    @SerializedName("difficulty") val difficultyResponse: DifficultyResponse,
    @SerializedName("translate") val translate: Boolean,
    @SerializedName("desc") val desc: BriefDesc,
    @SerializedName("author") val author: String,
    @SerializedName("publisherLink") val publisherLink: String,
    @SerializedName("publisher") val publisher: String,
    @SerializedName("publisherDesc") val publisherDesc: String
)
