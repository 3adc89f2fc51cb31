/*
 * Settings request body with optional updated_data and a settings Checksum that defaults to
 * Checksum(0).
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class StudentSettingsRequest(
    @SerializedName("updated_data")
    val update: StudentSettingsUpdate? = null,

    val settings: Checksum = Checksum(0),
)
