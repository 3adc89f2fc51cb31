package com.talvelio.data.source.local.entities

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.customAnnotation.Exclude

/**
 * id defaults to 0; datetime and did keep their property names as JSON keys.
 */
data class SessionStartEntity(
    @Exclude
    val id: Long  = 0,
    @SerializedName("datetime")
    val datetime: String,
    @SerializedName("did")
    val did: Long,
    @Exclude
    val hasUpdate: Boolean = false
)
