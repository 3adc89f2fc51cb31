/*
 * Two-language text, where get returns fa when rtlMode is true, else en.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class BriefDesc(
    @SerializedName("fa")
    val fa: String,

    @SerializedName("en")
    val en: String
) {
    fun get(rtlMode: Boolean) = if (rtlMode) fa else en
}
