package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Course
import kotlin.reflect.KProperty1

/**
 * Read-only property object forwarding every call to Course's id.
 */
private data object SaveTreeCourseId : KProperty1<Course, Long> by Course::id
