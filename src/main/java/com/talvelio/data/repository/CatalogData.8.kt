package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.CatalogCacheEntity
import com.talvelio.usecase.accountManager.AccountData

// Builds cache rows for records that carry an update stamp, and loads records from the cache,
// fetching missing ones in chunks and writing the fetched rows back.
class CatalogData {
    // Updated-since rows are stamp guarded: a list row must not overwrite a newer
    // cached detail
    private suspend fun <T> freshRows(
        account: AccountData,
        type: Resource<T>,
        records: List<T>,
        updatedAt: (T) -> String?
    ): List<CatalogCacheEntity> {
        val ids = records.filter { updatedAt(it).orEmpty().isNotBlank() }
            .map { type.id(it) }
            .distinct()
            .chunked(100)
        // Maps each id to its cached row's stamp, looked up in chunks of 100.
        val incoming = ids.flatMap { cached(account, type, it).values }
            .associateBy({ type.id(it) }, updatedAt)
        return records.mapNotNull { record ->
            val id = type.id(record)
            val cachedStamp = incoming[id]
            val incomingStamp = updatedAt(record)
            // Stamps are compared as strings, so they must share one sortable format. Equal stamps
            // overwrite, and a missing stamp on either side always writes.
            if (cachedStamp != null && incomingStamp != null && incomingStamp < cachedStamp) {
                null
            } else {
                row(account, type, id, record)
            }
        }
    }

    private suspend fun <T> load(
        account: AccountData,
        type: Resource<T>,
        ids: List<Long>,
        refresh: Boolean,
        acceptCached: ((T) -> Boolean)?,
        write: suspend (List<CatalogCacheEntity>) -> Unit,
        fetch: suspend (String) -> List<T>
    ): List<T> {
        val ordered = mutableListOf<T>()
        ids.distinct().chunked(100).forEach { batch ->
            val found = if (refresh) mutableMapOf() else cached(account, type, batch, acceptCached).toMutableMap()
            val missing = batch.filter { it !in found }
            if (missing.isNotEmpty()) {
                val fetched = fetch(missing.joinToString(",")).associateBy { type.id(it) }
                    .filterKeys { it in missing }
                if (fetched.isNotEmpty()) {
                    write(fetched.map { (id, item) -> row(account, type, id, item) })
                }
                found += fetched
            }
            // Keeps request order. Ids that were neither cached nor fetched are left out.
            batch.forEach { id -> found[id]?.let(ordered::add) }
        }
        return ordered
    }
}
