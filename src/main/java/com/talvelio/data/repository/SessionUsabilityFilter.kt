/*
 * Each read builds a session predicate bound to this CatalogData's hasUsableSessionMetadata.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentSession

private val CatalogData.sessionUsabilityFilter: (ContentSession) -> Boolean
    get() = this::hasUsableSessionMetadata
