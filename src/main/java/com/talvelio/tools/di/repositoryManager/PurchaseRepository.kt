/*
 * Wraps the remote order, purchase, subscription, license and checkout calls in cold flows that
 * run on the IO dispatcher, and each flow emits one response. Nothing is requested until a flow is
 * collected, so each collection sends a new request. Before emitting, purchaseRequest and
 * updateLicenses save the returned licenses through the licenses manager. updateLicenses also
 * updates the stored purchases setting and the matching analytics user property.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.requests.CheckOutRequest
import com.talvelio.data.requests.OrderRequest
import com.talvelio.data.requests.PutPurchaseRequest
import com.talvelio.data.requests.SubscriptionsRequest
import com.talvelio.data.source.remote.responses.CheckOutResponse
import com.talvelio.data.responses.OrderResponse
import com.talvelio.data.responses.PutPurchaseResponse
import com.talvelio.data.responses.SubscriptionResponse
import com.talvelio.tools.base.BaseRepository
import com.talvelio.tools.di.appAnalyticsManager.AppAnalyticsManager
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import com.talvelio.tools.di.licensesManager.LicensesManager
import com.talvelio.tools.utils.log.ZLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PurchaseRepository(
    private val appLicenses: LicensesManager,
    private val appSettingManager: AppSettingManager,
    private val appAnalyticsEvent: AppAnalyticsManager
) : BaseRepository() {

    fun createOrderRequest(orderRequest: OrderRequest): Flow<OrderResponse> {
        // This runs when the method is called, even if the flow is never collected; the response
        // log below runs only during collection.
        ZLog.i("createOrderRequest orderRequest: $orderRequest", tag = "#####")
        return flow {
            val createOrderRequest = retrofitService.createOrderRequest(orderRequest)

            ZLog.i("createOrderRequest response: $createOrderRequest", tag = "#####")
            emit(createOrderRequest)
        }.flowOn(Dispatchers.IO)
    }

    fun purchaseRequest(purchaseRequest: PutPurchaseRequest): Flow<PutPurchaseResponse> = flow {
        val response = retrofitService.putPurchaseRequest(purchaseRequest)
        // Licenses are saved before the emit, so the collector sees the response only after
        // saving; if saving throws, the flow fails without emitting.
        appLicenses.saveLicences(response.licenses)
        emit(response)
    }.flowOn(Dispatchers.IO)

    fun getSubscriptions(licenses: Array<String>): Flow<SubscriptionResponse> = flow {
        // An empty array still sends a request, with an empty filter list.
        val requestBody = SubscriptionsRequest(
            licensesFilter = licenses.toList()
        )
        val response = retrofitService.getSubscriptions(requestBody)
        emit(response)
    }.flowOn(Dispatchers.IO)

    fun updateLicenses(): Flow<Unit> = flow {
        appLogManager.sendLog("LicenseManager", "updateLicenses- start to update licenses (get and save)")
        val response = retrofitService.licensesRequest()
        appLogManager.sendLog(
            "LicenseManager",
            "updateLicenses- received ${response.licenses.size} licenses from API =>${response.licenses} "
        )
        appLicenses.saveLicences(response.licenses)
        appLogManager.sendLog(
            "LicenseManager",
            "updateLicenses- encrypted and saved " +
                " ${response.licenses.size} licenses successfully"
        )

        // A non-null stored value is replaced only when it is empty or differs from
        // response.purchase; a null stored value is always replaced. The user property is set only
        // in those cases, so an unchanged, non-empty value causes no analytics call.
        appSettingManager.appSetting.purchases?.let {
            if (it.isEmpty() || appSettingManager.appSetting.purchases != response.purchase) {
                appSettingManager.appSetting.purchases = response.purchase
                appAnalyticsEvent.setUserProperty("purchase", response.purchase.toString())
            }
        } ?: let {
            appSettingManager.appSetting.purchases = response.purchase
            appAnalyticsEvent.setUserProperty("purchase", response.purchase.toString())
        }

        // Unit only signals that the licenses and purchases were saved.
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    fun postCheckout(checkoutRequest: CheckOutRequest): Flow<CheckOutResponse> = flow {
        val response = retrofitService.postCheckout(checkoutRequest)
        emit(response)
    }.flowOn(Dispatchers.IO)

}
