/*
 * Media attached to a question: cover image, main media, slow audio and an optional transcript.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class QuestionResource(
    @SerializedName("cover_image") val coverImage: String?,
    @SerializedName("main_media") val mainMedia: String?,
    @SerializedName("slow_audio") val slowAudio: String?,
    val transcript: ActivityText?
)
