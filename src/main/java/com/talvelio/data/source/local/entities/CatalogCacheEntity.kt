/*
 * Caches a serialized payload in Room for each account, kind and id.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity

@Entity(primaryKeys = ["accountId", "kind", "id"])
data class CatalogCacheEntity(
    val accountId: String,
    val kind: String,
    val id: Long,
    val payload: String,
)
