/*
 * Room row keyed by pid that keeps a part's lastVisit and playerPos, both var so they can change
 * in place.
 */
package com.talvelio.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.talvelio.tools.di.networkManeger.customAnnotation.Exclude

/**
 * The JSON key visit feeds lastVisit.
 */
@Entity
data class UserPartEntity(
    @PrimaryKey @SerializedName("pid") val pid: Long,
    @SerializedName("visit") var lastVisit: Long,
    @SerializedName("player_pos") var playerPos: Long,
    @Exclude @SerializedName("hasUpdate") val hasUpdate: Boolean = false,
)
