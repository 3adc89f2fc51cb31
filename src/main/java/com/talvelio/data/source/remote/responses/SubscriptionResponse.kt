/*
 * Carries the subscription payload parsed by Gson (discounts, active subscriptions, active
 * products and subscriptions) and makes it Parcelable. writeToParcel emits the four lists in that
 * order, each as an Int size followed by the elements' own parcel data. createFromParcel reads the
 * same four blocks in the same order and hands each element to its type's CREATOR. Reordering,
 * adding or dropping a block on one side shifts every later read.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.SubscriptionProductModel

data class SubscriptionResponse(
    @SerializedName("discounts")
    val discounts: List<Discount>,
    @SerializedName("active_subscriptions")
    val activeSubscriptions: List<ActiveSubscription>,
    @SerializedName("active_products")
    val activeProducts: List<ActiveProduct>,
    @SerializedName("subscriptions")
    val subscriptions: List<Subscription>,
    // Not written to the parcel; comes back as an empty list.
    @SerializedName("subscriptionProductList")
    val subscriptionProductList: ArrayList<SubscriptionProductModel> = arrayListOf(),
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SubscriptionResponse> {
        override fun createFromParcel(parcel: Parcel): SubscriptionResponse {
            // The arguments are positional, so the four read blocks fill discounts,
            // activeSubscriptions, activeProducts and subscriptions, and subscriptionProductList
            // falls back to its default.
            return SubscriptionResponse(
                mutableListOf<Discount>().apply {
                    // With sizes 2, 0, 1 and 3, the stream reads: 2, two discounts, 0, 1, one
                    // active product, 3, three subscriptions. An element reader that consumes too
                    // much or too little misaligns every count after it.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(Discount.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<ActiveSubscription>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(ActiveSubscription.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<ActiveProduct>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(ActiveProduct.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<Subscription>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(Subscription.CREATOR.createFromParcel(parcel))
                    }
                })
        }

        override fun newArray(size: Int): Array<SubscriptionResponse?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The block order here must match the read order in createFromParcel, and flags are passed
     * unchanged to every nested writer.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        discounts.let {
            dest.writeInt(it.size)
            it.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        activeSubscriptions.let {
            dest.writeInt(it.size)
            it.forEach { sub ->
                sub.writeToParcel(dest, flags)
            }
        }

        activeProducts.let {
            dest.writeInt(it.size)
            it.forEach { prod ->
                prod.writeToParcel(dest, flags)
            }
        }

        subscriptions.let {
            dest.writeInt(it.size)
            it.forEach { sub ->
                sub.writeToParcel(dest, flags)
            }
        }
    }
}
