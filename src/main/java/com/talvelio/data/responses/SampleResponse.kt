/*
 * Gson wrapper for the items array of SampleItemResponse entries.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class SampleResponse(
    @SerializedName("items")
    val items: List<SampleItemResponse>
)
