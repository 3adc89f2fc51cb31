/*
 * One entry of the variations list; months is Int?, so a missing key yields null, not zero.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class PaywallTermResponse(
    val id: String?,
    val title: String?,
    val months: Int?,
    val tag: PaywallBadgeResponse?,
    val description: String?,
    @SerializedName("compare_to")
    val compareTo: String?,
    @SerializedName("unit_label")
    val unitLabel: String?
)
