/*
 * Gson-mapped model of a version-check reply: the newest version, the lowest accepted version
 * (each with an optional message), and an update link.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class VersionCheckResponse(
    @SerializedName("latest_version")
    val latestVersion: LatestVersion,
    @SerializedName("minimum_allowed_version")
    val minimumAllowedVersion: MinimumAllowedVersion,
    @SerializedName("update_link")
    val updateLink: String
) {
    data class LatestVersion(
        @SerializedName("message")
        val message: String?,
        @SerializedName("version")
        val version: String
    )

    /**
     * Same fields as LatestVersion but a separate type, so the two JSON objects stay distinct.
     */
    data class MinimumAllowedVersion(
        @SerializedName("message")
        val message: String?,
        @SerializedName("version")
        val version: String
    )
}
