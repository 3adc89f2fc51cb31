/*
 * Room queries over per-date StatisticsEntity rows, and vocabulary counts read from UserWordEntity
 * joined with WordEntity. Statistics rows written by insert, insertAll and updateXpGoal get
 * hasUpdate true, and setHasUpdateFalse clears it by date; the WithoutMakeHasUpdateTrue inserts
 * store the flag as given.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.models.WordStatusAndTypeModel
import com.talvelio.data.source.local.entities.StatisticsEntity

@Dao
interface StatisticsDao {
    /**
     * Rows dated after date are left out, and the newest comes first.
     */
    @Query("SELECT * FROM StatisticsEntity WHERE date<= :date ORDER BY date DESC")
    suspend fun getAllStatisticsSortByDate(date: Long): List<StatisticsEntity>

    /**
     * Every row, oldest first.
     */
    @Query("SELECT * FROM StatisticsEntity ORDER BY date ASC")
    suspend fun getAllStatisticsSortByDate(): List<StatisticsEntity>

    /**
     * The LEFT JOIN with the IS NOT NULL filter keeps only user words whose WordEntity row exists,
     * the same rows an inner join would give.
     */
    @Query("SELECT id,delay,type,skipped FROM UserWordEntity LEFT JOIN WordEntity ON UserWordEntity.wid = WordEntity.id WHERE WordEntity.id IS NOT NULL")
    suspend fun getAllWordStatusTypes(): List<WordStatusAndTypeModel>

    /**
     * Known and learning counts per word type; knownDelay splits the two.
     */
    @Query(
        """
        SELECT word.type AS type,
               SUM(CASE WHEN progress.delay >= :knownDelay THEN 1 ELSE 0 END) AS known,
               SUM(CASE WHEN progress.delay >= 0 AND progress.delay < :knownDelay AND progress.skipped = 0
                        THEN 1 ELSE 0 END) AS learning
        FROM UserWordEntity AS progress
        JOIN WordEntity AS word ON word.id = progress.wid
        GROUP BY word.type
    """
    )
    /**
     * A row counts as known when delay is at least knownDelay; learning needs a delay from 0 up to
     * below knownDelay and skipped 0. With knownDelay 30, delay 45 is known, delay 5 unskipped is
     * learning, and delay -1 is neither.
     */
    suspend fun getVocabularyCounts(knownDelay: Float): List<VocabularyTypeCount>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWithoutMakeHasUpdateTrue(statisticsEntityEntity: StatisticsEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(statisticsEntityList: List<StatisticsEntity>)

    /**
     * Forces hasUpdate to true.
     */
    suspend fun insert(statisticsEntityEntity: StatisticsEntity) {
        insertWithoutMakeHasUpdateTrue(statisticsEntityEntity.copy(hasUpdate = true))
    }

    suspend fun insertAll(statisticsEntities: List<StatisticsEntity>) {
        insertAllWithoutMakeHasUpdateTrue(statisticsEntities.map { it.copy(hasUpdate = true) })
    }

    @Query("UPDATE StatisticsEntity SET hasUpdate=0 WHERE date IN (:appliedDates)")
    suspend fun setHasUpdateFields(appliedDates: List<Long>)

    suspend fun setHasUpdateFalse(dateValues: List<Long>) {
        // Dates go in groups of 900, so no statement binds more than SQLite's default limit of 999
        // parameters.
        val result = dateValues.chunked(900)
        result.forEach {
            setHasUpdateFields(appliedDates = it)
        }
    }

    /**
     * LIMIT 1 returns a single row if several share the date; the result is null when none does.
     */
    @Query("SELECT * FROM StatisticsEntity WHERE date=:date LIMIT 1")
    suspend fun getStatisticsByDate(date: Long): StatisticsEntity?

    @Query("UPDATE StatisticsEntity SET xpGoal = :value , hasUpdate = 1 WHERE date=:date")
    suspend fun updateXpGoal(date: Long, value: Int)

    /**
     * The newest row on or before date; null when there is none.
     */
    @Query("SELECT * FROM StatisticsEntity WHERE date<=:date ORDER BY date DESC LIMIT 1")
    suspend fun getLastStatistics(date: Long): StatisticsEntity?
}
