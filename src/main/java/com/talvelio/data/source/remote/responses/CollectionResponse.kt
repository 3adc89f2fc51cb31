/*
 * Top-level collection reply: Gson decodes its layouts array into CollectionLayout items, in
 * order.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class CollectionResponse(
    @SerializedName("layouts") val layouts: List<CollectionLayout>
)
