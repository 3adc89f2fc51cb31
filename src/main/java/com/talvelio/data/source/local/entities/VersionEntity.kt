package com.talvelio.data.source.local.entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Plain class, so equals compares references, not title and version.
 */
@Parcelize
class VersionEntity(
    @SerializedName("title")
    val title: String,

    @SerializedName("version")
    var version: Int
) : Parcelable
