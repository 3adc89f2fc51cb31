/*
 * Holds a file-private property reference to the Lesson id getter.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Lesson

private val LESSON = Lesson::id
