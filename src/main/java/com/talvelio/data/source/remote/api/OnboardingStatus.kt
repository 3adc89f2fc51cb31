/*
 * Gson model reporting whether onboarding is complete, plus optional course ids.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class OnboardingStatus(
    @SerializedName("complete") val complete: Boolean?,
    @SerializedName("course_ids") val courseIds: List<Long>? = null
)
