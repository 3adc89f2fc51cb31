/*
 * Groups conversation and streak setting models under the JSON keys conversation and streak, so
 * Gson serializes each one as a nested object.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.ConversationSettingModel
import com.talvelio.data.models.StreakSettingModel

data class NotificationSettingRequest(
    @SerializedName("conversation")
    val conversation: ConversationSettingModel,
    @SerializedName("streak")
    val streak: StreakSettingModel,
)
