/*
 * Gson maps snake_case JSON keys onto nullable message fields.
 */
package com.talvelio.data.models

import com.google.gson.annotations.SerializedName

data class MessageDataModel (
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subTitle: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("cta_label") val ctaLabel: String?,
    @SerializedName("cta_link") val ctaLink: String?,
    @SerializedName("dismissive_label") val dismissiveLabel: String?
){
    /**
     * True when any field except ctaLink is non-null and not blank, so a message with only a link
     * gives false.
     */
    fun hasContent(): Boolean = listOf(title, subTitle, imageUrl, ctaLabel, dismissiveLabel).any { !it.isNullOrBlank() }
}
