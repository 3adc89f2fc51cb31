/*
 * Maps the conversation and streak notification settings from their JSON keys straight onto the
 * app's setting models.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.ConversationSettingModel
import com.talvelio.data.models.StreakSettingModel

data class NotificationSettingResponse(
    @SerializedName("conversation") val conversation: ConversationSettingModel,
    @SerializedName("streak") val streak: StreakSettingModel,
)
