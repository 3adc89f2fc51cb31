/*
 * Sends app analytics to Firebase and, depending on a check in logEvent, to AppLogManager.
 * initialise must run first. It checks for Google Play services, turns on Firebase Messaging
 * auto-init, stores the FCM token on the account once the token request succeeds, and creates the
 * FirebaseAnalytics instance. The purchase, cart and checkout helpers each build a parameter
 * Bundle and send it through logEvent, choosing the onboarding event variants when the user
 * entered from onboarding.
 */
package com.talvelio.tools.di.appAnalyticsManager

import android.content.Context
import android.os.Bundle
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.talvelio.data.enums.AnalyticsEventEnum
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.responses.Variation
import com.talvelio.tools.di.accountManager.AccountData
import com.talvelio.tools.di.accountManager.AccountManager
import com.talvelio.tools.di.appLogManager.AppLogManager
import com.talvelio.tools.utils.log.ZLog
import org.koin.java.KoinJavaComponent.inject

class AppAnalyticsEvent {
    /**
     * Stays null until initialise gets past the Play services check; every Firebase call below
     * uses ?. so it does nothing before then or on devices without Play services.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private val appLogManager: AppLogManager by inject(AppLogManager::class.java)
    private val accountManager: AccountManager by inject(AccountManager::class.java)

    fun initialise(context: Context) {
        val isGoogleServiceEnable = isGooglePlayServicesAvailable(context)
        // Devices without Play services return here, so neither the messaging setup nor the
        // analytics instance is created.
        if (!isGoogleServiceEnable) return
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        // The token arrives later in this listener; a failed task is ignored, and a null result is
        // never written to the account.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }
            val token = task.result
            token?.let { accountManager.updateAccount(AccountData(fcmToken = it)) }
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    fun logEvent(event: AnalyticsEventEnum, bundle: Bundle? = null) {
        firebaseAnalytics?.logEvent(event.value, bundle)
        // Compares the event's value with the SCREEN_VIEW constant's name; only events where these
        // differ are also sent to the app log.
        if (event.value != AnalyticsEventEnum.SCREEN_VIEW.name)
            appLogManager.sendLog(
                title = "analytics - ${event.value}",
                description = "analytics - ${event.value} =>$bundle"
            )
    }

    fun setUserProperty(name: String?, value: String?) {
        // A null name or value is replaced with an empty string before it reaches Firebase.
        firebaseAnalytics?.setUserProperty(name.orEmpty(), value.orEmpty())
    }

    fun ecommerceAnalytics(
        sku: String,
        planIndex: String,
        variationIndex: String,
        price: Double,
        duration: String,
        enterFrom: EnterFromEnum,
    ) {
        // The price is stored under both the price and value keys; the market and currency are
        // fixed strings.
        val bundle = Bundle().apply {
            putString(AnalyticsEventEnum.PLAN_SKU_PARAM.value, sku)
            putString(AnalyticsEventEnum.PLAN_INDEX_PARAM.value, planIndex)
            putString(AnalyticsEventEnum.VARIATION_INDEX_PARAM.value, variationIndex)
            putDouble(AnalyticsEventEnum.PRICE_PARAM.value, price)
            putDouble(AnalyticsEventEnum.VALUE_PARAM.value, price)
            putString(AnalyticsEventEnum.MARKET_PARAM.value, "main")
            putString(AnalyticsEventEnum.DURATION_PARAM.value, duration)
            putString(AnalyticsEventEnum.CURRENCY_PARAM.value, "USD")

        }
        ZLog.i(message = "ecommerceAnalytics bundle: $bundle", tag = "#####ecommerceAnalytics")
        // Up to three events share one bundle: the ecommerce purchase event, then the onboarding
        // purchase event only when the user entered from onboarding, then the generic purchase
        // event.
        logEvent(AnalyticsEventEnum.E_COMMERCE_PURCHASE_EVENT, bundle)
        if (enterFrom == EnterFromEnum.ON_BOARDING)
            this.logEvent(AnalyticsEventEnum.ON_BOARDING_PURCHASED_EVENT, bundle)
        logEvent(AnalyticsEventEnum.PURCHASE_EVENT, bundle)
    }

    fun addToCardAnalytics(
        variation: Variation,
        enterFrom: EnterFromEnum
    ) {
        // The index is stored twice, as a string under the plan-index key and as an int under the
        // variation-index key; the title fills both the SKU and duration keys.
        val bundle = Bundle().apply {
            putString(AnalyticsEventEnum.ITEM_ID_PARAM.value, variation.id)
            putString(AnalyticsEventEnum.PLAN_SKU_PARAM.value, variation.title)
            putString(AnalyticsEventEnum.PLAN_INDEX_PARAM.value, variation.index.toString())
            putInt(AnalyticsEventEnum.VARIATION_INDEX_PARAM.value, variation.index)
            putDouble(AnalyticsEventEnum.PRICE_PARAM.value, variation.price)
            putDouble(AnalyticsEventEnum.VALUE_PARAM.value, variation.price)
            putString(AnalyticsEventEnum.CURRENCY_PARAM.value, "USD")
            putString(AnalyticsEventEnum.DURATION_PARAM.value, variation.title)
            putString(AnalyticsEventEnum.MARKET_PARAM.value, "main")
        }
        ZLog.i(message = "addToCardAnalytics bundle: $bundle", tag = "#####addToCardAnalytics")

        // Exactly one event is sent: the onboarding variant when the user entered from onboarding,
        // otherwise the regular add-to-cart event.
        if (enterFrom == EnterFromEnum.ON_BOARDING)
            this.logEvent(AnalyticsEventEnum.ON_BOARDING_ADD_TO_CART_EVENT, bundle)
        else
            this.logEvent(AnalyticsEventEnum.ADD_TO_CART_EVENT, bundle)
    }

    fun checkoutAnalytics(
        variation: Variation,
        enterFrom: EnterFromEnum
    ) {
        // Uses the same bundle layout as addToCardAnalytics, so both events carry identical
        // parameters.
        val bundle = Bundle().apply {
            putString(AnalyticsEventEnum.ITEM_ID_PARAM.value, variation.id)
            putString(AnalyticsEventEnum.PLAN_SKU_PARAM.value, variation.title)
            putString(AnalyticsEventEnum.PLAN_INDEX_PARAM.value, variation.index.toString())
            putInt(AnalyticsEventEnum.VARIATION_INDEX_PARAM.value, variation.index)
            putDouble(AnalyticsEventEnum.PRICE_PARAM.value, variation.price)
            putDouble(AnalyticsEventEnum.VALUE_PARAM.value, variation.price)
            putString(AnalyticsEventEnum.CURRENCY_PARAM.value, "USD")
            putString(AnalyticsEventEnum.DURATION_PARAM.value, variation.title)
            putString(AnalyticsEventEnum.MARKET_PARAM.value, "main")
        }
        ZLog.i(message = "checkoutAnalytics bundle: $bundle", tag = "#####checkoutAnalytics")

        if (enterFrom == EnterFromEnum.ON_BOARDING)
            this.logEvent(AnalyticsEventEnum.ONBOARDING_CHECKOUT_EVENT, bundle)
        else
            this.logEvent(AnalyticsEventEnum.CHECKOUT_EVENT, bundle)

    }

    fun screenViewAnalytics(screenName: String, screenClass: String) {
        val bundle = Bundle().apply {
            putString("screen_name", screenName)
            putString("screen_class", screenClass)
        }
        logEvent(AnalyticsEventEnum.SCREEN_VIEW, bundle)
    }


    /**
     * Any status other than SUCCESS, such as a missing or outdated install, counts as unavailable.
     */
    private fun isGooglePlayServicesAvailable(context: Context): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
        return status == ConnectionResult.SUCCESS
    }
}
