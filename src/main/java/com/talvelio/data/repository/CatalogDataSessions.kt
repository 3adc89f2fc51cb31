/*
 * Fetches a lesson's sessions from the content API with the account token.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentApi
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.usecase.accountManager.AccountData

/**
 * Null sessions give an empty list; no isSupported filter is applied.
 */
private suspend fun CatalogData.fetchSessions(
    lessonId: String,
    account: AccountData,
): List<ContentSession> =
    (api as ContentApi).data(account.token, lesson = lessonId).sessions
        .orEmpty()
        .mapNotNull { it.matchingPayload(ContentSession::id) }
