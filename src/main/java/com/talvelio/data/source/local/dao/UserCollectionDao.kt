/*
 * Room queries over UserCollectionEntity rows found by pid, with an isVisible flag and a hasUpdate
 * flag. getAllUserCollections returns only visible rows, while getUserCollection finds a row by
 * pid whatever its visibility. Writes other than setHasUpdateFalse and the
 * WithoutMakeHasUpdateTrue inserts set hasUpdate true.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.UserCollectionEntity

@Dao
interface UserCollectionDao {
    @Query("SELECT * FROM UserCollectionEntity WHERE isVisible = 1")
    suspend fun getAllUserCollections(): List<UserCollectionEntity>

    @Query("SELECT * FROM UserCollectionEntity WHERE pid =:pid")
    suspend fun getUserCollection(pid: Long): UserCollectionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWithoutMakeHasUpdateTrue(userCollectionEntity: UserCollectionEntity)

    /**
     * REPLACE swaps in each row whose key is already stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(userCollectionEntities: List<UserCollectionEntity>)

    /**
     * status is written into isVisible and the row is flagged hasUpdate. Room stores the Boolean
     * as 1 or 0.
     */
    @Query("UPDATE UserCollectionEntity SET isVisible = :status , hasUpdate = 1 WHERE pid IN (:pid)")
    suspend fun updateVisibleCollection(pid: Long, status: Boolean)

    /**
     * Forces hasUpdate to true.
     */
    suspend fun insert(userCollectionEntity: UserCollectionEntity) {
        insertWithoutMakeHasUpdateTrue(userCollectionEntity.copy(hasUpdate = true))
    }

    suspend fun insertAll(userCollectionEntities: List<UserCollectionEntity>) {
        insertAllWithoutMakeHasUpdateTrue(userCollectionEntities.map { it.copy(hasUpdate = true) })
    }

    @Query("UPDATE UserCollectionEntity SET hasUpdate = 0 WHERE pid IN (:pidValue)")
    suspend fun setHasUpdateFields(pidValue: List<Long>)

    suspend fun setHasUpdateFalse(partIds: List<Long>) {
        // Groups of 900 ids keep each statement below SQLite's default limit of 999 bound
        // parameters; 950 ids run two updates, of 900 and 50.
        val result = partIds.chunked(900)
        result.forEach {
            setHasUpdateFields(pidValue = it)
        }
    }
}
