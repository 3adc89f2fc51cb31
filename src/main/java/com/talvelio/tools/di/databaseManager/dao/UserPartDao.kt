/*
 * Room DAO for user_part rows: it reads by pid, the row with the latest last_visit, or every row
 * newest visit first, and writes with replace-on-conflict. insert and insertAll copy each entity
 * with hasUpdate set to true before storing it. setHasUpdateFalse clears that flag for given pids.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.talvelio.data.entities.UserPartEntity

@Dao
interface UserPartDao {
    @Transaction
    @Query("SELECT * FROM user_part WHERE pid =:id")
    suspend fun getById(id: Long): UserPartEntity?


    @Transaction
    @Query("SELECT * FROM user_part WHERE last_visit = (SELECT max(last_visit) FROM user_part)")
    suspend fun getRecentVisitedUserPart(): UserPartEntity?

    @Transaction
    @Query("SELECT * FROM user_part Order By last_visit DESC")
    suspend fun getAll(): List<UserPartEntity>

    suspend fun insert(userPartEntity: UserPartEntity) {
        insertWithoutMakeHasUpdateTrue(userPartEntity.copy(hasUpdate = true))
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWithoutMakeHasUpdateTrue(userPartEntity: UserPartEntity)

    @Query("UPDATE user_part SET has_update=0 WHERE pid IN (:pidValue) ")
    suspend fun setHasUpdateFields(pidValue: List<Long>)

    /**
     * For example, 2000 ids become chunks of 900, 900 and 200, so three UPDATE statements run. An
     * empty list runs none.
     */
    suspend fun setHasUpdateFalse(partIds: List<Long>) {
        // sqlite only support 999 bind variable
        partIds.chunked(900).forEach { smallIds ->
            setHasUpdateFields(smallIds)
        }
    }

    @Query("UPDATE user_part SET last_player_pos=:playerPos WHERE pid=:id")
    suspend fun setLastPlayerPosition(id: Long,playerPos:Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(userPartEntities: List<UserPartEntity>)

    suspend fun insertAll(userPartEntities:List<UserPartEntity>){
        insertAllWithoutMakeHasUpdateTrue(userPartEntities.map { it.copy(hasUpdate = true) })
    }

}
