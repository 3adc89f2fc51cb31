/*
 * Loads the mediacasts for one mediacast id through the content API's data call, keeping only
 * items that give a payload.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentApi
import com.talvelio.data.source.remote.api.Mediacast
import com.talvelio.usecase.accountManager.AccountData

/**
 * The id goes in as the named mediacast argument; a null mediacasts list yields an empty result,
 * and null payloads are dropped.
 */
internal suspend fun CatalogData.mediacastsByKey(account: AccountData, mediacastId: String): List<Mediacast> =
    (api as ContentApi).data(account.token, mediacast = mediacastId).mediacasts.orEmpty().mapNotNull { item ->
        item.matchingPayload(Mediacast::id)
    }
