package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.InteractiveStory
import kotlin.reflect.KProperty1

/**
 * Read-only property object whose calls all forward to InteractiveStory's Long id.
 */
private data object SaveCourseContentStoryId : KProperty1<InteractiveStory, Long> by InteractiveStory::id
