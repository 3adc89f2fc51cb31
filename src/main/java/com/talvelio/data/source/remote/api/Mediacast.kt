/*
 * Mediacast record parsed by Gson, where every field except id is nullable and cookedText is read
 * from the coocked_text key.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class Mediacast(
    val id: Long,
    val title: String?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    val lexemes: List<Int>?,
    val media: List<ContentFile>?,
    @SerializedName("coocked_text")
    val cookedText: List<ContentFile>?
)
