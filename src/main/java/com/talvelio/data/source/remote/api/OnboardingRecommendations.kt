/*
 * Gson model holding recommended course ids; null means the "course_ids" key was absent.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class OnboardingRecommendations(
    @SerializedName("course_ids") val courseIds: List<Long>?
)
