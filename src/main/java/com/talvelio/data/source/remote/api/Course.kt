/*
 * Describes a course as the remote API returns it, for Gson to fill from JSON. @SerializedName
 * maps the snake_case keys to camelCase properties. Every field except id is nullable, so an
 * absent key leaves null, and the nested rating and defaults objects are parsed the same way.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this class without calling its constructor, so Kotlin defaults are not applied. An
 * absent id reads as 0. If both purchasable and catalog_item appear, whichever comes later in the
 * JSON wins.
 */
data class Course(
    val id: Long,
    val title: String?,
    val language: String?,
    val description: String?,
    @SerializedName("access_type")
    val accessType: String?,
    @SerializedName("is_published")
    val isPublished: Boolean?,
    @SerializedName("lesson_ids")
    val lessonIds: List<Long>?,
    @SerializedName("thumbnail_square")
    val thumbnailSquare: String?,
    @SerializedName("thumbnail_wide")
    val thumbnailWide: String?,
    val thumbnail: String?,
    @SerializedName("sub_courses")
    val subCourses: List<Long>? = null,
    @SerializedName("main_course")
    val mainCourse: Long? = null,
    // Read from "purchasable", falling back to "catalog_item".
    @SerializedName(value = "purchasable", alternate = ["catalog_item"])
    val catalogItem: Long? = null,
    @SerializedName("level_indicator")
    val levelIndicator: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    val rating: com.talvelio.data.source.remote.api.CourseRating? = null,
    @SerializedName("app_name")
    val appName: String? = null,
    val defaults: SessionThumbnails? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
)
