package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.LessonTip
import kotlin.reflect.KMutableProperty1

/**
 * Object forwarding each KMutableProperty1 call, including set, to LessonTip's updatedAt property.
 */
private data object SaveCourseContentLessonTipUpdatedAt :
    KMutableProperty1<LessonTip, String?> by LessonTip::updatedAt
