/*
 * Shapes one layout of the collection JSON; its collections decode straight into the local entity
 * class, alongside a topology number and a two-language title.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.source.local.entities.UserCollectionEntity

data class CollectionLayout(
    @SerializedName("collections") val collectionList: List<UserCollectionEntity>,
    @SerializedName("topology") val topology: Int,
    @SerializedName("title") val title: DualLanguageTextModel
)
