/*
 * Describes one entry of a parts list as Gson builds it from JSON, with each property bound to its
 * snake_case key through @SerializedName. The title, desc and the three name fields use
 * DualLanguageResponse. Audio and video are nested records that each hold a media path and a size,
 * both kept as strings. The properties declared nullable may be missing from the payload.
 * isRootParent is computed from the parents list rather than read from JSON.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.responses.DualLanguageResponse
import com.talvelio.data.source.remote.responses.ThumbnailPathResponse
import com.talvelio.data.source.remote.responses.DifficultyResponse

/**
 * As a data class, its equals and hashCode cover every constructor property, lists included, but
 * not the computed isRootParent.
 */
data class PartsListResponseItem(

    @SerializedName("audio")
    val audio: Audio?,
    @SerializedName("checksum")
    val checksum: String,
    @SerializedName("children")
    val children: List<Long>,
    @SerializedName("desc")
    val desc: DualLanguageResponse,
    @SerializedName("difficulty")
    val difficulty: DifficultyResponse,
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("index_in_parent")
    val indexInParent: Int,
    @SerializedName("license")
    val license: String,
    @SerializedName("licenses")
    val licenses: List<String>,
    @SerializedName("parents")
    val parents: List<Long>,
    @SerializedName("pid")
    val pid: Long,
    @SerializedName("slug")
    val slug: String,
    @SerializedName("text_path")
    val textPath: String?,
    @SerializedName("thumbnail_path")
    val thumbnailPath: ThumbnailPathResponse,
    @SerializedName("title")
    val title: DualLanguageResponse,
    @SerializedName("translate")
    val translate: Boolean,
    @SerializedName("version")
    val version: Int?,
    @SerializedName("video")
    val video: Video?,
    @SerializedName("word_list")
    val wordList: List<Int>,
    @SerializedName("app_name")
    val appName: DualLanguageResponse?,
    @SerializedName("type_name")
    val typeName: DualLanguageResponse?,
    @SerializedName("child_type_name")
    val childTypeName: DualLanguageResponse?,
    @SerializedName("categories")
    val categories: List<String>,
    @SerializedName("tags")
    val tags: List<String>,
) {

    // Gson may leave parents null despite the declared type
    val isRootParent get() = parents.isNullOrEmpty()

    // Audio and Video map the same two keys but stay separate types, so one cannot be passed where
    // the other is expected.
    data class Audio(
        @SerializedName("media_path")
        val mediaPath: String,
        @SerializedName("size")
        val size: String
    )

    data class Video(
        @SerializedName("media_path")
        val mediaPath: String,
        @SerializedName("size")
        val size: String
    )
}
