package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.talvelio.data.source.local.entities.UserWordEntity

/**
 * Reads used to build the sync payload.
 */
@Dao
interface EntitiesDao {
    /**
     * Only user words still flagged hasUpdate.
     */
    @Query("SELECT * FROM UserWordEntity WHERE hasUpdate =1")
    suspend fun getAllUserWords(): List<UserWordEntity>
}
