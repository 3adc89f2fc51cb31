/*
 * Models one part of a content tree read from JSON: its identity, links to parents and children,
 * titles, media and licensing data. Mutable per-user progress fields sit outside the constructor.
 * Helper methods derive whether the part is a root or a lesson from parents and textPath.
 */
package com.talvelio.data.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.DifficultyModel
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.StudiedStateModel
import com.talvelio.data.models.ThumbnailUrlModel
import com.talvelio.data.models.WordStatusModel

data class PartEntity(
    @SerializedName("pid")
    val pid: Long,

    @SerializedName("slug")
    val slug: String,

    @Expose(serialize = false, deserialize = true)
    val parentId: Long?,

    val parents: List<Long>,

    val children: List<Long>,

    //todo :: remove license
    @Deprecated("use licenses instead of license")
    val license: String,

    val licenses: List<String>,

    val title: DualLanguageTextModel,

    val textPath: String?,

    val duration: Int,

    val thumbnailUrlModel: ThumbnailUrlModel,

    val difficultyModel: DifficultyModel,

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

    val tags: List<String>
) {
    /**
     * Treats a null list as empty because Gson can fill a non-null Kotlin property with null when
     * the key is absent.
     */
    fun isRootParent() = parents == null || parents.isEmpty()
    fun isLesson() = !textPath.isNullOrEmpty()

    /**
     * Fields declared in the body take no part in equals, hashCode, copy or toString, so two parts
     * with different progress still compare equal.
     */
    var lastVisitSecond: Long = 0

    var listenCountTime: Double = 0.0
    var listenCountTimeRounded: Int = 0

    var playerPositionMillis: Long = 0

    // The stored value is kept, but reading always reflects whether a text path exists
    var hasMedia: Boolean = false
        get() = textPath != null
        set(value) {
            field = value
        }


    @Volatile
    var stateModel: StudiedStateModel? = null

    @Volatile
    var wordStatusModel: WordStatusModel? = null


    /**
     * Parsed once at construction from a comma list: "3,17" gives [3, 17]. A blank value gives an
     * empty list, and a segment that is not a bare number throws NumberFormatException.
     */
    var partWordIds: List<Long> =
        if (partWord.isNotBlank())
            partWord.split(",").map {
                it.toLong()
            } else emptyList()
}
