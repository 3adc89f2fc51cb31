/*
 * Models a course's per-user state, which Gson maps from snake_case JSON. Only courseId is
 * non-nullable. lastStudyDate is a Long while finishDate is a String, so the two dates arrive in
 * different forms.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class SyncedCourse(
    @SerializedName("course_id")
    val courseId: Long,

    @SerializedName("current_course")
    val current: Boolean?,

    @SerializedName("is_bookmark")
    val bookmarked: Boolean?,

    @SerializedName("is_hidden")
    val hidden: Boolean?,

    @SerializedName("progress")
    val progress: Int?,

    @SerializedName("last_study_date")
    val lastStudyDate: Long? = null,

    @SerializedName("finish_date")
    val finishDate: String? = null
)
