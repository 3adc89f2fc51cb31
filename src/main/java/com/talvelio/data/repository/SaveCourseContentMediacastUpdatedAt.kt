package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Mediacast
import kotlin.reflect.KProperty1

/**
 * Read-only property object whose calls all forward to Mediacast's nullable updatedAt.
 */
private data object SaveCourseContentMediacastUpdatedAt : KProperty1<Mediacast, String?> by Mediacast::updatedAt
