/*
 * Room table that maps an id to an audio file's path and size, with SQL to fetch or delete one row
 * by id.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class AudioContentEntity(
    @PrimaryKey val id: Long,
    val size: String,
    val path: String,
) {
    companion object {
        const val GET_BY_PID =
            "SELECT * FROM AudioContentEntity WHERE id==(:id)"
        const val DELETE_BY_PID =
            "DELETE FROM AudioContentEntity WHERE id = :id"
    }
}
