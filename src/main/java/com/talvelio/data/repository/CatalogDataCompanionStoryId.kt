package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.InteractiveStory

/**
 * Holds a file-private property reference to the InteractiveStory id getter.
 */
private val STORY = InteractiveStory::id
