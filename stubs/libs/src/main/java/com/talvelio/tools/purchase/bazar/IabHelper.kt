// Stand-in for the Cafe Bazaar in-app billing helper: no store service here, so it answers unpaid
package com.talvelio.tools.purchase.bazar

import android.content.Context
import android.content.Intent

class IabResult(val response: Int, val message: String) {
    val isSuccess: Boolean get() = response == BILLING_RESPONSE_RESULT_OK
    val isFailure: Boolean get() = !isSuccess

    companion object {
        const val BILLING_RESPONSE_RESULT_OK = 0
    }
}

class Purchase(val sku: String, val token: String = "")

class Inventory(val allPurchases: MutableList<Purchase>)

class IabHelper(context: Context, base64PublicKey: String) {
    fun interface OnIabPurchaseFinishedListener {
        fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?)
    }

    fun interface QueryInventoryFinishedListener {
        fun onQueryInventoryFinished(result: IabResult, inventory: Inventory)
    }

    fun interface OnConsumeFinishedListener {
        fun onConsumeFinished(purchase: Purchase, result: IabResult)
    }

    val isServiceConnected: Boolean = false
    val isAsyncInProgress: Boolean = false
    val asyncInOperation: String = ""

    fun waitUntilAsyncInProgress(seconds: Int): Boolean = true

    /**
     * Reports at once, before returning and with no setup, with the owned purchases, of which this
     * class never adds any; the store helper queries the billing service and reports later.
     */
    fun queryInventoryAsync(listener: QueryInventoryFinishedListener) {
        listener.onQueryInventoryFinished(
            IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
            Inventory(ownedPurchases.toMutableList())
        )
    }

    fun consumeAsync(purchase: Purchase, listener: OnConsumeFinishedListener?) {
        ownedPurchases.remove(purchase)
        listener?.onConsumeFinished(purchase, IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Successful consume"))
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    /** Purchases bought and not yet consumed: none, as no store is reached. */
    private val ownedPurchases = mutableListOf<Purchase>()
}
