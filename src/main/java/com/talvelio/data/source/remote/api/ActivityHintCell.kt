/*
 * Hint cell text, with the JSON key colspan mapped to columnSpan; both may be null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ActivityHintCell(
    val hint: String?,
    @SerializedName("colspan")
    val columnSpan: Int?
)
