/*
 * Nullable thumbnail strings for a session's question bundle, story and tip, each read from its
 * own snake_case key.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class SessionThumbnails(
    @SerializedName("question_bundle_thumbnail") val questionBundle: String?,
    @SerializedName("story_thumbnail") val story: String?,
    @SerializedName("tip_thumbnail") val tip: String?
)
