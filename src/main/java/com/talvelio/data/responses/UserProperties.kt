/*
 * Nullable property and value strings that Parcelize makes Parcelable, so they can travel in
 * Bundles and Intents.
 */
package com.talvelio.data.responses

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

@Parcelize
data class UserProperties(
    @SerializedName("property") val property: String?,
    @SerializedName("value") val value: String?,) : Parcelable
