package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Lesson
import kotlin.reflect.KProperty1

/**
 * Read-only property object forwarding every call to Lesson's id.
 */
private data object SaveTreeLessonId : KProperty1<Lesson, Long> by Lesson::id
