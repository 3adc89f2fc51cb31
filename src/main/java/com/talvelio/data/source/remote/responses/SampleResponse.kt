/*
 * Gson model wrapping the list of sample items under the "items" key.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class SampleResponse(
    @SerializedName("items")
    val items: List<SampleItemResponse>
)
