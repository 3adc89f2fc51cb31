/*
 * Carries the version check reply that Gson fills from JSON: the latest and the minimum allowed
 * version, each a version string with an optional message, plus an update link.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class VersionCheckResponse(
	@field:SerializedName("latest_version")
	val latestVersion: LatestVersion,

	@field:SerializedName("minimum_allowed_version")
	val minimumAllowedVersion: MinimumAllowedVersion,

	@field:SerializedName("update_link")
	val updateLink: String
) {
	data class MinimumAllowedVersion(

		@field:SerializedName("message")
		val message: String?,

		@field:SerializedName("version")
		val version: String
	)

	data class LatestVersion(

		@field:SerializedName("message")
		val message: String?,

		@field:SerializedName("version")
		val version: String
	)
}
