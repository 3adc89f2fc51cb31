package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentApi
import com.talvelio.data.source.remote.api.InteractiveStory
import com.talvelio.usecase.accountManager.AccountData

// Stories the app cannot show are dropped.
internal suspend fun CatalogData.fetchStories(
    lessonId: String,
    account: AccountData,
): List<InteractiveStory> =
    (api as ContentApi).data(account.token, story = lessonId).stories
        .orEmpty()
        .mapNotNull { it.matchingPayload(InteractiveStory::id) }
        .filter { it.isSupported() }
