/*
 * Delegates straight to readUserCollections with the given entity, which may be null.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.UserCollectionEntity

internal suspend fun PartRepository.readUserCollectionsFor(ids: Set<String>, entity: UserCollectionEntity?) = readUserCollections(entity)
