/*
 * Runs Myket in-app purchases for a fragment and checks each receipt against the server's market
 * handoff. launch records one Checkout as the in-flight owner, sets up the IabHelper under a
 * timeout and starts the purchase flow. The flow callback, handleMyketResult and failLaunch can
 * all try to finish that owner, but whichever clears checkout first is the only one that reports.
 * recover does not buy anything; it searches the store inventory for a matching receipt. Neither
 * call starts while a launch or a recovery is running.
 */
package com.talvelio.ui.main.plans

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.talvelio.R
import com.talvelio.data.repository.PurchaseResult
import com.talvelio.tools.purchase.myket.IabHelper
import com.talvelio.tools.purchase.myket.Purchase
import com.talvelio.tools.utils.Utils
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

/**
 * Returns the purchase token from [originalJson] when the receipt is a completed purchase
 * of this app that matches [handoff], or null otherwise.
 */
fun matchingMarketReceipt(handoff: PurchaseResult.OpenMarket, originalJson: String): String? =
    runCatching {
        // Malformed JSON or any other parse error becomes null through runCatching. token is
        // preferred over purchaseToken, and a blank or non-string value falls through to the next
        // key.
        val json = JSONObject(originalJson)
        // A mismatch in any of these four fields rejects the receipt.
        if (json.optString("packageName") != "com.talvelio" ||
            json.optString("productId") != handoff.sku ||
            json.optString("developerPayload") != handoff.developerPayload ||
            json.optString("purchaseState") != "0"
        ) return null
        (json.opt("token") as? String)?.takeIf { it.isNotBlank() }
            ?: (json.opt("purchaseToken") as? String)?.takeIf { it.isNotBlank() }
    }.getOrNull()

class MarketCheckout(private val fragment: Fragment) : DefaultLifecycleObserver {
    private val bazaar = createBazaarCheckout(fragment)
    // Both launchers are registered at construction, as the Activity Result API requires before
    // the fragment starts, and either route's result goes to handleMyketResult.
    private val myketLauncher = MyketLauncher(
        activity = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleMyketResult(it)
        },
        sender = fragment.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            handleMyketResult(it)
        },
    )
    // Cached helper, reused while ready, replaced by myketHelper and cleared whenever it is
    // disposed.
    private var myket: IabHelper? = null
    // The launch still waiting for an outcome; identity comparison with it decides which path may
    // report.
    private var checkout: Checkout? = null
    private var recoveryJob: Job? = null

    init {
        fragment.lifecycle.addObserver(this)
    }

    fun launch(
        handoff: PurchaseResult.OpenMarket,
        onReceipt: (String, String) -> Unit,
        onCanceled: () -> Unit,
        onFailed: () -> Unit,
    ) {
        // A second launch during a pending launch or a running recovery is dropped, and none of
        // its callbacks fire.
        if (checkout != null || recoveryJob?.isActive == true) return
        val active = Checkout(onReceipt, onCanceled, onFailed)
        checkout = active
        fragment.lifecycleScope.launch {
            try {
                myketHelper().launchPurchaseFlow(
                    myketLauncher,
                    handoff.sku,
                    MYKET_REQUEST,
                    { result, purchase ->
                        if (checkout === active) {
                            // Clearing first turns any later handleMyketResult or failLaunch for
                            // the same owner into a no-op.
                            checkout = null
                            when {
                                result.isSuccess -> {
                                    // A successful flow still fails when the receipt does not
                                    // match the handoff, for example a different sku or payload.
                                    val token = purchase?.matchingToken(handoff)
                                    if (token != null) active.receipt(handoff.sku, token) else active.failed()
                                }
                                // Both the helper's own cancel code and the store's user-canceled code mean cancellation
                                result.response == -1005 ||
                                    result.response == 1 -> active.canceled()
                                else -> active.failed()
                            }
                        }
                    },
                    handoff.developerPayload,
                )
            } catch (_: TimeoutCancellationException) {
                // TimeoutCancellationException from the setup timeout is a CancellationException,
                // so it must be caught before the rethrow below to count as a failure.
                failLaunch(active)
            } catch (error: CancellationException) {
                // Real cancellation, such as the fragment's scope ending, is rethrown and reports
                // nothing.
                throw error
            } catch (_: Exception) {
                failLaunch(active)
            }
        }
    }

    fun recover(
        handoff: PurchaseResult.OpenMarket,
        onReceipt: (String, String) -> Unit,
        onNoReceipt: () -> Unit,
        onUnavailable: () -> Unit,
    ) {
        if (checkout != null || recoveryJob?.isActive == true) return
        recoveryJob = fragment.lifecycleScope.launch {
            val token = try {
                val helper = myketHelper()
                withContext(Dispatchers.IO) {
                    // The first purchase whose receipt matches wins, and a null inventory yields
                    // no receipt.
                    helper.queryInventory(false, null)?.allPurchases
                        ?.firstNotNullOfOrNull { it.matchingToken(handoff) }
                }
            } catch (_: TimeoutCancellationException) {
                // A setup timeout or query error reports the store as unavailable, not as having
                // no receipt.
                onUnavailable()
                return@launch
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                onUnavailable()
                return@launch
            }
            if (token != null) onReceipt(handoff.sku, token) else onNoReceipt()
        }
    }

    // Late flow callbacks and activity results then find no checkout and do nothing.
    override fun onDestroy(owner: LifecycleOwner) {
        myket?.dispose()
        myket = null
        checkout = null
    }

    private fun handleMyketResult(result: ActivityResult) {
        val active = checkout ?: return
        // The intent sender could not be started, so the helper is discarded and the launch fails.
        if (result.data?.hasExtra(ActivityResultContracts.StartIntentSenderForResult.EXTRA_SEND_INTENT_EXCEPTION) == true) {
            myket?.dispose()
            myket = null
            failLaunch(active)
            return
        }
        // The helper's handler may invoke the flow callback, which clears checkout, and any error
        // it throws is swallowed.
        runCatching {
            myket?.handleActivityResult(
                MYKET_REQUEST,
                result.resultCode,
                result.data,
            )
        }
        // If the helper did not settle this launch, the launch is failed here so the caller is not
        // left waiting.
        if (checkout === active) failLaunch(active)
    }

    private fun failLaunch(owner: Checkout) {
        // Only the current owner can be failed, so repeated calls are harmless.
        if (checkout !== owner) return
        checkout = null
        owner.failed()
    }

    private suspend fun myketHelper(): IabHelper {
        // A ready helper is reused, and a stale one is disposed before a new one is built.
        myket?.let { helper -> if (helper.isReady) return helper else helper.dispose() }
        val context = fragment.requireContext().applicationContext
        val helper = IabHelper(
            context,
            Utils.decodeMarketKey(context.getString(R.string.myket_key)),
        ).also { myket = it }
        try {
            withTimeout(SERVICE_TIMEOUT_MILLIS) {
                suspendCancellableCoroutine<Unit> { continuation ->
                    helper.startSetup { result ->
                        if (!continuation.isActive) return@startSetup
                        // A timeout may already have cancelled the continuation, which is why
                        // isActive is checked before resuming.
                        if (result.isSuccess) {
                            continuation.resume(Unit)
                        } else {
                            continuation.resumeWithException(IllegalStateException("Myket checkout is unavailable"))
                        }
                    }
                }
            }
        } finally {
            // After a timeout or failed setup the half-built helper is released, unless something
            // else has replaced or cleared it.
            if (!helper.isReady && myket === helper) {
                helper.dispose()
                myket = null
            }
        }
        return helper
    }

    private fun Purchase.matchingToken(handoff: PurchaseResult.OpenMarket): String? = matchingMarketReceipt(handoff, originalJson)

    // Holds one launch's callbacks, and instances are compared by identity.
    private class Checkout(
        val receipt: (String, String) -> Unit,
        val canceled: () -> Unit,
        val failed: () -> Unit,
    )

    private companion object {
        const val MYKET_REQUEST = 4221
        const val SERVICE_TIMEOUT_MILLIS = 10_000L
    }
}
