/*
 * Groups id-wrapped content lists by kind; every list is nullable, and questions, stories and tips
 * default to null in the constructor.
 */
package com.talvelio.data.source.remote.api

data class DataResponse(
    val courses: List<DataItem<Course>>?,
    val lessons: List<DataItem<Lesson>>?,
    val sessions: List<DataItem<ContentSession>>?,
    val mediacasts: List<DataItem<Mediacast>>?,
    val questions: List<DataItem<ActivityQuestion>>? = null,
    val stories: List<DataItem<InteractiveStory>>? = null,
    val tips: List<DataItem<LessonTip>>? = null
)
