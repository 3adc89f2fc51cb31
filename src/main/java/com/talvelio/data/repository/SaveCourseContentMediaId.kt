package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Mediacast
import kotlin.reflect.KProperty1

/**
 * Read-only property object whose calls all forward to Mediacast's id.
 */
private data object SaveCourseContentMediaId : KProperty1<Mediacast, Long> by Mediacast::id
