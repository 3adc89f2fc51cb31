/*
 * Reads every row of seven user-data tables and bundles them into one SyncRequest through
 * getAllEntities, which calls the single-table queries one after another.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Query
import com.talvelio.data.entities.ExperienceEntity
import com.talvelio.data.entities.PartStudiesEntity
import com.talvelio.data.entities.SessionStartEntity
import com.talvelio.data.entities.StatisticsEntity
import com.talvelio.data.entities.UserCollectionEntity
import com.talvelio.data.entities.UserPartEntity
import com.talvelio.data.entities.UserWordEntity
import com.talvelio.data.requests.SyncRequest

@Dao
interface EntitiesDao {
    @Query("SELECT * FROM UserCollections")
    suspend fun getAllUserCollections(): List<UserCollectionEntity>

    @Query("SELECT * FROM UserWords")
    suspend fun getAllUserWords(): List<UserWordEntity>

    @Query("SELECT * FROM Experiences")
    suspend fun getAllExperience(): List<ExperienceEntity>

    /**
     * UserPartEntity rows live in the table named Parts.
     */
    @Query("SELECT * FROM Parts")
    suspend fun getAllUserPartData(): List<UserPartEntity>

    @Query("SELECT * FROM PartStudies")
    suspend fun getAllPartStudies(): List<PartStudiesEntity>

    @Query("SELECT * FROM Statistics")
    suspend fun getAllStatistics(): List<StatisticsEntity>

    @Query("SELECT * FROM SessionStart")
    suspend fun getAllSessionStart(): List<SessionStartEntity>

    /**
     * Each list is an unfiltered read of its whole table, so the request grows with stored data;
     * the seven queries run separately, in the order of the constructor arguments.
     */
    suspend fun getAllEntities(): SyncRequest {
        return SyncRequest(
            userCollections = getAllUserCollections(),
            userWords = getAllUserWords(),
            experiences = getAllExperience(),
            userParts = getAllUserPartData(),
            partStudies = getAllPartStudies(),
            statistics = getAllStatistics(),
            sessionStart = getAllSessionStart()
        )
    }
}
