/*
 * Room row for a session start; Gson maps datetime and did to same-named JSON keys.
 */
package com.talvelio.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.talvelio.tools.di.networkManeger.customAnnotation.Exclude

/**
 * Leaving id at 0 makes Room assign it on insert.
 */
@Entity
data class SessionStartEntity(
    @Exclude
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @SerializedName("datetime") val datetime: String,
    @SerializedName("did") val did: Long,
    @Exclude
    val hasUpdate: Boolean = false,
)
