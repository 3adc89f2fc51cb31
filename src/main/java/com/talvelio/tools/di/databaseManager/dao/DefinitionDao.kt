/*
 * Reads and writes word definitions keyed by wid.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.entities.DefinitionEntity

@Dao
interface DefinitionDao {
    /**
     * Returns at most one row for the wid, or null when none exists.
     */
    @Query("SELECT * FROM DefinitionEntity WHERE wid = :wid LIMIT 1")
    suspend fun getDefinitionsByWid( wid : Long): DefinitionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(definitionEntity: DefinitionEntity)

    /**
     * REPLACE overwrites existing rows with the same key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(definitionEntity: List<DefinitionEntity>)

}
