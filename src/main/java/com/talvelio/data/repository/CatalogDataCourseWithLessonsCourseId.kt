/*
 * Keeps a file-private reference to the Course id property.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Course

private val COURSE = Course::id
