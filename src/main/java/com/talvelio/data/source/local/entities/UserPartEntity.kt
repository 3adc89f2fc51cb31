/*
 * Stores a user's progress on one part in Room, keyed by pid, with lastVisit and playerPos mutable
 * and mapped from the visit and player_pos keys.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.customAnnotation.Exclude

@Entity
data class UserPartEntity(
    @SerializedName("pid")
    @PrimaryKey val pid: Long,

    @SerializedName("visit")
    var lastVisit: Long,

    @SerializedName("player_pos")
    var playerPos: Long,

    @Exclude
    @SerializedName("hasUpdate")
    val hasUpdate: Boolean = false
)
