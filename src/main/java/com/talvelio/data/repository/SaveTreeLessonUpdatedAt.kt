package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Lesson
import kotlin.reflect.KProperty1

/**
 * Read-only property object forwarding every call to Lesson's nullable updatedAt.
 */
private data object SaveTreeLessonUpdatedAt : KProperty1<Lesson, String?> by Lesson::updatedAt
