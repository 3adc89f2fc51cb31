/*
 * Holds one flag that Gson maps from the JSON key all, defaulting to false.
 */
package com.talvelio.data.models

import com.google.gson.annotations.SerializedName

data class ConversationSettingModel(
    @SerializedName("all")
    val all: Boolean = false
)
