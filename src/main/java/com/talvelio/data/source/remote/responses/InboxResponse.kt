/*
 * Holds the parsed inbox payload: the item list under "items".
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class InboxResponse(
    @SerializedName("items")
    val items: List<InboxItem>,
)
