/*
 * Holds one purchasable entry parsed by Gson, with serialized names mapping JSON keys onto Kotlin
 * properties; keys absent from the JSON leave the nullable fields null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class PurchaseItem(
    val type: String?,
    val slug: String?,
    val title: String?,
    val description: String?,
    val images: PurchaseImages?,
    val values: PurchaseValues?,
    @SerializedName("detailed_description_list") val featureRows: List<PurchaseFeature>?,
    @SerializedName("items") val grantedItemIds: List<Long>?,
    val adjustment: JsonElement? = null,
    @SerializedName("item_adjustment") val itemAdjustment: JsonElement? = null
) {
    /**
     * True when either adjustment field carries a value; a JSON null literal counts the same as a
     * missing key.
     */
    internal val hasAdjustment: Boolean
        get() = (adjustment != null && !adjustment.isJsonNull) ||
            (itemAdjustment != null && !itemAdjustment.isJsonNull)
}
