package com.talvelio.ui.main.home

import com.talvelio.data.repository.CourseResume
import com.talvelio.data.source.local.entities.UserCollectionEntity

/** The current-course card. */
data class HomeCurrentCourse(
    val course: UserCollectionEntity,
    val resume: CourseResume?,
    /** True while [resume] is still being resolved. */
    val resolving: Boolean,
) {
    /** True while resolving and no [resume] is known yet. */
    val waitingForResume: Boolean
        get() = resolving && resume == null
}
