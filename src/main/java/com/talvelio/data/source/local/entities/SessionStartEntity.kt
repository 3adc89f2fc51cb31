/*
 * Room row recording a session start datetime for a did, with Gson names on the serialized fields.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.customAnnotation.Exclude

/**
 * Leaving id at 0 lets Room generate the key on insert, so each recorded start gets its own row.
 */
@Entity
data class SessionStartEntity(
    @Exclude
    @PrimaryKey(autoGenerate = true) val id: Long  = 0,
    @SerializedName("datetime")
    val datetime: String,
    @SerializedName("did")
    val did: Long,
    @Exclude
    val hasUpdate: Boolean = false
)
