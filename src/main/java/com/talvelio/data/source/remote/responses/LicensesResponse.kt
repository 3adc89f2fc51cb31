/*
 * Carries license strings and purchase records read from the "licenses" and "purchase" JSON keys.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class LicensesResponse(
    @SerializedName("licenses")
    val licenses: List<String>,
    @SerializedName("purchase")
    val purchase: List<Purchase>
)
