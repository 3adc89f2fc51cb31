package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Course
import kotlin.reflect.KProperty1

/**
 * Read-only property object forwarding every call to Course's nullable updatedAt.
 */
private data object SaveTreeCourseUpdatedAt : KProperty1<Course, String?> by Course::updatedAt
