/*
 * Gson request body pairing a profile_data Checksum with optional updated_data; they default to
 * Checksum(0) and null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class StudentProfileRequest(
    @SerializedName("profile_data")
    val profile: Checksum = Checksum(0),

    @SerializedName("updated_data")
    val update: ProfileUpdate? = null
)
