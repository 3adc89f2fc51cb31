/*
 * Keeps a file-private reference to the Course id property.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Course

/**
 * Bound to Course::id, so invoking it on a Course returns that course's id.
 */
private val COURSE = Course::id
