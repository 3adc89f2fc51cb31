package com.talvelio.data.repository

import com.talvelio.data.source.local.dao.DefinitionDao
import com.talvelio.data.source.local.dao.VersionDao
import com.talvelio.data.source.local.entities.DefinitionEntity
import com.talvelio.data.source.local.entities.VersionEntity

/**
 * Stores the updated definition and records version 2 for its cache key.
 */
internal suspend fun saveDefinition(
    dao: DefinitionDao,
    updated: DefinitionEntity,
    versions: VersionDao,
    cacheKey: String,
) {
    // The definition goes first, so if its insert throws, no version 2 row is written.
    dao.insert(updated)
    versions.insert(VersionEntity(cacheKey, 2))
}
