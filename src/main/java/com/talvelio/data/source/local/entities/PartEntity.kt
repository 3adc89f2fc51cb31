/*
 * Stores one part of a lesson or category tree as a Room row. The parentId, parents, children and
 * indexInParent fields place the part in the tree, and jsonPath marks it as a lesson. The
 * stateModel and partWordIds fields stay out of the table. The companion holds SQL for this table,
 * some of it joined with UserPartEntity and PartStudiesEntity.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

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
@Entity
data class PartEntity(
    @SerializedName("pid") @PrimaryKey val pid: Long,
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
    @Ignore var stateModel: StudiedStateModel? = null

    /**
     * Parsed once, when the object is built, from comma-separated ids: "3,7" gives [3, 7] and a
     * blank string gives an empty list. A token that is not a plain number, such as " 7", makes
     * toLong throw.
     */
    @Ignore var partWordIds = if (partWord.isNotBlank()) partWord.split(",").map { it.toLong() } else listOf()
    fun isRootParent() = parents.isEmpty()
    /**
     * True only when jsonPath is neither null nor empty.
     */
    fun isLesson() = !jsonPath.isNullOrEmpty()

    companion object {
        // The left joins keep parts that have no user or study rows. listenCountTime sums time
        // over all PartStudiesEntity rows for each pid.
        const val GET_PARTS_BY_PARENT_ID =
            "SELECT *,lastVisit as lastVisitSecond,lastVisit as lastVisitSecond,playerPos as playerPositionMillis FROM PartEntity LEFT JOIN UserPartEntity USING(pid) LEFT JOIN (SELECT pid,SUM(time) as listenCountTime FROM PartStudiesEntity GROUP BY pid) USING(pid) WHERE parentId==(:parentId) ORDER BY indexInParent"
        // Unlike the query above, time is not summed and is taken only from rows whose did
        // matches.
        const val GET_PARTS_BY_DID =
            "SELECT *, lastVisit AS lastVisitSecond, playerPos AS playerPositionMillis FROM PartEntity LEFT JOIN UserPartEntity USING(pid) LEFT JOIN (SELECT pid, time AS listenCountTime FROM PartStudiesEntity WHERE did = :did) USING(pid) WHERE parentId = :parentId ORDER BY indexInParent"
        const val GET_PARTS_BY_IDS =
            "SELECT * FROM PartEntity WHERE pid IN (:ids)"
        const val GET_PART_BY_ID =
            "SELECT * FROM PartEntity WHERE pid==(:id)"
        const val DELETE_PART_BY_PID =
            "DELETE FROM PartEntity WHERE pid =:partId"
        // Changes nothing when jsonPath differs from transcriptUrl or is null, since comparing
        // NULL with a value is never true in SQL.
        const val UPDATE_PART_DURATION =
            "UPDATE PartEntity SET duration = :seconds WHERE pid = :pid AND jsonPath = :transcriptUrl"
    }
}
