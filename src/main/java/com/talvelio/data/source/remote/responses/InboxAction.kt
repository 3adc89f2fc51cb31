/*
 * Describes an inbox entry's action as a type plus a link, parsed by Gson.
 */
package com.talvelio.data.source.remote.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InboxAction(
    @SerializedName("type")
    val type:String,
    @SerializedName("link")
    val link:String
)
