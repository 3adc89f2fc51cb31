/*
 * Writes version rows, replacing any with a clashing key, and reads one back by its collection
 * value, yielding null when no row matches.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.entities.VersionEntity

@Dao
interface VersionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(versionEntity: VersionEntity)

    @Query("SELECT * FROM versions WHERE collection==:title")
    suspend fun getByTitle(title: String?): VersionEntity?
}
