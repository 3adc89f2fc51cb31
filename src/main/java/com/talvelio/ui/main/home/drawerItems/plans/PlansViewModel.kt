/*
 * Runs the purchase flow for the plans screen: it loads the purchasable items when it is created,
 * creates orders on the server and then either opens a payment URL or hands the order to one of
 * two in-app billing helpers. When a helper finishes setup or a purchase, it queries its inventory
 * and sends every purchase to the server through purchaseRequest. It consumes only the products
 * the server accepts and posts one result per product. The host must call initializeMarketHelpers
 * before setupPurchase and must pass activity results to handlePurchaseResult, or the helper flow
 * never reaches its listener. Repository flows are collected in viewModelScope, and their errors
 * go to handleError, mostly with a retry lambda that repeats the same call.
 */
package com.talvelio.ui.main.home.drawerItems.plans

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.R
import com.talvelio.data.enums.AnalyticsEventEnum
import com.talvelio.data.models.ResultMessageModel
import com.talvelio.data.requests.OrderRequest
import com.talvelio.data.requests.Product
import com.talvelio.data.requests.PutPurchaseRequest
import com.talvelio.data.responses.OrderResponse
import com.talvelio.data.responses.PurchasableResponse
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.di.networkManeger.interceptor.DomainInterceptor
import com.talvelio.tools.di.repositoryManager.PurchaseRepository
import com.talvelio.tools.purchase.bazar.IabHelper
import com.talvelio.tools.purchase.bazar.Purchase
import com.talvelio.tools.purchase.myket.IabHelper as MyketIabHelper
import com.talvelio.tools.purchase.myket.Purchase as MyketPurchase
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.java.KoinJavaComponent.inject

class PlansViewModel : BaseViewModel() {
    /**
     * Resolved through Koin on first read, which happens during init through getPurchasableItems.
     */
    private val purchaseRepository: PurchaseRepository by inject(PurchaseRepository::class.java)

    /**
     * Plain MutableLiveData keeps the last list, so an observer that subscribes later still
     * receives it.
     */
    private val _purchasableItemsEvent = MutableLiveData<List<PurchasableResponse>>()
    val purchasableItemsEvent: LiveData<List<PurchasableResponse>> get() = _purchasableItemsEvent

    private val _purchaseResultEvent = SingleLiveEvent<ResultMessageModel>()
    val purchaseResultEvent: LiveData<ResultMessageModel> get() = _purchaseResultEvent

    private val _normalPurchaseEvent = SingleLiveEvent<Uri>()
    val normalPurchaseEvent: LiveData<Uri> get() = _normalPurchaseEvent

    private val _orderResponseEvent = SingleLiveEvent<OrderResponse>()
    val orderResponseEvent: LiveData<OrderResponse> get() = _orderResponseEvent

    /**
     * Set to true only from a helper's successful setup callback and never reset here.
     */
    var marketAvailable = false
    private var helperCafe: IabHelper? = null
    private var helperMyKet: MyketIabHelper? = null
    var purchasableItems = emptyList<PurchasableResponse>()
    var selectedPurchasableResponse: PurchasableResponse? = null

    /**
     * Loading starts as soon as the view model is built, before any market helper exists.
     */
    init {
        getPurchasableItems()
    }


    /**
     * Built lazily and reused for every Cafe purchase flow. A failure posts a failed result with
     * an empty reason. On success the returned purchase is ignored and the whole inventory is
     * queried again, so earlier purchases are resent along with the new one.
     */
    private val purchaseFinishedListenerCafe: IabHelper.OnIabPurchaseFinishedListener by lazy { IabHelper.OnIabPurchaseFinishedListener { result, _ ->
        if (result.isFailure) {
            _purchaseResultEvent.postValue(ResultMessageModel(false, ""))
        } else {
            processPurchaseCafe()
        }
    } }

    private val purchaseFinishedListenerMyKet: MyketIabHelper.OnIabPurchaseFinishedListener by lazy {
        MyketIabHelper.OnIabPurchaseFinishedListener { result, _ ->
            if (result.isFailure) {
                // Logs the helper's response code and message before reporting the failure.
                ZLog.i("${result.response}, message= ${result.message}", tag = "ffsdn21wd")
                _purchaseResultEvent.postValue(ResultMessageModel(false, ""))
            } else {
                processPurchaseMyket()
            }
    } }

    /**
     * Until this runs, both helpers are null, and the safe calls in setupPurchase and
     * processPurchase* do nothing. A successful setup calls processPurchase* at once, so purchases
     * already in the inventory are sent to the server at startup.
     */
    fun initializeMarketHelpers(context: Context) {
        if ("google" == "cafe") {
            val key = Utils.decodeMarketKey(context.resources.getString(R.string.cafe_key))
            val helper = IabHelper(context, key)
            helper.enableDebugLogging(true)
            helper.startSetup { result ->
                if (result.isSuccess) {
                    marketAvailable = true
                    processPurchaseCafe()
                } else {
                    appLogManager.sendLog("Purchase", "Failed initialize cafe Market Helpers,message = ${result.message}")
                }
            }
            // The helper is stored right after startSetup returns, which may be before its
            // callback fires.
            helperCafe = helper
        } else if ("google" == "myket") {
            val key = Utils.decodeMarketKey(context.resources.getString(R.string.myket_key))
            val helper = MyketIabHelper(context, key)
            helper.enableDebugLogging(true)
            helper.startSetup { result ->
                if (result.isSuccess) {
                    marketAvailable = true
                    processPurchaseMyket()
                } else {
                    appLogManager.sendLog("Purchase", "Failed initialize myket Helpers,message = ${result.message}")
                }
            }
            helperMyKet = helper
        }
    }

    fun getPurchasableItems() {
        // Each emission logs a view-list analytics event and posts the list; on error, the retry
        // lambda repeats this whole call.
        purchaseRepository.getPurchasableItems().onEach { response ->
            appAnalyticsEvent.logEvent(AnalyticsEventEnum.VIEW_ITEM_LIST_EVENT)
            _purchasableItemsEvent.postValue(response)
        }.catch { error ->
            handleError(error, service = ::getPurchasableItems.name) {
                getPurchasableItems()
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Sends one Product (sku, token) per purchase and matches each returned product back by sku.
     * Response products whose sku has no matching purchase are skipped. For example, with
     * purchases A and B, where the server returns A with stat=true and B with stat=false, only A
     * is consumed and two results are posted, (true, reason A) and then (false, reason B). B stays
     * in the inventory and is sent again on the next processPurchaseCafe.
     */
    private fun purchaseCafe(purchase: List<Purchase>) {
        val host = mutableListOf<Product>()
        purchase.forEach { item ->
            host.add(Product(item.sku, item.token))
        }
        val request = PutPurchaseRequest(products = host)
        purchaseRepository.purchaseRequest(request).onEach { response ->
            response.products.forEach { product ->
                val apiPurchase = purchase.firstOrNull { it.sku == product.sku }
                if (apiPurchase != null) {
                    if (product.stat) {
                        // A null listener means the outcome of the consume call is never observed.
                        helperCafe?.consumeAsync(apiPurchase, null)
                    }
                    _purchaseResultEvent.postValue(ResultMessageModel(product.stat, product.reason))
                }
            }
        }.catch { error ->
            handleError(error, service = ::purchaseCafe.name) {
                // The retry resends the same purchase list.
                purchaseCafe(purchase)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Same steps as purchaseCafe, using Myket purchases and helperMyKet for consumption.
     */
    private fun purchaseMyket(purchase: List<MyketPurchase>) {
        val host = mutableListOf<Product>()
        purchase.forEach { item ->
            host.add(Product(item.sku, item.token))
        }
        val request = PutPurchaseRequest(products = host)
        purchaseRepository.purchaseRequest(request).onEach { response ->
            response.products.forEach { product ->
                val apiPurchase = purchase.firstOrNull { it.sku == product.sku }
                if (apiPurchase != null) {
                    if (product.stat) {
                        helperMyKet?.consumeAsync(apiPurchase, null)
                    }
                    _purchaseResultEvent.postValue(ResultMessageModel(product.stat, product.reason))
                }
            }
        }.catch { error ->
            handleError(error, service = ::purchaseMyket.name) {
                purchaseMyket(purchase)
            }
        }.launchIn(viewModelScope)
    }

    fun saveLicenses() {
        // Errors are shown as a dialog, and no retry lambda is given.
        purchaseRepository.updateLicenses().onEach {

        }.catch { error ->
            handleError(error, showDialogError = true, service = ::saveLicenses.name)
        }.launchIn(viewModelScope)
    }

    fun createOrderRequest(orderRequest: OrderRequest) {
        // The server's order is posted as a one-shot event for the screen to act on.
        purchaseRepository.createOrderRequest(orderRequest).onEach { response ->
            _orderResponseEvent.postValue(response)
        }.catch { error ->
            handleError(error, service = ::createOrderRequest.name) {
                createOrderRequest(orderRequest)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Appends the path to the base URL current at call time; for example, orderId "42" gives base
     * + "processPayment?order_id=42". The orderId is inserted without encoding.
     */
    fun getPaymentUrl(orderId: String): Uri =
        Uri.parse(DomainInterceptor.getCurrentBaseUrl().plus("processPayment?order_id=$orderId"))


    fun setupPurchase(
        orderResponse: OrderResponse,
        activity: FragmentActivity?
    ) {
        ZLog.i("orderResponse: $orderResponse", tag = "#####")
        // The analytics event is logged before the flow starts, even when the launch below is
        // skipped.
        appAnalyticsEvent.logEvent(AnalyticsEventEnum.VIEW_ITEM_EVENT)
        when ("google") {
            "main" -> normalPurchase(orderResponse.orderId, orderResponse.marketPurchaseSku)
            "google" -> normalPurchase(orderResponse.orderId, orderResponse.marketPurchaseSku)
            "cafe" -> { if (helperCafe?.isAsyncInProgress == false && activity != null) {
                helperCafe?.launchPurchaseFlow(
                    activity,
                    orderResponse.marketPurchaseSku,
                    120,
                    purchaseFinishedListenerCafe,
                    orderResponse.marketDeveloperPayload
                )
            } }
            "myket" -> { if (helperMyKet?.isAsyncInProgress == false && activity != null) {
                helperMyKet?.launchPurchaseFlow(
                    activity,
                    orderResponse.marketPurchaseSku,
                    110,
                    purchaseFinishedListenerMyKet,
                    orderResponse.marketDeveloperPayload
                )
            } }
        }
        // Stored in the companion whether or not a purchase flow was launched.
        marketPurchaseSku = orderResponse.marketPurchaseSku
    }

    private fun normalPurchase(orderId: String, marketPurchaseSku: String) {
        appAnalyticsEvent.logEvent(
            AnalyticsEventEnum.SELECT_ITEM_EVENT,
            bundleOf(AnalyticsEventEnum.ITEM_ID_PARAM.value to marketPurchaseSku)
        )
        // setValue rather than postValue, so this must run on the main thread.
        _normalPurchaseEvent.value = getPaymentUrl(orderId)
    }

    fun handlePurchaseResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 110 is the Myket purchase request code, 120 the Cafe Bazaar one
        when (requestCode) {
            // Request codes other than these two are ignored.
            110 -> helperMyKet?.handleActivityResult(requestCode, resultCode, data)
            120 -> helperCafe?.handleActivityResult(requestCode, resultCode, data)
        }
    }

    private fun processPurchaseCafe() {
        // Skipped while the helper has another async operation running. The failure case is only
        // logged, and no result event reaches the screen.
        if (helperCafe?.isAsyncInProgress == false) {
            helperCafe?.queryInventoryAsync { result, inventory ->
                if (result.isSuccess) {
                    purchaseCafe(inventory.allPurchases)
                } else {
                    appLogManager.sendLog("Purchase", "purchase cafe failed, inventory=$inventory , message = ${result.message}")
                }
            }
        }
    }

    private fun processPurchaseMyket() {
        if (helperMyKet?.isAsyncInProgress == false) {
            helperMyKet?.queryInventoryAsync { result, inventory ->
                if (result.isSuccess) {
                    purchaseMyket(inventory.allPurchases)
                } else {
                    appLogManager.sendLog("Purchase", "purchase Myket failed, inventory=$inventory , message = ${result.message}")
                }
            }
        }
    }

    /**
     * Process-wide mutable values that every instance shares; of these, only marketPurchaseSku is
     * written in this class.
     */
    companion object {
        var duration = ""
        var variationIndex = ""
        var planIndex = ""
        var marketPurchaseSku = ""
        var price: Double = 0.0
    }
}
