/*
 * Holds the user's collections: reading all of them or one by collection id, inserting with the
 * update flag raised, toggling isGone, and clearing the flag by id in batches of 900. Inserts
 * ignore key clashes, so an existing collection keeps its stored values and flag.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.entities.UserCollectionEntity

@Dao
interface UserCollectionDao {
    @Query("Select * From user_collections")
    suspend fun getAllUserCollections(): List<UserCollectionEntity>

    @Query("Select * From user_collections WHERE collection_id = :pid")
    suspend fun getUserCollection(pid: Long): UserCollectionEntity

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertWithoutMakeHasUpdateTrue(userCollectionEntity: UserCollectionEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(userCollectionEntities: List<UserCollectionEntity>)

    /**
     * status is written straight into isGone, so passing true sets isGone to true for that
     * collection.
     */
    @Query(value = "UPDATE user_collections SET isGone = :status WHERE collection_id = :pid")
    suspend fun updateVisibleCollection(pid: Long, status: Boolean)

    /**
     * copy leaves the caller's entity unchanged and sends a flagged copy to the insert.
     */
    suspend fun insert(userCollectionEntity: UserCollectionEntity) {
        insertWithoutMakeHasUpdateTrue(userCollectionEntity.copy(hasUpdate = true))
    }

    suspend fun insertAll(userCollectionEntities: List<UserCollectionEntity>) {
        insertAllWithoutMakeHasUpdateTrue(userCollectionEntities.map { it.copy(hasUpdate = true) })
    }

    @Query("UPDATE user_collections SET has_update = 0 WHERE pid IN (:pidValue)")
    suspend fun setHasUpdateFields(pidValue: List<Long>)


    suspend fun setHasUpdateFalse(partIds: List<Long>){
        // Splitting into 900-id chunks keeps each IN list under SQLite's default limit of 999
        // bound parameters.
        val result = partIds.chunked(900)
        result.forEach {
            setHasUpdateFields(pidValue = it)
        }
    }


}
