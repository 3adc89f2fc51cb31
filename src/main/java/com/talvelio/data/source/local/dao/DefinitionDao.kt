/*
 * Room access to definition rows, looked up by wid and written singly or in batches with
 * replace-on-conflict.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.DefinitionEntity

@Dao
interface DefinitionDao {

    /**
     * Null when no row matches the given wid.
     */
    @Query(DefinitionEntity.GET_ITEM)
    suspend fun getDefinitionsByWid(wid: Long): DefinitionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(definitionEntity: DefinitionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(definitionEntity: List<DefinitionEntity>)

}
