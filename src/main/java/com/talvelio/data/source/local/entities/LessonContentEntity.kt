package com.talvelio.data.source.local.entities

import com.google.gson.annotations.Expose

data class LessonContentEntity(
    @Expose(deserialize = true, serialize = false)
    val id: Long = 0L,
    val partId: Int,
    val size: String,
    val type: String,
    val mediaPath: String,
)
