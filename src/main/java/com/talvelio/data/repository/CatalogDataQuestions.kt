package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.ContentApi
import com.talvelio.data.source.remote.api.isSupported
import com.talvelio.usecase.accountManager.AccountData

// Questions the app cannot show are dropped.
internal suspend fun CatalogData.fetchQuestions(
    courseId: String,
    account: AccountData,
): List<ActivityQuestion> =
    (api as ContentApi).data(account.token, question = courseId).questions
        .orEmpty()
        .mapNotNull { it.matchingPayload(ActivityQuestion::id) }
        .filter { it.isSupported() }
