/*
 * Carries a settings change for Gson to serialize, each annotated property written under its
 * snake_case JSON key.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class StudentSettingsUpdate(
    val timezone: String? = null,
    @SerializedName("daily_goal_xp") val dailyGoalSlug: String? = null,
    @SerializedName("streak_notification_opt_in") val streakPush: Boolean? = null,
    @SerializedName("streak_email_opt_in") val streakEmail: Boolean? = null,
    @SerializedName("streak_sms_opt_in") val streakSms: Boolean? = null,
    @SerializedName("conversation_notification_opt_in") val conversationPush: Boolean? = null,
    @SerializedName("conversation_email_opt_in") val conversationEmail: Boolean? = null,
    @SerializedName("conversation_sms_opt_in") val conversationSms: Boolean? = null,
    @SerializedName("league_notification_opt_in") val leaguePush: Boolean? = null,
    @SerializedName("friend_quest_notification_opt_in") val friendQuestPush: Boolean? = null
)
