/*
 * Body for submitting a course review.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ReviewSubmitRequest(
    @SerializedName("type_id") val courseId: Long,
    val rate: Int?,
    val comment: String?,
) {
    /**
     * Gson sends this as type, but data-class equals and copy ignore it.
     */
    val type: String = "course"
}
