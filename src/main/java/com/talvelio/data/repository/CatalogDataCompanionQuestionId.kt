package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ActivityQuestion

/**
 * Holds a file-private property reference to the ActivityQuestion id getter.
 */
private val QUESTION = ActivityQuestion::id
