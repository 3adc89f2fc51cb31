/*
 * Lists the item ids to check access for, with an optional learning language.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ContentAccessRequest(
    @SerializedName("required_item_ids")
    val requiredItemIds: List<Long>,
    @SerializedName("learning_language")
    val learningLanguage: String? = null,
)
