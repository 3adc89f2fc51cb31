package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.UserPartEntity

@Dao
interface UserPartDao {
    @Query("SELECT * FROM UserPartEntity WHERE pid= :id")
    suspend fun getById(id: Long): UserPartEntity?

    @Query("SELECT * FROM UserPartEntity WHERE pid IN (:ids)")
    suspend fun getByIds(ids: List<Long>): List<UserPartEntity>

    @Query("SELECT * FROM UserPartEntity ORDER BY lastVisit DESC LIMIT 1")
    suspend fun getRecentVisitedUserPart(): UserPartEntity?

    /**
     * Visited parts with pid between firstId and lastId, newest visit first; lastVisit values in
     * seconds are scaled to milliseconds for the ordering.
     */
    @Query(
        """
        SELECT * FROM UserPartEntity WHERE pid BETWEEN :firstId AND :lastId AND lastVisit > 0
        ORDER BY CASE WHEN lastVisit > 3000000000 THEN lastVisit ELSE lastVisit * 1000 END DESC, pid DESC
        LIMIT :limit
    """
    )
    suspend fun getRecentSessionVisits(firstId: Long, lastId: Long, limit: Int): List<UserPartEntity>

    @Query("SELECT * FROM UserPartEntity")
    suspend fun getAll(): List<UserPartEntity>

    /**
     * Marks the row as changed before saving; REPLACE overwrites any stored row with the same key,
     * including its playerPos.
     */
    suspend fun insert(userPartEntity: UserPartEntity) {
        insertWithoutMakeHasUpdateTrue(userPartEntity.copy(hasUpdate = true))
    }

    /**
     * Keeps the caller's hasUpdate value as given.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWithoutMakeHasUpdateTrue(userPartEntity: UserPartEntity)

    @Query("UPDATE UserPartEntity SET hasUpdate=0 WHERE pid IN (:pidValue)")
    suspend fun setHasUpdateFields(pidValue: List<Long>)

    /**
     * Each chunk of 900 ids is one UPDATE, so 2000 ids run as 900, 900 and 200; the chunks are not
     * wrapped in one transaction.
     */
    suspend fun setHasUpdateFalse(partIds: List<Long>) {
        // sqlite only support 999 bind variable
        partIds.chunked(900).forEach { smallIds ->
            setHasUpdateFields(smallIds)
        }
    }

    @Query("UPDATE UserPartEntity SET playerPos=:playerPos , hasUpdate = 1  WHERE pid= :id")
    suspend fun setLastPlayerPosition(id: Long, playerPos: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(userPartEntities: List<UserPartEntity>)

    suspend fun insertAll(userPartEntities: List<UserPartEntity>) {
        insertAllWithoutMakeHasUpdateTrue(userPartEntities.map { it.copy(hasUpdate = true) })
    }
}
