/*
 * Holds uid, planId and planSku, which Gson maps to JSON keys uid, plan_id and plan_sku.
 */
package com.talvelio.data.models

import com.google.gson.annotations.SerializedName

data class DeveloperPayloadModel(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("plan_id")
    val planId:Int,
    @SerializedName("plan_sku")
    val planSku:String
)
