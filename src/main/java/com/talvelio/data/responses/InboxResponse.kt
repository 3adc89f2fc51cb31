/*
 * Gson-mapped wrapper for the list of inbox items under the items key.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class InboxResponse(
    @SerializedName("items") val items: List<InboxItem>,
)
