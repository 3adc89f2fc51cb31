/*
 * Gson-mapped payload holding license strings alongside a list of Purchase entries.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class LicensesResponse(
    @SerializedName("licenses")
    val licenses: List<String>,
    @SerializedName("purchase")
    val purchase: List<Purchase>
)
