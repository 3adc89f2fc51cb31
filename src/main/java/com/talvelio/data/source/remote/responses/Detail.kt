/*
 * Holds one title-value pair, as listed in CheckOutResponse details.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class Detail(
    @SerializedName("title")
    var title: String,
    @SerializedName("value")
    var value: String
)
