/*
 * Room row keyed jointly by did and pid that stores countTime in a column named time; Gson maps
 * each field to its JSON key.
 */
package com.talvelio.data.source.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.customAnnotation.Exclude

/**
 * Key order is did then pid, though the constructor lists pid first; a second row with the same
 * pair collides with the first.
 */
@Entity(primaryKeys = ["did", "pid"])
data class PartStudiesEntity(
    @SerializedName("pid")
    val pid: Long,
    @SerializedName("did")
    val did: Long,
    @SerializedName("time")
    @ColumnInfo(name = "time") val countTime: Double,
    @SerializedName("hasUpdate")
    @Exclude
    val hasUpdate: Boolean = false
){

    companion object{
        const val MAX_COUNT_TIME = 1000000
    }
}
