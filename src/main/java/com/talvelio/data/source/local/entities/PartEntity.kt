package com.talvelio.data.source.local.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.DifficultyModel
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.StudiedStateModel
import com.talvelio.data.models.ThumbnailUrlModel

/**
 * A single spot for a lesson or category
 *
 */
data class PartEntity(
    @SerializedName("pid") val pid: Long,
    @SerializedName("slug") val slug: String,
    @Expose(serialize = false) val parentId: Long?,
    val parents: List<Long>,
    val children: List<Long>,
    @Deprecated("use licenses instead of license") val license: String,
    val licenses: List<String>,
    val title: DualLanguageTextModel,
    @Deprecated("use jsonPath instead of textPath") val textPath: String?,
    val jsonPath: String?,
    val duration: Int,
    val thumbnailUrlModel: ThumbnailUrlModel,
    @Deprecated("use readability instead please") val difficultyModel: DifficultyModel,
    val translate: Boolean,
    val descEntity: DualLanguageTextModel,
    val hasChild: Boolean,
    val partWord: String = "",
    val indexInParent: Int,
    val checksum: String,
    val version: Int?,
    val appName: DualLanguageTextModel,
    val typeName: DualLanguageTextModel,
    val childTypeName: DualLanguageTextModel,
    val categories: List<String>,
    val tags: List<String>,
    val readability: Double
) {

    /**
     * The StudiedStateModel by default is null
     */
    @Volatile
    var stateModel: StudiedStateModel? = null

    /**
     * Parsed once at construction from the comma-separated partWord, so "12,7" gives [12, 7] and a
     * blank string gives an empty list. Each token must be a plain integer: a space or empty token
     * throws NumberFormatException.
     */
    var partWordIds = if (partWord.isNotBlank()) partWord.split(",").map { it.toLong() } else listOf()
    /**
     * Decided only by an empty parents list; parentId is not consulted.
     */
    fun isRootParent() = parents.isEmpty()
    /**
     * Only jsonPath counts; a part with just the deprecated textPath is not a lesson.
     */
    fun isLesson() = !jsonPath.isNullOrEmpty()
}
