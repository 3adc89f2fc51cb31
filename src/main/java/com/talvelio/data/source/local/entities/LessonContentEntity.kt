package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose

@Entity
data class LessonContentEntity(
    @Expose(deserialize = true, serialize = false)
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val partId: Int,
    val size: String,
    val type: String,
    val mediaPath: String,
) {
    companion object {
        const val GET_ALL_LESSON_CONTENT =
            "SELECT * FROM LessonContentEntity "
    }
}
