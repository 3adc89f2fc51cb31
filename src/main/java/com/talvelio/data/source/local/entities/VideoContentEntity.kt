/*
 * Room table row that stores a size string and a path string for each id, plus SQL text to fetch
 * or delete one row by id.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class VideoContentEntity(
    @PrimaryKey val id: Long,
    val size: String,
    val path: String
) {
    companion object {
        const val GET_BY_PID =
            "SELECT * FROM VideoContentEntity WHERE id==(:id)"
        const val DELETE_BY_PID =
            "DELETE FROM VideoContentEntity WHERE id = :id"
    }
}
