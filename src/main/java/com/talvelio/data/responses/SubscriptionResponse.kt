/*
 * Gson-parsed subscription payload holding discounts, active subscriptions and subscriptions;
 * @Parcelize makes the whole object Parcelable, so Discount, ActiveSubscription and Subscription
 * must each be parcelable too.
 */
package com.talvelio.data.responses

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import com.talvelio.data.source.remote.responses.Discount
import com.talvelio.data.source.remote.responses.ActiveSubscription

@Parcelize
data class SubscriptionResponse(
    @SerializedName("discounts")
    val discounts: List<Discount>,
    @SerializedName("active_subscriptions")
    val activeSubscriptions: List<ActiveSubscription>,
    @SerializedName("subscriptions")
    val subscriptions: List<Subscription>
) : Parcelable
