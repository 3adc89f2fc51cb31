/*
 * Holds a file-private property reference to the Course id getter.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Course

/**
 * Private at top level, so only code in this file can see it.
 */
private val COURSE = Course::id
