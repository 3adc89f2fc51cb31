/*
 * Locates a sentence by pid and its millisecond start and end positions. It is parcelable and maps
 * the JSON keys pid, start and end.
 */
package com.talvelio.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SentenceAddressModel(
    @SerializedName("pid")
    val pid: Long,
    @SerializedName("start")
    val startPositionMillis: Long,
    @SerializedName("end")
    val endPositionMillis: Long
) : Parcelable
