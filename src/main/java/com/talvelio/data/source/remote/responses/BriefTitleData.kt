/*
 * Two-language title with nullable fields, so get may return null.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class BriefTitleData(
    @SerializedName("fa")
    val fa: String?,

    @SerializedName("en")
    val en: String?
) {
    fun get(rtlMode: Boolean) = if (rtlMode) fa else en
}
