package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.InteractiveStory
import kotlin.reflect.KMutableProperty1

/**
 * Object forwarding every KMutableProperty1 call, get and set included, to InteractiveStory's
 * updatedAt property.
 */
private data object SaveCourseContentInteractiveStoryUpdatedAt :
    KMutableProperty1<InteractiveStory, String?> by InteractiveStory::updatedAt
