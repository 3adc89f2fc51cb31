/*
 * Carries a user's study state for one course: its progress, whether it is the current course, and
 * optional hidden, finished and bookmarked flags.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings, null fields are left out when serialized, so unset optional flags
 * are omitted.
 */
data class CourseUpdate(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("last_study_date")
    val lastStudyDate: String,
    @SerializedName("progress")
    val progress: Int,
    @SerializedName("current_course")
    val current: Boolean,
    @SerializedName("is_hidden")
    val hidden: Boolean? = null,
    @SerializedName("finish_date")
    val finishDate: String? = null,
    @SerializedName("is_bookmark")
    val bookmarked: Boolean? = null,
)
