/*
 * Reads and writes daily statistics rows keyed by a date number, plus word status columns from
 * wordsInfo. Inserts set hasUpdate to true through wrapper methods and skip dates already stored.
 * setHasUpdateFalse clears the flag for batches of dates. Several reads take a today value and
 * ignore rows dated after it.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.entities.StatisticsEntity
import com.talvelio.data.models.WordStatusAndTypeModel

@Dao
interface StatisticsDao {
    /**
     * Returns rows newest first and leaves out any dated after today.
     */
    @Query("Select * From statistics WHERE date <= :today Order By date Desc")
    suspend fun getAllStatisticsSortByDate(today: Long): List<StatisticsEntity>

    @Query("SELECT date,known,learnt,right_answers FROM wordsInfo")
    suspend fun getAllWordStatusTypes() : List<WordStatusAndTypeModel>

    /**
     * IGNORE means a second insert for an existing key leaves the stored row unchanged, so
     * changing a stored day needs an UPDATE such as updateXpGoal.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertWithoutMakeHasUpdateTrue(statisticsEntity: StatisticsEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(statisticsEntities: List<StatisticsEntity>)

    suspend fun insert(statisticsEntityEntity: StatisticsEntity) {
        insertWithoutMakeHasUpdateTrue(statisticsEntityEntity.copy(hasUpdate = true))
    }

    suspend fun insertAll(statisticsEntities: List<StatisticsEntity>) {
        insertAllWithoutMakeHasUpdateTrue(statisticsEntities.map { it.copy(hasUpdate = true) })
    }

    /**
     * The hasUpdate = 1 check leaves rows that are already cleared untouched.
     */
    @Query("UPDATE statistics SET hasUpdate = 0 WHERE hasUpdate = 1 AND date IN(:dateValue)")
    suspend fun setHasUpdateFields(dateValue: List<Long>)

    suspend fun setHasUpdateFalse(dateValues: List<Long>){
        // Groups of 900 dates keep each UPDATE under SQLite's default 999-parameter limit; an
        // empty list sends no statement.
        val result = dateValues.chunked(900)
        result.forEach {
            setHasUpdateFields(dateValue = it)
        }
    }

    @Query("SELECT * FROM statistics where date = :today")
    suspend fun getStatisticsByDate(today: Long) : StatisticsEntity?

    @Query(value = "UPDATE statistics SET xp_goal = :xpValue WHERE date = :dateValue")
    suspend fun updateXpGoal(dateValue : Long, xpValue : Int)

    /**
     * Picks the latest row dated on or before today, or null if there is none; only date, xp and
     * xp_goal are read from the table.
     */
    @Query(value = "SELECT date,xp,xp_goal FROM statistics Where date <= :today ORDER BY date DESC LIMIT 1")
    suspend fun getLastStatistics(today : Long) : StatisticsEntity?
}
