/*
 * Gson-mapped pair holding an inbox entry's action type and link.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class InboxAction(
    @SerializedName("type") val type: String,
    @SerializedName("link") val link: String,
)
