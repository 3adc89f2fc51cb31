/*
 * Wraps a single IabHelper for Cafe Bazaar in-app billing as a process-wide singleton. Initialize
 * creates and sets up the helper once. A successful setup immediately runs CheckPurchases, which
 * queries owned purchases, caches the returned Inventory and passes (sku, token) pairs to the
 * stored onInventory callback. CheckPurchases and Purch depend on iabInitialized and refuse to
 * start while the helper reports an async operation in progress. The hosting activity must forward
 * its results through HandleActivityResult for a purchase flow to complete, and Dispose releases
 * the helper.
 */
package purchase.cafe

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import androidx.core.util.Pair

import com.exception.ELog
import com.exception.EelException
import com.manage.UserAccountManager
import com.talvelio.R
import com.talvelio.common.util.ZApplication

import org.json.JSONObject

object PurchaseManagerCafe {
    var mHelper: IabHelper? = null

    /**
     * iabInitializing keeps a second setup from starting while the first is pending;
     * iabInitialized is set only by a successful setup callback.
     */
    internal var iabInitializing = false
    internal var iabInitialized = false
    /**
     * Starts empty and is replaced only after a successful inventory query, so Consume works from
     * the latest good CheckPurchases result.
     */
    internal var inventory: Inventory = Inventory()
    private var key: String? = null
    internal var onInventory: ((ArrayList<Pair<String, String>>) -> Unit)? = null
    private var onError: ((String) -> Unit)? = null

    /**
     * These flags make the busy-helper and failed-query messages log once per process rather than
     * on every call.
     */
    private var e1Showd = false
    internal var e2Showd = false
    fun Initialize(
        key: String,
        onInventory: (ArrayList<Pair<String, String>>) -> Unit,
        onError: (String) -> Unit
    ) {
        // The callbacks are replaced on every call, even when setup already ran, so the latest
        // caller receives later inventory results.
        PurchaseManagerCafe.key = key
        PurchaseManagerCafe.onInventory = onInventory
        PurchaseManagerCafe.onError = onError
        if (!iabInitialized && !iabInitializing) {
            iabInitializing = true
            try {
                ELog.Log("cafe bazar initializing")
                mHelper = IabHelper(ZApplication.appContext, key)
                mHelper!!.startSetup(object : IabHelper.OnIabSetupFinishedListener {
                    override fun onIabSetupFinished(result: IabResult) {

                        ELog.Log("cafe bazar initiated")
                        if (!result.isSuccess) {
                            ELog.Log("#################\nbazar result failed:\n${result.message}")
                            ELog.Log("cafe bazar failed")
                            // The onError parameter captured by this closure is invoked here, not
                            // the field.
                            onError(ZApplication.appLocaleContext.resources.getString(R.string.marketErrorCafe))
                            return
                        }

                        iabInitialized = true
                        iabInitializing = false
                        // Owned purchases are fetched right away, so the caller gets inventory
                        // without a separate call.
                        CheckPurchases()
                    }
                })
            } catch (e: Exception) {
                ELog.Log("*** cafe initialization failed ***")
                ELog.Log(EelException.GetErrorInfo(e))
                // Exceptions from building the helper or starting setup are reported with the same
                // localized message as a failed setup result.
                onError(ZApplication.appLocaleContext.resources.getString(R.string.marketErrorCafe))
                iabInitializing = false
            }
        }
    }

    fun CheckPurchases() {
        if (!iabInitialized) {
            return
        }
        // The helper runs one operation at a time, so a busy helper turns this call into a no-op.
        if (mHelper!!.mAsyncInProgress) {
            if (!e1Showd) {
                e1Showd = true
                ELog.Log("cafe bazaar asynch error")
            }
            return
        }
        ELog.Log("starting inventory initialization")
        mHelper!!.queryInventoryAsync(false, object : IabHelper.QueryInventoryFinishedListener {

            override fun onQueryInventoryFinished(result: IabResult, inventory: Inventory?) {
                if (result.isFailure) {
                    if (!e2Showd) {
                        e2Showd = true
                        ELog.Log("#################\nbazar query failed:\n${result.message}")
                        ELog.Log("bazaar fail")
                    }
                    // On a failed query, onInventory is not called and the cached inventory is
                    // kept.
                    return
                } else {
                    ELog.Log("cafe inventory reset")
                }
                val ret = ArrayList<Pair<String, String>>()
                try {
                    for (purch in inventory!!.getAllPurchases()) {
                        val sku = purch.sku
                        val token = purch.token
                        ret.add(Pair(sku, token))
                        ELog.Log("cafe purch ${purch.sku}  ${purch.token}")
                    }

                    // The cache is replaced only after every purchase was read; if reading throws,
                    // the previous cache stays.
                    PurchaseManagerCafe.inventory = inventory

                } catch (e: Exception) {
                    ELog.Log("cafe get purch fail" + EelException.GetErrorInfo(e))
                }
                // This still runs after an exception, so the callback can receive a partial or
                // empty list, and an empty list also means nothing is owned.
                onInventory?.invoke(ret)
            }
        })
    }

    fun Purch(
        act: Activity,
        sku: String,
        plan_sku: String,
        planId: Int,
        onSuccess: () -> Unit
    ) {
        // Only a successful result triggers onSuccess; cancellations and failures are dropped
        // silently.
        val listener = IabHelper.OnIabPurchaseFinishedListener { result, _ ->
            if (result.isSuccess) {
                onSuccess()
            }
        }
        if (!iabInitialized) {
            Toast.makeText(act, "Not connected to cafe bazaar\nTry again", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            if (mHelper!!.mAsyncInProgress) {
                Toast.makeText(act, R.string.marketAsyncError, Toast.LENGTH_SHORT).show()
                return
            }
            // The developer payload carries the user id, plan id and plan sku as JSON text with
            // the purchase.
            val js = JSONObject()
            js.put("uid", UserAccountManager.GetUserInfo().GetId())
            js.put("plan_id", planId)
            js.put("plan_sku", plan_sku)
            // Request code 0 is what handleActivityResult will see when the activity forwards its
            // result.
            mHelper!!.launchPurchaseFlow(act, sku, 0, listener, js.toString())
        } catch (e: Exception) {
            // purchase start errors are ignored
        }
    }

    fun Consume(sku: String) {
        if (mHelper != null)
            if (inventory.hasPurchase(sku))
                // Only a purchase in the cached inventory can be consumed, and the completion is
                // ignored, so the cache still lists it afterwards.
                mHelper!!.consumeAsync(inventory.getPurchase(sku), IabHelper.OnConsumeFinishedListener { _, _ -> })
    }

    fun HandleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns false when no helper exists, leaving the result to the activity's own handling.
        return mHelper?.handleActivityResult(requestCode, resultCode, data) ?: false
    }

    fun Dispose() {
        mHelper?.dispose()
        mHelper = null
        // After a successful setup, clearing this flag lets the next Initialize build a fresh
        // helper.
        iabInitialized = false
    }
}
