package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ActivityQuestion
import kotlin.reflect.KMutableProperty1

/**
 * Object forwarding every KMutableProperty1 call, get and set included, to ActivityQuestion's
 * updatedAt property.
 */
private data object SaveCourseContentActivityQuestionUpdatedAt :
    KMutableProperty1<ActivityQuestion, String?> by ActivityQuestion::updatedAt
