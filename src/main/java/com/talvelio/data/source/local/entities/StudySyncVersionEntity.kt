/*
 * Room row holding one sync version number per account id.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class StudySyncVersionEntity(
    @PrimaryKey val accountId: String,
    val version: Long
)
