package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.talvelio.data.models.DualLanguageTextModel

/**
 * The unique index makes a second insert with the same id conflict. What happens then depends on
 * the insert's conflict strategy.
 */
@Entity(indices = [Index(value = ["id"], unique = true)])
data class GeneralSearchHistoryEntity(
    @PrimaryKey(autoGenerate = true) val primaryId: Long = 0,
    val id: String,
    val type: Int,
    val title: DualLanguageTextModel,
    val subtitle: DualLanguageTextModel,
    val thumbnailPathSquare: String,
) {
    companion object {
        const val GET_ALL =
            "SELECT * FROM GeneralSearchHistoryEntity"
        const val COUNT =
            "SELECT COUNT(id) FROM GeneralSearchHistoryEntity"
        const val REMOVE_ITEM =
            "DELETE FROM GeneralSearchHistoryEntity WHERE id = :id"
        const val DELETE_ALL =
            "DELETE FROM GeneralSearchHistoryEntity"
        /**
         * Deletes at most one row, the one with the smallest primaryId. On an empty table MIN
         * gives NULL, so nothing is deleted.
         */
        const val DELETE_OLDEST_ONE_RECORD =
            "DELETE FROM GeneralSearchHistoryEntity WHERE primaryId IN (SELECT MIN(primaryId) FROM GeneralSearchHistoryEntity)"
    }
}
