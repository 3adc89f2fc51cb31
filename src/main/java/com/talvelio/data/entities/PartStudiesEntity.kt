/*
 * Records listened time for one part, keyed by pid and did. Gson maps countTime to the JSON key
 * "time", and hasUpdate defaults to false.
 */
package com.talvelio.data.entities

import com.google.gson.annotations.SerializedName
import com.talvelio.tools.di.networkManeger.customAnnotation.Exclude

data class PartStudiesEntity(
    @SerializedName("pid")
    val pid: Long,

    @SerializedName("did")
    val did: Long,

    @SerializedName("time")
    val countTime: Double,

    @Exclude
    @SerializedName("hasUpdate")
    val hasUpdate: Boolean = false
) {
    companion object {
        const val MAX_COUNT_TIME = 100_0000
    }
}
