// Stand-in for the cafe in-app billing helper of the older version: answers unpaid; only a test's own call may set a purchase
package purchase.cafe

import android.app.Activity
import android.content.Context
import android.content.Intent

class IabResult(val response: Int, val message: String) {
    val isSuccess: Boolean get() = response == BILLING_RESPONSE_RESULT_OK
    val isFailure: Boolean get() = !isSuccess

    companion object {
        const val BILLING_RESPONSE_RESULT_OK = 0
        const val BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3
    }
}

class Purchase(val sku: String, val originalJson: String, val token: String = "")

class Inventory(private val purchases: MutableList<Purchase> = mutableListOf()) {
    fun getAllPurchases(): List<Purchase> = purchases.toList()
    fun hasPurchase(sku: String): Boolean = purchases.any { it.sku == sku }
    fun getPurchase(sku: String): Purchase? = purchases.lastOrNull { it.sku == sku }
}

class IabHelper(context: Context, base64PublicKey: String) {
    fun interface OnIabSetupFinishedListener {
        fun onIabSetupFinished(result: IabResult)
    }

    fun interface OnIabPurchaseFinishedListener {
        fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?)
    }

    fun interface QueryInventoryFinishedListener {
        fun onQueryInventoryFinished(result: IabResult, inventory: Inventory?)
    }

    fun interface OnConsumeFinishedListener {
        fun onConsumeFinished(purchase: Purchase?, result: IabResult)
    }

    @JvmField
    var mAsyncInProgress: Boolean = false

    fun queryInventoryAsync(querySkuDetails: Boolean, listener: QueryInventoryFinishedListener) = queryInventoryAsync(listener)

    /**
     * Succeeds at once here, unlike the cafe helper, which binds to the store's billing service
     * and can fail.
     */
    fun startSetup(listener: OnIabSetupFinishedListener) {
        listener.onIabSetupFinished(IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."))
    }

    fun queryInventoryAsync(listener: QueryInventoryFinishedListener) {
        listener.onQueryInventoryFinished(
            IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
            Inventory(testPurchases.toMutableList())
        )
    }

    fun launchPurchaseFlow(
        act: Activity,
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

    /**
     * Never calls the listener here; the cafe helper consumes the purchase, then reports to it.
     */
    fun consumeAsync(purchase: Purchase?, listener: OnConsumeFinishedListener?) = Unit

    /**
     * Always false here; the cafe helper returns true for its pending purchase's request code.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    fun dispose() = Unit

    companion object {
        private val testPurchases = mutableListOf<Purchase>()

        /** For tests only: the purchase the store answers with for its SKU. */
        fun setPurchaseForTest(purchase: Purchase) {
            testPurchases += purchase
        }
    }
}
