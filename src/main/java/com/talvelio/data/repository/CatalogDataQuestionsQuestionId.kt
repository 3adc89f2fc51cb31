/*
 * Holds a file-private property reference to the ActivityQuestion id getter.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ActivityQuestion

private val QUESTIONS = ActivityQuestion::id
