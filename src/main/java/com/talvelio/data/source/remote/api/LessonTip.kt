/*
 * Holds one lesson tip read from JSON, with its body as a list of TipElement items.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class LessonTip(
    val id: Long? = null,
    val title: String?,
    @SerializedName("content_body") val content: List<TipElement>?,
) {
    /**
     * Declared in the class body, so the data-class equals, hashCode, copy and toString ignore it.
     */
    @SerializedName("updated_at") internal var updatedAt: String? = null
}
