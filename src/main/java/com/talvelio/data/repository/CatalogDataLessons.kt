/*
 * Loads the lessons for one lesson id through the content API's data call, keeping only items that
 * give a payload.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentApi
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.usecase.accountManager.AccountData

/**
 * The id goes in as the named lesson argument; a null lessons list yields an empty result, and
 * null payloads are skipped.
 */
internal suspend fun CatalogData.lessonsByKey(account: AccountData, lessonId: String): List<Lesson> =
    (api as ContentApi).data(account.token, lesson = lessonId).lessons.orEmpty().mapNotNull { item ->
        item.matchingPayload(Lesson::id)
    }
