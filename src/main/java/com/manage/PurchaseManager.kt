/*
 * Keeps track of which plans the user owns and runs purchases through one of four market paths
 * picked by comparing "google" against ZApplication market fields. CheckInventory first loads the
 * product list cached in preferences, then asks purchase.php for the inventory and hands the reply
 * to ParseInventory. ParseInventory rebuilds the products list, saves it, and logs analytics
 * events for purchases not seen before. For the in-app markets, InitializeMarket passes
 * onMarketInventory to the market wrapper, which sends the market's purchases to the server and
 * consumes each one the server accepts. Purch starts a purchase and stores the success callback
 * and onboarding data that later inventory replies use.
 */
package com.manage

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.util.Pair
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.exception.ELog
import com.exception.EelException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import java.io.UnsupportedEncodingException
import kotlin.experimental.xor
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import purchase.cafe.PurchaseManagerCafe
import purchase.myket.PurchaseManagerMyket

object PurchaseManager {
    /**
     * Set before the market wrapper is initialized, so a failed start is not retried during this
     * process's lifetime.
     */
    private var externalPurchaseInitialized = false
    /**
     * Blocks a second market-inventory upload while one is in flight; only the network callback in
     * onMarketInventory clears it.
     */
    var apiValidationInProgress = false
    /**
     * Holds the onboarding plan_index, variation_index and plan_sku from the last Purch call that
     * had a map; ParseInventory clears it after it logs the matching onboarding purchase once.
     */
    private var registeredOnboardingPurchase: HashMap<String, String>? = null

    val PRODUCT_BASIC = "basic"
    val PRODUCT_FEATURES = "features"
    val PRODUCT_ZBOOK = "zbook"
    /**
     * Owning this sku makes HasProduct return true for every sku.
     */
    val PRODUCT_TRUST_LEVEL_3 = "tl3"
    val PRODUCT_ZOOM = "zoom"

    /**
     * Becomes true only after ParseInventory gets through a reply that has both the inventory and
     * purchase arrays; until then HasAbsoluteProduct starts CheckInventory.
     */
    @Volatile
    private var initialized = false
    /**
     * True from the moment CheckInventory starts its request until the request's callback runs,
     * whether it succeeds or fails.
     */
    @Volatile
    private var initializing = false
    /**
     * Start time in milliseconds of the last inventory request, used for the 30-second throttle;
     * zero lets the next check through.
     */
    @Volatile
    private var lastInitializReq: Long = 0
    /**
     * Owned skus, filled from the preferences cache or the server. The field is replaced when
     * CheckInventory loads the cache and cleared in place by ParseInventory and ClearInventory.
     */
    @Volatile
    private var products = ArrayList<String>()

    /**
     * Called at most once, after the server accepts a market purchase, then dropped; each Purch
     * call replaces it.
     */
    private var onPurchSuccess: (() -> Unit)? = null

    /**
     * Receives the market's purchases as pairs and PUTs them to purchase.php as a products object
     * keyed by each pair's first value. The server reply drives consumption, the inventory refresh
     * and any alert.
     */
    private val onMarketInventory = { purchases: ArrayList<Pair<String, String>> ->
        if (!apiValidationInProgress) {
            // Claimed here and released in the network callback, so a market reply that arrives
            // meanwhile is skipped, not queued.
            apiValidationInProgress = true
            try {
                val data = JSONObject()
                val products = JSONObject()
                // With a duplicate first value, the later pair's second value overwrites the
                // earlier one.
                for (i in 0..<purchases.size) {
                    products.put(purchases[i].first, purchases[i].second)
                }
                data.put("products", products)
                NetworkIO(
                    "send market inventory to server",
                    "purchase.php",
                    "PUT",
                    "",
                    NetworkIO.RETURN_BYTE_ARRAY,
                    null,
                    0,
                    0,
                    false,
                    null,
                    null,
                    data,
                    null,
                    null,
                    null,
                    null,
                    null,
                    { success: Boolean, rs: ByteArray ->
                        if (success) {
                            try {
                                val rMsg = StringBuilder()
                                var needConsume = false
                                // Each entry of the reply's products array must have sku and stat,
                                // or the parse fails and the catch below logs the raw reply.
                                val json = JSONObject(String(rs, Charsets.UTF_8))
                                if (json.has("products")) {
                                    val result = json.getJSONArray("products")
                                    val resultCount = result.length()
                                    for (i in 0..<resultCount) {
                                        val itemResult = result.getJSONObject(i)
                                        val sku = itemResult.getString("sku")
                                        // A true stat tells the active market wrapper to consume
                                        // that sku and marks the batch so the success callback
                                        // runs.
                                        if (itemResult.getBoolean("stat")) {
                                            if ("google" == ZApplication.MARKET_CAFE) {
                                                PurchaseManagerCafe.Consume(sku)
                                            } else if ("google" == ZApplication.MARKET_MYKET) {
                                                PurchaseManagerMyket.Consume(sku)
                                            }
                                            needConsume = true
                                        }
                                        // Reasons are joined with no separator, so "a" and "b"
                                        // show as "ab" in one alert.
                                        if (itemResult.has("reason")) {
                                            rMsg.append(itemResult.getString("reason"))
                                        }
                                    }
                                }
                                // Reads the same reply as a full inventory, so the products list
                                // updates without a second request.
                                ParseInventory(String(rs, Charsets.UTF_8))
                                // Runs after ParseInventory, so the callback already sees the new
                                // product list.
                                if (needConsume) {
                                    onPurchSuccess?.invoke()
                                    onPurchSuccess = null
                                }
                                if (!TextUtils.isEmpty(rMsg)) {
                                    ZActivity.BroadCastAlert(
                                        null, rMsg.toString()
                                    )
                                }
                            } catch (e: Exception) {
                                ELog.Log("*** send market inventory parse json error ***")
                                ELog.Log(String(rs, Charsets.UTF_8))
                                ELog.Log(EelException.GetErrorInfo(e))
                            }
                        }
                        // Cleared on success and on failure, so the next market inventory can be
                        // sent.
                        apiValidationInProgress = false
                    },
                    false,
                    HashMap(),
                ).Start()
            } catch (e: Exception) {
                ELog.Log("*** send market inventory build json error ***")
                ELog.Log(EelException.GetErrorInfo(e))
            }
        }
    }

    /**
     * Any error text from the market wrapper is broadcast as an alert titled with the localized
     * error string.
     */
    private val onMarketError = { error: String ->
        ZActivity.BroadCastAlert(
            ZApplication.appLocaleContext.resources.getString(R.string.error),
            error
        )
    }

    /**
     * Runs only for the two in-app markets: it decodes the market key from a string resource and
     * registers this object's inventory and error handlers with the matching wrapper.
     */
    private fun InitializeMarket() {
        if ("google" == ZApplication.MARKET_CAFE || "google" == ZApplication.MARKET_MYKET) {
            if (!externalPurchaseInitialized) {
                // Set before decoding, so an exception below still leaves it true.
                externalPurchaseInitialized = true
                try {
                    val encodedKeyStrings =
                        if ("google" == ZApplication.MARKET_CAFE)
                            ZApplication.appLocaleContext.resources.getString(R.string.cafe_key)
                        else if ("google" == ZApplication.MARKET_MYKET)
                            ZApplication.appLocaleContext.resources.getString(R.string.myket_key)
                        else
                            "NA"
                    // The stored market key is Base64 text XOR-ed with a fixed byte sequence
                    val encodedKeyBytes = Base64.decode(encodedKeyStrings, Base64.DEFAULT)
                    val key = "effeng".toByteArray(Charsets.UTF_8)
                    // The key repeats over the data: with the six-byte key, byte 7 is combined
                    // with key byte 7 % 6 = 1.
                    for (i in encodedKeyBytes.indices) {
                        encodedKeyBytes[i] =
                            (encodedKeyBytes[i] xor key[i % key.size])
                    }
                    val encodedKeyString = String(encodedKeyBytes, Charsets.UTF_8)
                    if ("google" == ZApplication.MARKET_CAFE) {
                        PurchaseManagerCafe.Initialize(
                            encodedKeyString, onMarketInventory, onMarketError
                        )
                    } else if ("google" == ZApplication.MARKET_MYKET) {
                        PurchaseManagerMyket.Initialize(
                            encodedKeyString, onMarketInventory, onMarketError
                        )
                    } else {
                        throw RuntimeException("unknown market")
                    }
                } catch (e: UnsupportedEncodingException) {
                    ELog.Log(EelException.GetErrorInfo(e))
                    // An encoding failure is logged and then rethrown as an unchecked error to the
                    // caller.
                    throw RuntimeException("unknown error")
                }
            }
        }
    }

    /**
     * Answers from whatever list is in memory. When not initialized, CheckInventory on the main
     * thread first loads the cached list synchronously, so the first call reflects the cache, not
     * the server.
     */
    fun HasAbsoluteProduct(sku: String, async: Boolean): Boolean {
        if (!initialized) {
            CheckInventory()
        }
        return products.contains(sku)
    }

    /**
     * True when the sku itself or PRODUCT_TRUST_LEVEL_3 is owned; the second check runs only when
     * the first is false.
     */
    fun HasProduct(sku: String, async: Boolean): Boolean {
        return HasAbsoluteProduct(sku, async) || HasAbsoluteProduct(
            PRODUCT_TRUST_LEVEL_3, false
        )
    }

    fun PrepareMarketForOnboarding() {
        InitializeMarket()
    }

    /**
     * Must be called on the main looper; on other threads it only logs and reports to Crashlytics.
     * The cache load and server request are throttled, but the market purchase check runs on every
     * main-thread call.
     */
    fun CheckInventory(isMakeMarketInventoryCheck: Boolean = false) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // With a request 10 s ago and no force flag, 10000 is not above 30000 and the
                // request is skipped. Passing true skips the time check but not the in-flight
                // check.
                if (((System.currentTimeMillis() - lastInitializReq) > (1000 * 30) || isMakeMarketInventoryCheck) && !initializing) {
                    initializing = true

                    lastInitializReq = System.currentTimeMillis()
                    val localProducts = SettingsManager.appPreferences.getString("products", "")!!
                    // "basic;zoom" gives [basic, zoom]; an empty cache splits to [""], and
                    // dropping trailing empty parts leaves an empty list.
                    products = ArrayList(localProducts.split(";").dropLastWhile { it.isEmpty() })
                    ELog.Log("Load local products: $localProducts")
                    val data = hashMapOf("request" to "inventory")
                    NetworkIO(
                        "checking inventory",
                        "purchase.php",
                        "GET",
                        "",
                        NetworkIO.RETURN_BYTE_ARRAY,
                        null,
                        0,
                        0,
                        false,
                        data,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        { success: Boolean, result: ByteArray ->
                            if (success) {
                                ParseInventory(String(result, Charsets.UTF_8))
                            }
                            // Cleared even when the request fails, so a later call after the
                            // 30-second window can retry.
                            initializing = false
                        },
                        false,
                        HashMap(),
                    ).Start()
                }
                // Runs even when throttled, so the market wrappers can report their purchases
                // through onMarketInventory.
                InitializeMarket()
                if ("google" == ZApplication.MARKET_CAFE) {
                    PurchaseManagerCafe.CheckPurchases()
                }
                if ("google" == ZApplication.MARKET_MYKET) {
                    PurchaseManagerMyket.CheckPurchases()
                }
            } else {
                // The check is not retried on the main thread, so the products list stays as it
                // was.
                val ex = RuntimeException("check iventory looper error")
                ELog.Log("*** check iventory looper error ***")
                ELog.Log(EelException.GetErrorInfo(ex))
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        } catch (e: Exception) {
            ELog.Log(EelException.GetErrorInfo(e))
        }
    }

    fun CreateOrder(i: Int){
    }

    /**
     * -1 until InitCC runs, then 1 if HasProduct returned true and 0 if not.
     */
    var hasAnyProduct = -1

    // Checks ownership of a random ten-character sku
    fun InitCC() {
        val p = "abcdefghijklmnopqrstuvwxyz" +
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                "0123456789"
        val perm = (1..10)
            .map { Random.nextInt(0, p.length) }
            .map(p::get)
            .joinToString("")
        // HasProduct also counts PRODUCT_TRUST_LEVEL_3, so this is 1 whenever that plan is owned.
        hasAnyProduct = if(HasProduct(perm,false)) 1 else 0
    }

    /**
     * Expects a JSON object with an inventory array and a purchase array. Any JSONException is
     * logged with the raw text and stops the method, leaving initialized unchanged.
     */
    internal fun ParseInventory(jData: String) {
        try {
            val inventoryReq = JSONObject(jData)
            val plans = inventoryReq.getJSONArray("inventory")
            // Cleared before reading, so inventory entries without a plan field are dropped and
            // the list holds only the server's current plans.
            this.products.clear()
            for (plan in (0..<plans.length()).map { plans.getJSONObject(it) }.filter { it.has("plan") }) {
                products.add(plan.getString("plan"))
            }
            // Joined with ';' to match the split in CheckInventory: [basic, zoom] is saved as
            // "basic;zoom".
            val sb = StringBuilder("")
            for (i in 0..<products.size) {
                if (i != 0) {
                    sb.append(";")
                }
                sb.append(products[i])
            }
            ELog.Log("inventory $sb")
            SettingsManager.appPreferences
                .edit()
                .putString("products", sb.toString())
                .commit()
            // Hash keys of purchases already logged, saved as comma-separated integers by the
            // write at the end of this method.
            val receipts = SettingsManager.appPreferences
                .getString("purchases", "")!!.split(",").filter { it.isNotBlank() }
                .map { it.toInt() }
            // Each purchase gets a key from the hash of id plus next_payment_date, so a renewal
            // with a new date counts as new. Two entries with the same key collapse to the last
            // one.
            val purchases = (inventoryReq.getJSONArray("purchase") as JSONArray).run {
                (0..<length()).map(this::getJSONObject)
            }.associateBy {
                (it.getString("id") + it.getString("next_payment_date")).hashCode()
            }
            // Only purchases whose key is not in the saved set produce analytics events, so
            // replies that come again do not log the same purchase twice.
            for (purchase in purchases.filterNot { receipts.contains(it.key) }) {
                val registered = registeredOnboardingPurchase
                if (registered != null) {
                    // A match on plan sku logs the onboarding purchase event once, then clears the
                    // registration so later purchases do not match it.
                    if (registered["plan_sku"] == purchase.value.getString("plan")) {
                        registeredOnboardingPurchase = null
                        val dimantions = Bundle()
                        dimantions.putString("plan_sku", purchase.value.getString("plan"))
                        dimantions.putString(
                            "plan_index", registered["plan_index"]!!
                        )
                        dimantions.putString(
                            "variation_index",
                            registered["variation_index"]!!
                        )
                        dimantions.putDouble(
                            "price", purchase.value.getString("price").toDouble()
                        )
                        dimantions.putString(
                            "period", purchase.value.getString("period")
                        )
                        dimantions.putString(
                            "interval", purchase.value.getString("interval")
                        )
                        dimantions.putString("market", "google")
                        FirebaseManager.LogEvent(
                            FirebaseManager.Events.ONBOARDNG_PURCHASED, dimantions
                        )
                    }
                }

                val eventBundle = Bundle()
                eventBundle.putString(
                    FirebaseAnalytics.Param.ITEM_ID,
                    purchase.value.getString("plan")
                )
                eventBundle.putDouble(
                    FirebaseAnalytics.Param.PRICE,
                    purchase.value.getString("price").toDouble()
                )
                eventBundle.putDouble(
                    FirebaseAnalytics.Param.VALUE,
                    purchase.value.getString("price").toDouble()
                )
                eventBundle.putString(FirebaseAnalytics.Param.CURRENCY, "IRR")
                eventBundle.putString(
                    "period", purchase.value.getString("period")
                )
                eventBundle.putString(
                    "interval", purchase.value.getString("interval")
                )
                eventBundle.putString("market", "google")
                FirebaseManager.LogEvent(FirebaseManager.Events.ECOMMERCE_PURCHASE, eventBundle)

            }

            // The saved set is replaced, not merged, so a key missing from this reply is dropped
            // and would be logged again if it came back.
            SettingsManager.appPreferences
                .edit()
                .putString(
                    "purchases",
                    purchases.keys.map { it.toString() }.joinToString(",")
                )
                .commit()

            // Set last, so a reply missing the purchase array leaves the new products saved but
            // initialized false.
            initialized = true
        } catch (e: JSONException) {
            ELog.Log("*** inventory json error ***")
            ELog.Log(jData)
            ELog.Log(EelException.GetErrorInfo(e))
        }
    }

    /**
     * Sends a GET with request=plans and passes the raw success flag and body straight to the
     * caller's callback.
     */
    fun GetPurchases(onfinish: (Boolean, ByteArray) -> Unit) {
        ELog.Log("checking purchases")
        val data = hashMapOf("request" to "plans")
        NetworkIO(
            "get purchase",
            "purchase.php",
            "GET",
            "",
            NetworkIO.RETURN_BYTE_ARRAY,
            null,
            0,
            0,
            false,
            data,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            onfinish,
            false,
            HashMap(),
        ).Start()
    }

    /**
     * Chooses which deep link the web checkout returns to after success or failure.
     */
    enum class RedirectUrl { PURCHASE_ACTIVITY, ONBOARDING_ACTIVITY_SUCCESS, ONBOARDING_ACTIVITY_FAIL }

    /**
     * Sends the purchase through the market selected by the ZApplication fields, then records cart
     * analytics and onboarding state for every market, including when none matched.
     */
    @JvmOverloads
    fun Purch(
        act: ZActivity,
        planId: Int,
        plan_sku: String,
        marketToken: String? = null,
        price: Double,
        period: String,
        interval: Int,
        redirect: RedirectUrl = RedirectUrl.PURCHASE_ACTIVITY,
        failRedirect: RedirectUrl = RedirectUrl.PURCHASE_ACTIVITY,
        map: Map<String, String>? = null, onPurchSuccess: (() -> Unit)? = null
    ) {
        // Replaces any earlier callback, even with null, so only the latest purchase's callback
        // can run.
        PurchaseManager.onPurchSuccess = onPurchSuccess
        InitializeMarket()
        if ("google" == ZApplication.MARKET_CAFE) {
            // The in-app markets need a non-null marketToken; null throws here before any
            // analytics are logged.
            PurchaseManagerCafe.Purch(
                act, marketToken!!, plan_sku, planId,
                CafePurchCallback
            )
        } else if ("google" == ZApplication.MARKET_MYKET) {
            PurchaseManagerMyket.Purch(
                act, marketToken!!, plan_sku, planId, MyketPurchCallback
            )
        } else if ("google" == ZApplication.MARKET_MAIN
            || "google" == ZApplication.MARKET_GOOGLE
        ) {

            // Builds "<appName>://en.purchase" for PURCHASE_ACTIVITY; the onboarding values add a
            // purchase_success or purchase_fail path.
            val RedirectMap = { r: RedirectUrl ->
                when (r) {
                    RedirectUrl.PURCHASE_ACTIVITY -> "${ZApplication.appName}://en.purchase"
                    RedirectUrl.ONBOARDING_ACTIVITY_SUCCESS -> "${ZApplication.appName}://en.onboarding/purchase_success"
                    RedirectUrl.ONBOARDING_ACTIVITY_FAIL -> "${ZApplication.appName}://en.onboarding/purchase_fail"
                }
            }
            val r = RedirectMap(redirect)
            val fr = RedirectMap(failRedirect)

            val queries = hashMapOf(
                "appName" to ZApplication.appName,
                "appCode" to "en",
                "appVarient" to "google",
                "appReferrer" to "main",
                "appVersion" to ZApplication.apkVersion,
                "uid" to UserAccountManager.GetUserInfo().GetId(),
                "planId" to planId.toString(),
                "planSku" to plan_sku,
                "redirectUrl" to r,
                "failRedirectUrl" to fr
            )
            // Each query map entry becomes a URL parameter on the processOrder.php address, and
            // the resulting link is opened with ACTION_VIEW.
            val urlBuilder = Uri.parse(ApiManager.GetApiUrl("processOrder.php")).buildUpon()
            queries.forEach {
                urlBuilder.appendQueryParameter(it.key, it.value)
            }
            val url = urlBuilder.build().toString()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Lets the view intent start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            act.startActivity(intent)
        }

        // The onboarding map must contain plan_index and variation_index, or the !! calls throw.
        if (map != null) {
            val dimantions = Bundle()
            dimantions.putString("plan_sku", plan_sku)
            dimantions.putString("plan_index", map["plan_index"]!!)
            dimantions.putString("variation_index", map["variation_index"]!!)
            dimantions.putDouble("price", price)
            dimantions.putString("period", period)
            dimantions.putString("interval", interval.toString())
            dimantions.putString("market", "google")
            FirebaseManager.LogEvent(FirebaseManager.Events.ONBOARDNG_ADD_TO_CART, dimantions)
            // A copy is stored with plan_sku added, which ParseInventory later compares with a
            // purchase's plan.
            registeredOnboardingPurchase = HashMap(map)
            registeredOnboardingPurchase!!["plan_sku"] = plan_sku
        } else {
            // A purchase made without a map clears any earlier onboarding registration.
            registeredOnboardingPurchase = null
        }

        val eventBundle = Bundle()
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, plan_sku)
        eventBundle.putDouble(FirebaseAnalytics.Param.PRICE, price)
        eventBundle.putDouble(FirebaseAnalytics.Param.VALUE, price)
        eventBundle.putString(FirebaseAnalytics.Param.CURRENCY, "IRR")
        eventBundle.putString("period", period)
        eventBundle.putString("interval", interval.toString())
        eventBundle.putString("market", "google")
        FirebaseManager.LogEvent(FirebaseManager.Events.ADD_TO_CART, eventBundle)
        NotificationManager.DueAddToCartNotification()
    }

    /**
     * Forwards the result to the in-app market wrapper, returns true for the web-checkout markets,
     * and false when no market field matches.
     */
    fun HandleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if ("google" == ZApplication.MARKET_CAFE) {
            return PurchaseManagerCafe.HandleActivityResult(requestCode, resultCode, data)
        } else if ("google" == ZApplication.MARKET_MYKET) {
            return PurchaseManagerMyket.HandleActivityResult(requestCode, resultCode, data)
        } else if ("google" == ZApplication.MARKET_MAIN
            || "google" == ZApplication.MARKET_GOOGLE
        ) {
            return true
        }
        return false
    }

    /**
     * Owners of PRODUCT_FEATURES always pass. Otherwise the weighted use count must stay below the
     * limit decoded from the max_highlight resource.
     */
    fun GetCountLimitedFeaturesAvailablity(): Boolean {
        if (HasProduct(PRODUCT_FEATURES, false)) return true
        var maxAvailables = 0
        var countItems = 0.0
        try {
            maxAvailables = ResourceManager.GetDecryptedString(
                ZApplication.appLocaleContext.resources.getString(R.string.max_highlight)
            ).toInt()
            val counts = DatabaseManager.GetFeatureUseCount()
            // counts [5, 2, 1] give 0.5 + 2 + 1 = 3.5, allowed when the limit is 4. Reading index
            // 2 needs at least three counts.
            countItems = 0L + counts[0] * 0.1 + counts[1] + counts[2]
        } catch (e: Exception) {
        }
        // If decoding the limit fails, both values stay 0 and this returns false. If only the
        // count fails after the limit is read, the count stays 0 and this returns true for any
        // positive limit.
        return countItems < maxAvailables
    }

    /**
     * Shows the paid-feature dialog, sized to the screen, and wires its purchase button to
     * PurchaseRequiredClickListener for requiredPlan; it logs a present-offer event after showing.
     */
    fun ShowPurchaseRequiredDialog(
        act: ZActivity,
        requiredPlan: String,
        titleRes: Int,
        isLandscape: Boolean = false
    ) {
        // Radii scale with ZApplication.psm: with psm 1.5 the dialog radius is 45 and the button
        // radius 22.
        val roundRadiusDp = (30 * ZApplication.psm).toInt()
        val roundRadiusButton = (15 * ZApplication.psm).toInt()

        val dialogBuilder = MaterialDialog(act)
        dialogBuilder.customView(R.layout.paid_app_dialog)
        // In landscape, displayY and displayX swap roles, so width is 85% of displayY and height
        // 75% of displayX.
        if (isLandscape) {
            val params = WindowManager.LayoutParams()
            params.copyFrom(dialogBuilder.window!!.attributes)
            params.width = (ZApplication.displayY * 0.85).toInt()
            params.height = (ZApplication.displayX * 0.75).toInt()
            dialogBuilder.window!!.attributes = params
        } else {
            val params = WindowManager.LayoutParams()
            params.copyFrom(dialogBuilder.window!!.attributes)
            params.width = (ZApplication.displayX * 0.85).toInt()
            params.height = (ZApplication.displayY * 0.75).toInt()
            dialogBuilder.window!!.attributes = params
        }
        dialogBuilder.window!!.setBackgroundDrawable(
            CustomDrawable.RoundRectangle(
                act.GetThemeColor(R.attr.ColorBackground), roundRadiusDp.toFloat()
            )
        )
        dialogBuilder.findViewById<TextView>(R.id.title).setText(titleRes)
        // The title bar gets per-corner radii with the last two set to zero, and a corner radius
        // of 0F.
        dialogBuilder.findViewById<View>(R.id.titleBar).background =
            CustomDrawable.RoundRectangle(
                act.GetThemeColor(R.attr.ColorBackground), 0F, intArrayOf(
                    roundRadiusDp,
                    roundRadiusDp,
                    0,
                    0,
                )
            )
        dialogBuilder.findViewById<View>(R.id.purch).background = CustomDrawable.RoundRectangle(
            act.GetThemeColor(R.attr.ColorTertiary), roundRadiusButton.toFloat()
        )

        // Every listed view is scaled through the activity's flags so padding, text size and image
        // size follow the screen scale.
        act.ScaleParams(dialogBuilder.findViewById(R.id.paid_features), act.S_PADDING)
        act.ScaleParams(
            dialogBuilder.findViewById(R.id.title),
            act.S_PADDING or act.S_TEXT_SIZE
        )
        act.ScaleParams(
            dialogBuilder.findViewById(R.id.image),
            act.S_PADDING or act.S_HEIGHT
        )
        act.ScaleParams(
            dialogBuilder.findViewById(R.id.paidItem1),
            act.S_PADDING or act.S_TEXT_SIZE
        )
        act.ScaleParams(
            dialogBuilder.findViewById(R.id.paidItemImage1),
            act.S_PADDING or act.S_SIZE
        )
        act.ScaleParams(
            dialogBuilder.findViewById(R.id.paidItem2),
            act.S_PADDING or act.S_TEXT_SIZE
        )
        act.ScaleParams(
            dialogBuilder.findViewById(R.id.paidItemImage2),
            act.S_PADDING or act.S_SIZE
        )
        act.ScaleParams(
            dialogBuilder.findViewById(R.id.paidItem3),
            act.S_PADDING or act.S_TEXT_SIZE
        )
        act.ScaleParams(
            dialogBuilder.findViewById(R.id.paidItemImage3),
            act.S_PADDING or act.S_SIZE
        )
        act.ScaleParams(
            dialogBuilder.findViewById(R.id.paidItem4),
            act.S_PADDING or act.S_TEXT_SIZE
        )
        act.ScaleParams(
            dialogBuilder.findViewById(R.id.paidItemImage4),
            act.S_PADDING or act.S_SIZE
        )
        act.ScaleParams(
            dialogBuilder.findViewById(R.id.purch),
            act.S_MARGIN or act.S_TEXT_SIZE
        )

        // The image is hidden in landscape, after it was scaled above.
        if (isLandscape) {
            dialogBuilder.findViewById<View>(R.id.image).visibility = View.GONE
        }

        // The listener gets the dialog itself.
        dialogBuilder
            .findViewById<View>(R.id.purch)
            .setOnClickListener(PurchaseRequiredClickListener(act, requiredPlan, dialogBuilder))

        act.ConfigMaterialDialogComponents(dialogBuilder)
        dialogBuilder.show()

        val eventBundle = Bundle()
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, requiredPlan)
        FirebaseManager.LogEvent(
            FirebaseManager.Events.PRESENT_OFFER, eventBundle
        )
    }

    /**
     * True while a CheckInventory request is in flight.
     */
    fun IsInitializing(): Boolean {
        return initializing
    }

    /**
     * Clears only memory state, not the preferences cache, so the next CheckInventory reloads the
     * cached list and, with the time reset to zero, requests the server again.
     */
    fun ClearInventory() {
        products.clear()
        initialized = false
        lastInitializReq = 0
    }
}
