// Stand-in for the Myket in-app billing helper: answers unpaid; only a test's own call may set a purchase
package com.talvelio.tools.purchase.myket

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender

class IabResult(val response: Int, val message: String) {
    val isSuccess: Boolean get() = response == BILLING_RESPONSE_RESULT_OK
    val isFailure: Boolean get() = !isSuccess

    companion object {
        const val BILLING_RESPONSE_RESULT_OK = 0
        const val BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3
    }
}

class Purchase(val sku: String, val originalJson: String, val token: String = "")

class Inventory(val allPurchases: MutableList<Purchase>) {
    fun getPurchase(sku: String): Purchase? = allPurchases.lastOrNull { it.sku == sku }
}

class IabHelper(context: Context, base64PublicKey: String) {
    interface PurchaseLauncher {
        fun launch(intent: Intent)
        fun launch(intentSender: IntentSender)
    }

    fun interface OnIabSetupFinishedListener {
        fun onIabSetupFinished(result: IabResult)
    }

    fun interface OnIabPurchaseFinishedListener {
        fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?)
    }

    fun interface QueryInventoryFinishedListener {
        fun onQueryInventoryFinished(result: IabResult, inventory: Inventory)
    }

    fun interface OnConsumeFinishedListener {
        fun onConsumeFinished(purchase: Purchase, result: IabResult)
    }

    val isAsyncInProgress: Boolean = false
    val asyncOperation: String = ""

    fun enableDebugLogging(enable: Boolean) = Unit

    fun waitUntilAsyncInProgress(seconds: Int): Boolean = true

    var isReady: Boolean = false
        private set

    /**
     * Succeeds at once with no store connection; the store helper binds to the store's billing
     * service and reports a failure when it is missing.
     */
    fun startSetup(listener: OnIabSetupFinishedListener) {
        isReady = true
        listener.onIabSetupFinished(IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."))
    }

    /**
     * Answers only from purchases set for tests and never uses the launcher; the store helper
     * starts the store's purchase screen through it and finishes in handleActivityResult, which
     * here always returns false.
     */
    fun launchPurchaseFlow(
        launcher: PurchaseLauncher,
        sku: String,
        requestCode: Int,
        listener: OnIabPurchaseFinishedListener,
        extraData: String,
    ) {
        val purchase = testPurchases.lastOrNull { it.sku == sku }
        if (purchase != null) {
            listener.onIabPurchaseFinished(IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"), purchase)
        } else {
            listener.onIabPurchaseFinished(
                IabResult(IabResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No store billing in this build"),
                null,
            )
        }
    }

    fun launchPurchaseFlow(
        activity: Activity,
        sku: String,
        requestCode: Int,
        listener: OnIabPurchaseFinishedListener,
        extraData: String,
    ) {
        launchPurchaseFlow(object : PurchaseLauncher {
            override fun launch(intent: Intent) = Unit
            override fun launch(intentSender: IntentSender) = Unit
        }, sku, requestCode, listener, extraData)
    }

    fun queryInventoryAsync(listener: QueryInventoryFinishedListener) {
        listener.onQueryInventoryFinished(IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), queryInventory(false, null)!!)
    }

    fun consumeAsync(purchase: Purchase?, listener: OnConsumeFinishedListener?) = Unit

    fun queryInventory(querySkuDetails: Boolean, moreSkus: List<String>?): Inventory? = Inventory(testPurchases.toMutableList())

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    fun dispose() {
        isReady = false
    }

    companion object {
        private val testPurchases = mutableListOf<Purchase>()

        /** For tests only: the purchase the store answers with for its SKU. */
        fun setPurchaseForTest(purchase: Purchase) {
            testPurchases += purchase
        }
    }
}
