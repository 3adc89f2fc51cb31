/*
 * Gson-mapped title, milestones and snake_case-keyed indexes; every field is nullable, so absent
 * JSON keys read as null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class AiMetadata(
    val title: String?,
    @SerializedName("current_milestone_index") val milestoneIndex: Int?,
    val milestones: List<AiMilestone>?,
    @SerializedName("current_index") val currentIndex: Int?,
    @SerializedName("max_index") val maxIndex: Int?,
)
