/*
 * Room access to version rows, read by title and written with replace-on-conflict.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.VersionEntity

@Dao
interface VersionDao {

    /**
     * Null when no row has this title.
     */
    @Query(VersionEntity.GET_ITEM)
    suspend fun getByTitle(title: String): VersionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(versionEntity: VersionEntity)
}
