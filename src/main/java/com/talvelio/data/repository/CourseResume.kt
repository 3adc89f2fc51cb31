package com.talvelio.data.repository

// Describes *where* the resume point is, not the client's completion/unlock state.
data class CourseResume(
    val lessonId: Long,
    val sessionPartId: Long,
    val lessonTitle: String,
    val sessionTitle: String,
    val courseComplete: Boolean,
    val lessonIndexInCourse: Int,
)
