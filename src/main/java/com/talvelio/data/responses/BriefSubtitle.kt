/*
 * Gson reads the fa and en strings of one subtitle.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class BriefSubtitle(
    @SerializedName("fa") val fa: String,
    @SerializedName("en") val en: String
){
    /**
     * Picks fa when rtlMode is true and en otherwise.
     */
    fun get(rtlMode: Boolean) = if (rtlMode) fa else en
}
