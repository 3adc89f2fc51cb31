/*
 * Gson model of a story; isSupported needs non-empty content in which every element reports
 * support.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class InteractiveStory(
    val id: Long,
    @SerializedName("content_body") val content: List<StoryElement>?
) {
    /**
     * Declared outside the constructor, so equals and copy ignore it.
     */
    @SerializedName("updated_at")
    internal var updatedAt: String? = null

    fun isSupported(): Boolean {
        return !content.isNullOrEmpty() && content.all { it.isSupported() }
    }
}
