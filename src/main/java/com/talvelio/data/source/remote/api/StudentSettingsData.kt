/*
 * Gson model of student settings: a timezone, a daily goal read from the daily_goal_xp key, and
 * six nullable opt-in flags.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class StudentSettingsData(
    val timezone: String?,
    @SerializedName("daily_goal_xp") val dailyGoalSlug: String?,
    //--- Notifications ---//
    @SerializedName("streak_notification_opt_in") val streakPush: Boolean? = null,
    @SerializedName("streak_email_opt_in") val streakEmail: Boolean? = null,
    @SerializedName("streak_sms_opt_in") val streakSms: Boolean? = null,
    @SerializedName("conversation_notification_opt_in") val conversationPush: Boolean? = null,
    @SerializedName("conversation_email_opt_in") val conversationEmail: Boolean? = null,
    @SerializedName("conversation_sms_opt_in") val conversationSms: Boolean? = null
)
