/*
 * Loads the courses for one course id through the content API's data call, keeping only items that
 * give a payload.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentApi
import com.talvelio.data.source.remote.api.Course
import com.talvelio.usecase.accountManager.AccountData

/**
 * The course id is passed positionally; a null courses list becomes empty, and items whose
 * matchingPayload returns null are dropped.
 */
internal suspend fun CatalogData.coursesByKey(account: AccountData, courseId: String): List<Course> =
    (api as ContentApi).data(account.token, courseId).courses.orEmpty().mapNotNull { item ->
        item.matchingPayload(Course::id)
    }
