/*
 * Gson model of one dialogue line, mapping the line_type, visual_direction and tts keys onto
 * lineType, direction and audio; every field is nullable.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class StoryDialogueLine(
    val text: ActivityText?,
    @SerializedName("line_type")
    val lineType: String?,
    @SerializedName("visual_direction")
    val direction: String?,
    val character: ActivityCharacter?,
    @SerializedName("tts")
    val audio: String?
)
