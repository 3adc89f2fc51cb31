/*
 * Runs the in-app purchase screen for several app markets. It fetches subscription plans, creates
 * orders and checkouts through PurchaseRepository, starts the Myket purchase flow, and reports
 * each market purchase to the server so that confirmed items can be consumed. Repository calls
 * return flows that are collected in viewModelScope, except saveLicenses, which uses GlobalScope.
 * Results reach the UI through LiveData fields, some of them SingleLiveEvent. A Myket purchase
 * runs in this order: initializeMarketHelpers, then setupPurchase with an OrderResponse, then the
 * host forwards its activity result to handlePurchaseResult, and inventory is later sent to the
 * server by purchaseMyket.
 */
package com.talvelio.ui.main.plans

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.R
import com.talvelio.data.enums.MarketEnum
import com.talvelio.data.models.ResultMessageModel
import com.talvelio.data.models.SubscriptionProductModel
import com.talvelio.data.repository.PurchaseRepository
import com.talvelio.data.source.remote.requests.CheckOutRequest
import com.talvelio.data.source.remote.requests.OrderRequest
import com.talvelio.data.source.remote.requests.Product
import com.talvelio.data.source.remote.requests.PutPurchaseRequest
import com.talvelio.data.source.remote.responses.CheckOutResponse
import com.talvelio.data.source.remote.responses.OrderResponse
import com.talvelio.data.source.remote.responses.SubscriptionResponse
import com.talvelio.data.responses.Variation
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.purchase.bazar.IabHelper
import com.talvelio.tools.purchase.bazar.IabResult
import com.talvelio.tools.purchase.bazar.Purchase
import com.talvelio.tools.purchase.googleplay.GooglePlayBillingDataSource
import com.talvelio.tools.utils.DataMapper.toSubscriptionProductModel
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.appLogManager.AppLogManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

@HiltViewModel
class PlansViewModel @Inject constructor(
    val appSettingManager: AppSettingManager,
    val purchaseRepository: PurchaseRepository,
    val appLogManager: AppLogManager
) : BaseViewModel() {

    //todo we should organize this logic to use a helper for all market, remove requestCode
    var isMarketAvailable = false
    /**
     * Every use of these helpers goes through safe calls. While a field is null, a check such as
     * helper?.waitUntilAsyncInProgress(10) == true compares null with true, gives false, and sends
     * the caller into its fallback branch.
     */
    private var googlePlayBillingDataSource: GooglePlayBillingDataSource? = null
    private var helperCafe: IabHelper? = null
    private var helperMyKet: com.talvelio.tools.purchase.myket.IabHelper? = null

    /**
     * Companion fields exist once per process rather than once per ViewModel, so their values
     * outlive this instance and are shared with every other one. This class writes only
     * marketPurchaseSku, in setupPurchase.
     */
    companion object {
        var marketPurchaseSku: String = ""
        var planIndex: String = ""
        var variationIndex: String = ""
        var price: Double = 0.0
        var duration: String = ""
        var variation: Variation? = null
    }

    /**
     * A plain MutableLiveData keeps its last value, so an observer that subscribes again receives
     * the latest checkout response again.
     */
    private val _checkOutEvent = MutableLiveData<CheckOutResponse>()
    val checkOutEvent: LiveData<CheckOutResponse>
        get() = _checkOutEvent

    private val _purchaseResultEvent = SingleLiveEvent<ResultMessageModel>()
    val purchaseResultEvent: LiveData<ResultMessageModel>
        get() = _purchaseResultEvent

    private val _normalPurchaseEvent = SingleLiveEvent<Uri>()
    val normalPurchaseEvent: LiveData<Uri>
        get() = _normalPurchaseEvent

    private val _orderResponseEvent = MutableLiveData<OrderResponse>()
    val orderResponseEvent: LiveData<OrderResponse>
        get() = _orderResponseEvent

    private val _subscriptionsResponseEvent = SingleLiveEvent<SubscriptionResponse>()
    val subscriptionsResponseEvent: LiveData<SubscriptionResponse>
        get() = _subscriptionsResponseEvent

    /**
     * Built on first access. A failed purchase posts a failed Cafe result carrying the market's
     * message and stops. A successful one ignores the passed purchase info and calls
     * processPurchaseCafe, which re-reads the whole inventory, so every owned purchase is
     * reported, not just this one.
     */
    private val purchaseFinishedListenerCafe by lazy {
        IabHelper.OnIabPurchaseFinishedListener { result, info ->
            if (result.isFailure) {
                _purchaseResultEvent.postValue(
                    ResultMessageModel(
                        false, result.message, MarketEnum.CAFE
                    )
                )
                return@OnIabPurchaseFinishedListener
            }
            processPurchaseCafe()
        }
    }

    /**
     * Setup code in this class only ever posts false here, on both setup success and setup
     * failure.
     */
    private val _marketLoadingEvent = MutableLiveData<Boolean>()
    val marketLoadingEvent: LiveData<Boolean>
        get() = _marketLoadingEvent


    /**
     * Mirrors the Cafe listener, but first logs the market response code and message. On success
     * it re-queries the full Myket inventory through processPurchaseMyket instead of using the
     * single purchase it receives.
     */
    private val purchaseFinishedListenerMyKet: com.talvelio.tools.purchase.myket.IabHelper.OnIabPurchaseFinishedListener
            by lazy {
                com.talvelio.tools.purchase.myket.IabHelper.OnIabPurchaseFinishedListener { result, info ->
                    if (result.isFailure) {
                        ZLog.i(result.response.toString() + ", message= " + result.message, tag = "ffsdn21wd")
                        _purchaseResultEvent.postValue(
                            ResultMessageModel(
                                false, result.message, MarketEnum.MYKET
                            )
                        )
                        return@OnIabPurchaseFinishedListener
                    }
                    processPurchaseMyket()
                }
            }

    /**
     * Each emitted checkout response is posted as it arrives. On error, handleError receives a
     * subject string and a lambda that repeats the call with the same request.
     */
    fun postCheckOut(checkOutRequest: CheckOutRequest) {
        purchaseRepository.postCheckout(checkOutRequest).onEach {
            _checkOutEvent.postValue(it)
        }.catch {
            handleError(
                throwable = it,
                subject = "postCheckout",
                action = {
                    postCheckOut(checkOutRequest)
                })
        }.launchIn(viewModelScope)
    }

    /**
     * Builds the Myket helper from a string resource passed through Utils.decodeMarketKey and
     * starts its setup asynchronously. On success it marks the market available and immediately
     * queries inventory, so any purchase already owned is reported to the server. The loading flag
     * is cleared on both outcomes.
     */
    fun initializeMarketHelpers(context: Context, needToCheckInventory: Boolean = false) {
        //MyKet
        val myKetKey = context.resources.getString(R.string.myket_key)
        val base64EncodedPublicKey = Utils.decodeMarketKey(myKetKey)
        val helper = com.talvelio.tools.purchase.myket.IabHelper(
            context,
            base64EncodedPublicKey
        )
        helper.enableDebugLogging(true)
        helper.startSetup {
            if (it.isSuccess) {
                isMarketAvailable = true
                processPurchaseMyket()
                _marketLoadingEvent.postValue(false)
            } else {
                _marketLoadingEvent.postValue(false)
                appLogManager.sendLog(
                    "Purchase",
                    "Failed initialize myket Helpers," + "message = " + it.message
                )
            }
        }
        // The helper is stored right after startSetup returns, before the setup callback has
        // necessarily run, so setupPurchase or processPurchaseMyket can meet a helper that is not
        // set up yet.
        helperMyKet = helper
    }

    /**
     * Unlike the Myket setup, a Cafe failure explicitly resets isMarketAvailable to false. A
     * successful setup queries inventory only when needToCheckInventory is true.
     */
    private fun onCafeSetupResult(needToCheckInventory: Boolean, result: IabResult) {
        if (result.isSuccess) {
            isMarketAvailable = true
            if (needToCheckInventory) {
                processPurchaseCafe()
            }
            _marketLoadingEvent.postValue(false)
        } else {
            isMarketAvailable = false
            appLogManager.sendLog(
                "Purchase",
                "Failed initialize cafe Market Helpers," + "message = " + result.message
            )
            _marketLoadingEvent.postValue(false)
        }
    }

    /**
     * onStart asks the data source to refresh purchases before newPurchases is collected. Each
     * emitted SKU list is then reported through purchaseGooglePlay. Errors are only logged.
     */
    private fun processPurchaseGooglePlay() {
        googlePlayBillingDataSource?.newPurchases?.onStart {
            googlePlayBillingDataSource?.refreshPurchases()
        }?.onEach { skuList ->
            purchaseGooglePlay(skuList)
        }?.catch {
            appLogManager.sendLog(
                "Purchase",
                "Failed initialize GooglePlay DataSource," + "message = " + it.message
            )
        }?.launchIn(viewModelScope)
    }

    /**
     * Google Play products are sent with an empty token. Every entry in the response posts a
     * result, while only entries whose stat is true are consumed. For example, entries (skuA,
     * true) and (skuB, false) consume only skuA and post two results.
     */
    private fun purchaseGooglePlay(skuList: List<String>) {
        val products = skuList.map {
            Product(it, "")
        }
        val putPurchaseRequest = PutPurchaseRequest(products = products)
        purchaseRepository.purchaseRequest(putPurchaseRequest).onStart {
            appLogManager.sendLog(
                "Purchase",
                "googleplay, start purchase PutPurchaseRequest=> $putPurchaseRequest"
            )
        }.onEach { response ->
            response.apiPurchases.forEach { apiPurchase ->
                if (apiPurchase.stat) {
                    googlePlayBillingDataSource?.consumeInappPurchase(apiPurchase.sku)
                    appLogManager.sendLog(
                        "Purchase",
                        "googleplay,sku consumed=>sku: ${apiPurchase.sku} "
                    )
                }
                _purchaseResultEvent.postValue(
                    ResultMessageModel(
                        apiPurchase.stat, apiPurchase.reason, MarketEnum.GOOGLE
                    )
                )
            }
        }.catch {
            handleError(
                throwable = it, subject = "processPurchaseGooglePlay", action = {
                    purchaseGooglePlay(skuList)
                })
        }.launchIn(viewModelScope)
    }

    /**
     * licenses defaults to an empty array, and the same array is reused by the retry lambda.
     */
    fun getSubscriptions(licenses: Array<String> = arrayOf()) {
        purchaseRepository.getSubscriptions(licenses).onEach { subscriptionResponse ->
            saveLicenses()
            // Active subscriptions come first, then active products. For example, 2 subscriptions
            // and 1 product give a 3-item list in that order.
            val newProducts = arrayListOf<SubscriptionProductModel>()
            subscriptionResponse.activeSubscriptions.forEach {
                newProducts.add(it.toSubscriptionProductModel())
            }
            subscriptionResponse.activeProducts.forEach {
                newProducts.add(it.toSubscriptionProductModel())
            }
            // A new SubscriptionResponse passes the first four fields through unchanged and adds
            // the merged product list as its fifth argument.
            _subscriptionsResponseEvent.postValue(
                SubscriptionResponse(
                    subscriptionResponse.discounts,
                    subscriptionResponse.activeSubscriptions,
                    subscriptionResponse.activeProducts,
                    subscriptionResponse.subscriptions,
                    newProducts
                )
            )
        }.catch {
            handleError(throwable = it,
                subject = "getSubscriptions",
                action = {
                    getSubscriptions(licenses)
                })
        }.launchIn(viewModelScope)
    }

    /**
     * Sends every Cafe purchase with its SKU and token in one request, then handles each server
     * verdict against the local purchase with the same SKU.
     */
    private fun purchaseCafe(marketPurchases: MutableList<Purchase>) {
        val products = marketPurchases.map { info ->
            Product(info.sku, info.token)
        }
        val putPurchaseRequest = PutPurchaseRequest(products = products)
        purchaseRepository.purchaseRequest(putPurchaseRequest).onStart {
            appLogManager.sendLog(
                "Purchase",
                "cafe, start purchase PutPurchaseRequest=> $putPurchaseRequest"
            )
        }.onEach { response ->
            response.apiPurchases.forEach { apiPurchase ->
                val info = marketPurchases.firstOrNull {
                    it.sku == apiPurchase.sku
                }
                info?.let { purchase ->
                    if (apiPurchase.stat) {
                        // Consuming waits until waitUntilAsyncInProgress(10) returns true.
                        // consumeAsync receives a null listener, so the log line below is written
                        // when the consume is requested, not when it completes.
                        if (helperCafe?.waitUntilAsyncInProgress(10) == true) {
                            helperCafe?.consumeAsync(purchase, null)
                            appLogManager.sendLog(
                                "Purchase",
                                "cafe,sku consumed=>sku: ${apiPurchase.sku} "
                            )
                        } else {
                            // When the helper is still busy, handleError gets a retry that reruns
                            // purchaseCafe with the whole list, so every purchase in it is sent to
                            // the server again.
                            val throwable =
                                Throwable("Danger...even after 10 seconds couldn't consume it :/")
                            handleError(
                                throwable = throwable,
                                subject = "purchaseCafe",
                                action = {
                                    purchaseCafe(marketPurchases)
                                })
                        }

                    }
                    // Posted for every matched entry, whether the consume branch or the timeout
                    // branch ran.
                    _purchaseResultEvent.postValue(
                        ResultMessageModel(
                            apiPurchase.stat, apiPurchase.reason, MarketEnum.CAFE
                        )
                    )

                }
            }
        }.catch {
            handleError(throwable = it,
                subject = "purchaseCafe",
                action = {
                    purchaseCafe(marketPurchases)
                })
        }.launchIn(viewModelScope)
    }

    /**
     * Same flow as purchaseCafe, using Myket purchase objects and helperMyKet.
     */
    private fun purchaseMyket(purchases: MutableList<com.talvelio.tools.purchase.myket.Purchase>) {
        val products = purchases.map { info ->
            Product(info.sku, info.token)
        }
        val putPurchaseRequest = PutPurchaseRequest(products = products)
        purchaseRepository.purchaseRequest(putPurchaseRequest).onStart {
            appLogManager.sendLog(
                "Purchase",
                "myket, start purchase PutPurchaseRequest => $putPurchaseRequest"
            )
        }.onEach { response ->
            response.apiPurchases.forEach { apiPurchase ->
                val info = purchases.firstOrNull {
                    it.sku == apiPurchase.sku
                }
                // Only matched local purchases are handled. A server entry with stat false skips
                // consuming but still posts a failed Myket result.
                info?.let { purchase ->
                    if (apiPurchase.stat) {
                        if (helperMyKet?.waitUntilAsyncInProgress(10) == true) {
                            helperMyKet?.consumeAsync(purchase, null)
                            appLogManager.sendLog(
                                "Purchase",
                                "myket,sku consumed=>sku: ${apiPurchase.sku} "
                            )
                        } else {
                            val throwable =
                                Throwable("Danger...even after 10 seconds couldn't consume it :/")
                            handleError(
                                throwable = throwable,
                                subject = "purchaseCafe",
                                action = {
                                    purchaseMyket(purchases)
                                })
                        }
                    }
                    _purchaseResultEvent.postValue(
                        ResultMessageModel(
                            apiPurchase.stat, apiPurchase.reason, MarketEnum.MYKET
                        )
                    )
                }
            }
        }.catch {
            handleError(throwable = it,
                subject = "purchaseMyket",
                action = {
                    purchaseMyket(purchases)
                })
        }.launchIn(viewModelScope)
    }

    /**
     * Each order response is posted to orderResponseEvent, which keeps its last value. On error,
     * handleError gets a retry that resends the same order request.
     */
    fun createOrderRequest(orderRequest: OrderRequest) {
        purchaseRepository.createOrderRequest(orderRequest).onEach {
            _orderResponseEvent.postValue(it)
        }.catch {
            handleError(
                throwable = it,
                subject = "createOrderRequest",
                action = {
                    createOrderRequest(orderRequest)
                })
        }.launchIn(viewModelScope)
    }

    /**
     * The emitted values are ignored, so only the request's side effect and errors matter. Because
     * the flow runs in GlobalScope, clearing this ViewModel does not cancel it. handleError is
     * given no retry action here.
     */
    fun saveLicenses() {
        purchaseRepository.updateLicenses().onEach {
        }.catch {
            handleError(
                throwable = it,
                subject = "saveLicenses",
            )
        }.launchIn(GlobalScope)
    }

    /**
     * Starts the Myket purchase flow for an order. If the helper is busy, missing, or there is no
     * activity, it posts a failure and logs the helper state.
     */
    fun setupPurchase(
        orderResponse: OrderResponse, activity: FragmentActivity?
    ) {
        ZLog.i("orderResponse: $orderResponse", tag = "#####")
        //Myket purchase
        if (helperMyKet?.waitUntilAsyncInProgress(10) == true && activity != null) {
            helperMyKet?.launchPurchaseFlow(
                activity,
                orderResponse.marketPurchaseSku,
                110,
                purchaseFinishedListenerMyKet,
                orderResponse.marketDeveloperPayload
            )
        } else {
            // Checks for illegal states that could lead to strange behavior.
            if (helperMyKet?.isAsyncInProgress == true) {
                // Worked case: if helperMyKet is null, isAsyncInProgress is null rather than true,
                // so with a non-null activity the next branch posts error_call_support. With a
                // null activity, nothing is posted in either branch and only the log is written.
                if (activity != null) {
                    _purchaseResultEvent.postValue(
                        ResultMessageModel(
                            false,
                            activity.getString(R.string.please_wait_for_market),
                            MarketEnum.MYKET
                        )
                    )
                }
            } else if (activity != null) {
                _purchaseResultEvent.postValue(
                    ResultMessageModel(
                        false,
                        activity.getString(R.string.error_call_support),
                        MarketEnum.MYKET
                    )
                )
            }
            appLogManager.sendLog(
                "Purchase",
                "Danger!, an error happened in setup purchase myket" +
                        ",isAsyncInProgress=>${helperMyKet?.isAsyncInProgress}" +
                        " , mAsyncOperation: ${helperMyKet?.asyncOperation}"
            )
        }
        // Written on every path, including the failure branches, so the companion value reflects
        // the last order attempted rather than the last purchase launched.
        marketPurchaseSku = orderResponse.marketPurchaseSku
    }

    /**
     * Only failures are posted. The message comes from message.toString(), so an exception with no
     * message produces the text "null".
     */
    private fun onSetupPurchaseResult(result: Result<String>) {
        if (result.isFailure) {
            _purchaseResultEvent.postValue(
                ResultMessageModel(
                    false, result.exceptionOrNull()?.message.toString(), MarketEnum.GOOGLE
                )
            )
        }
    }

    /**
     * As above, a throwable with no message yields the text "null" in the Google result.
     */
    private fun onSetupPurchaseError(throwable: Throwable) {
        _purchaseResultEvent.postValue(
            ResultMessageModel(
                false, throwable.message.toString(), MarketEnum.GOOGLE
            )
        )
    }

    /**
     * setValue, unlike the postValue calls elsewhere, must run on the main thread. The parsed URI
     * is emitted once for the UI to open.
     */
    private fun normalPurchase(paymentUrl: String, marketPurchaseSku: String) {
        val uri = Uri.parse(paymentUrl)
        _normalPurchaseEvent.value = uri
    }


    /**
     * Requires the helper to be both free of async work and connected to its service. An empty
     * inventory is only logged, and nothing is sent to the server.
     */
    private fun processPurchaseCafe() {
        if (helperCafe?.waitUntilAsyncInProgress(10) == true && helperCafe?.isServiceConnected == true) {
            helperCafe?.queryInventoryAsync { result, inventory ->
                if (result.isSuccess) {
                    if (inventory.allPurchases.isNotEmpty())
                        purchaseCafe(inventory.allPurchases)
                    else
                        appLogManager.sendLog(
                            "Purchase",
                            "purchase cafe , no product returned from cafe"
                        )
                } else {
                    appLogManager.sendLog(
                        "Purchase",
                        "purchase cafe failed, inventory=$inventory" +
                                " , message = ${result.message}"
                    )

                }
            }
        } else {
            // setValue here means this fallback must run on the main thread. The log captures the
            // connection and async state to show which condition failed.
            _toastEvent.value = R.string.please_wait_for_market
            appLogManager.sendLog(
                "Purchase",
                "Danger!, an error happened in process Purchase Cafe," +
                        "isServiceConnected==>${helperCafe?.isServiceConnected}" +
                        ", isAsyncInProgress=>${helperCafe?.isAsyncInProgress}" +
                        " , mAsyncOperation: ${helperCafe?.asyncInOperation}"
            )
        }
    }


    /**
     * Unlike the Cafe path, there is no connection check, and an empty inventory is still passed
     * on to purchaseMyket. If the helper is busy or null, nothing happens: there is no toast and
     * no log.
     */
    private fun processPurchaseMyket() {
        if (helperMyKet?.waitUntilAsyncInProgress(10) == true) {
            helperMyKet?.queryInventoryAsync { result, inventory ->
                if (result.isSuccess) {
                    purchaseMyket(inventory.allPurchases)
                } else {
                    appLogManager.sendLog(
                        "Purchase",
                        "purchase Myket failed, inventory=$inventory" +
                                " , message = ${result.message}"
                    )

                }
            }
        }
    }

    /**
     * Routes activity results by request code: 110 goes to the Myket helper and 120 to the Cafe
     * helper. Any other code is ignored.
     */
    fun handlePurchaseResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            110 -> {
                helperMyKet?.handleActivityResult(requestCode, resultCode, data)
            }
            120 -> {
                helperCafe?.handleActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
