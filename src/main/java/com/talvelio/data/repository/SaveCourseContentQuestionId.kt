package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ActivityQuestion
import kotlin.reflect.KProperty1

/**
 * Read-only property object whose calls all forward to ActivityQuestion's Long id.
 */
private data object SaveCourseContentQuestionId : KProperty1<ActivityQuestion, Long> by ActivityQuestion::id
