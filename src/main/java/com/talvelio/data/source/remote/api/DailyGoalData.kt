package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable so an incomplete server entry still parses and is dropped in
 * toDailyGoal.
 */
data class DailyGoalData(
    val slug: String?,
    val title: String?,
    @SerializedName("daily_goal_xp") val xp: Int?
) {
    /**
     * اگر slug یا title خالی باشد یا xp مثبت نباشد، null برمی‌گرداند
     */
    internal fun toDailyGoal(): DailyGoal? = DailyGoal(
        slug = slug?.takeIf { it.isNotBlank() } ?: return null,
        title = title?.takeIf { it.isNotBlank() } ?: return null,
        xp = xp?.takeIf { it > 0 } ?: return null
    )
}
