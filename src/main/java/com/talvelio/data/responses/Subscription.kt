/*
 * Gson-parsed subscription with a title, descriptions, a thumbnail string and its variations, made
 * Parcelable by @Parcelize so it can be put in a Bundle or Intent.
 */
package com.talvelio.data.responses

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Subscription(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("descriptions")
    val descriptions: List<String>,
    @SerializedName("thumbnail")
    val thumbnail: String,
    @SerializedName("variations")
    val variations: List<Variation>
) : Parcelable
