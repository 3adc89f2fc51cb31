/*
 * Request body for a study sync: a version plus lists of progress records per kind, serialized by
 * Gson.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class StudySyncRequest(
    @SerializedName("version") val version: Long,
    @SerializedName("mediacasts") val mediacasts: List<MediacastProgress> = emptyList(),
    @SerializedName("sessions") val sessions: List<PassedSession> = emptyList(),
    @SerializedName("lessons") val lessons: List<FinishedLesson> = emptyList(),
    @SerializedName("lexemes") val lexemes: List<LexemeProgress> = emptyList(),
    @SerializedName("questions") val questions: List<QuestionProgress> = emptyList(),
    @SerializedName("courses") val courses: List<CourseUpdate> = emptyList(),
    @SerializedName("experiences") val experiences: List<SyncExperience> = emptyList(),
    @SerializedName("lexeme_custom_examples") val lexemeExamples: List<LexemeCustomExample> = emptyList()
)
