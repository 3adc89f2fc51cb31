/*
 * Sends the app's analytics events to Firebase Analytics, to WebEngage and, as text, to
 * AppLogManager. initialiseFirebase and initialiseWebEngage each fill one of the two nullable
 * client fields. Until that has happened, calls to that tool are skipped through safe calls, so
 * earlier events never reach it. Each public event method builds a Bundle keyed by
 * AnalyticsParamEnum values and hands it to the private logEvent, which sends the same data to
 * every destination. The Firebase token listener also passes the push registration token to
 * WebEngage and to AccountManager.
 */
package com.talvelio.tools.di.appAnalyticsManager

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.webengage.sdk.android.Analytics
import com.webengage.sdk.android.PushChannelConfiguration
import com.webengage.sdk.android.WebEngage
import com.webengage.sdk.android.WebEngageActivityLifeCycleCallbacks
import com.webengage.sdk.android.WebEngageConfig
import com.talvelio.data.enums.AnalyticsEventEnum
import com.talvelio.data.enums.AnalyticsParamEnum
import com.talvelio.data.enums.NotificationTypesEnum
import com.talvelio.data.models.ClosedEventModel
import com.talvelio.tools.di.accountManager.AccountData
import com.talvelio.tools.di.accountManager.AccountManager
import com.talvelio.tools.di.appLogManager.AppLogManager
import com.talvelio.tools.extensionFunctions.toMap
import java.util.Date

/**
 * Holds the two analytics clients as mutable state shared by every event method. appLogManager
 * receives a text copy of most events, and accountManager stores the messaging token.
 */
class AppAnalyticsManager(val appLogManager: AppLogManager, val accountManager: AccountManager) {
    /**
     * Stays null when Google Play services are unavailable or initialiseFirebase has not run.
     * While it is null, Firebase logging and setUserProperty do nothing.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Set only by initialiseWebEngage. While it is null, logEvent skips WebEngage tracking.
     */
    private var webEngageAnalytics: Analytics? = null

    /**
     * Does its work only when Play services report SUCCESS: it enables messaging auto-init,
     * requests the registration token asynchronously and creates the analytics client. Otherwise
     * nothing is set up and firebaseAnalytics stays null.
     */
    fun initialiseFirebase(context: Context) {
        val contextApp = context.applicationContext
        if (isGooglePlayServicesAvailable(contextApp)) {
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
            // The listener runs after this method has returned, so creating the analytics client
            // below does not wait for the token.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // A failed token fetch is dropped: neither WebEngage nor the account receives
                    // a token, and nothing here retries.
                    return@OnCompleteListener
                }

                // Get new FCM registration token
                val token = task.result
                // A null result is skipped. A non-null token goes to WebEngage for push
                // registration and is stored in the account as fcmToken.
                token?.also {
                    WebEngage.get().setRegistrationID(it)
                    // The AccountData passed sets only fcmToken. AccountManager.updateAccount
                    // decides what happens to the other account fields.
                    accountManager.updateAccount(AccountData(fcmToken = it))
                }
            })

            firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
        }
    }


    /**
     * Builds a default push channel from the CAMPAIGN notification type, builds a WebEngage config
     * with that channel, and registers WebEngage's lifecycle callbacks on the application.
     * WebEngage tracking in logEvent needs this call first, because only this method sets
     * webEngageAnalytics.
     */
    fun initialiseWebEngage(application: Application) {
        // Importance and lock-screen visibility come from NotificationTypesEnum.CAMPAIGN, and
        // badge and vibration are switched on.
        val channelConfig = PushChannelConfiguration.Builder()
            .setNotificationChannelName(application.getString(NotificationTypesEnum.CAMPAIGN.channelName))
            .setNotificationChannelDescription(application.getString(NotificationTypesEnum.CAMPAIGN.channelName))
            .setNotificationChannelImportance(NotificationTypesEnum.CAMPAIGN.importance)
            .setNotificationChannelLockScreenVisibility(NotificationTypesEnum.CAMPAIGN.lockscreenVisibility)
            .setNotificationChannelShowBadge(true)
            .setNotificationChannelVibration(true)
            .build()
        val weLicense = if (FLAVOR == "mainDev") "~WEBENGAGE_DEV_LICENSE" else "~WEBENGAGE_LICENSE"
        val weSetup = WebEngageConfig.Builder().setWebEngageKey(weLicense)
            .setDefaultPushChannelConfiguration(channelConfig).setDebugMode(true).build()
        // The callbacks are registered on the Application, so they observe every Activity
        // lifecycle change after this call.
        application.registerActivityLifecycleCallbacks(
            WebEngageActivityLifeCycleCallbacks(
                application.applicationContext, weSetup
            ) as Application.ActivityLifecycleCallbacks
        )
        // Taken from the same WebEngage singleton that setAccountData and the token listener use.
        webEngageAnalytics = WebEngage.get().analytics()
    }


    /**
     * Shared path for every event method. It converts the bundle to a map once, logs the bundle to
     * Firebase, tracks the map in WebEngage unless the event is marked onlyFirebase, and then
     * writes a log line. A null bundle, as from appShareEvent, gives a null map, so each
     * destination gets the event key with no parameters.
     */
    private fun logEvent(event: AnalyticsEventEnum, bundle: Bundle? = null) {
        // The converted map is reused both for the WebEngage call and for the log text.
        val dataMap = bundle?.toMap()
        firebaseAnalytics?.logEvent(event.key, bundle)
        // For example, an event whose onlyFirebase flag is true reaches Firebase and the log but
        // not WebEngage.
        if (!event.onlyFirebase) webEngageAnalytics?.track(event.key, dataMap)
        // The log is skipped only when the event key equals the enum name of SCREEN_VIEW. For key
        // K, the title reads "analytics - K" and the message adds "=>" followed by the map's
        // string form.
        if (event.key != AnalyticsEventEnum.SCREEN_VIEW.name) appLogManager.sendLog(
            "analytics - ${event.key}", "analytics - ${event.key} =>${dataMap}"
        )
    }


    /**
     * Logs the WebEngage user in with the account's uid. A null account leaves WebEngage's user
     * state unchanged.
     */
    fun setAccountData(accountData: AccountData?) {

        accountData?.also {
            val user = WebEngage.get().user()
            // Only WebEngage is told the user id. Firebase receives user data only through
            // setUserProperty.
            user.login(accountData.uid)
        }
    }

    /**
     * A null name or value is passed to Firebase as an empty string. This does nothing until
     * initialiseFirebase has created the client.
     */
    fun setUserProperty(name: String?, value: String?) {
        firebaseAnalytics?.setUserProperty(name ?: "", value ?: "")
    }

    /**
     * analytics
     */
    fun courseListEvent(partId: String, title: String, tags: String, categories: String) {
        // All keys come from AnalyticsParamEnum values. partId is stored under the ADDRESS key and
        // title under COURSE_NAME.
        logEvent(
            AnalyticsEventEnum.COURSE_LIST_VIEWED, bundleOf(
                Pair(
                    AnalyticsParamEnum.ADDRESS.value, partId
                ), Pair(AnalyticsParamEnum.COURSE_NAME.value, title),
                Pair(
                    AnalyticsParamEnum.CATEGORY.value, categories
                ), Pair(AnalyticsParamEnum.TAG.value, tags)
            )
        )
    }

    /**
     * Same four parameters as courseListEvent, logged as COURSE_COVER_VIEWED instead.
     */
    fun courseCoverViewedEvent(partId: String, title: String, tags: String, categories: String) {
        logEvent(
            AnalyticsEventEnum.COURSE_COVER_VIEWED, bundleOf(
                Pair(
                    AnalyticsParamEnum.ADDRESS.value, partId
                ), Pair(AnalyticsParamEnum.COURSE_NAME.value, title),
                Pair(
                    AnalyticsParamEnum.CATEGORY.value, categories
                ), Pair(AnalyticsParamEnum.TAG.value, tags)
            )
        )
    }

    /**
     * answer_quality may be null, and bundleOf then stores a null under ANSWER_QUALITY rather than
     * leaving the key out.
     */
    fun wordActionEvent(wordText: String, address: String, answer_quality: Int?, action: String) {
        logEvent(
            AnalyticsEventEnum.WORD_ACTION, bundleOf(
                Pair(
                    AnalyticsParamEnum.WORD.value, wordText
                ), Pair(AnalyticsParamEnum.ACTION.value, action),
                Pair(
                    AnalyticsParamEnum.ADDRESS.value, address
                ), Pair(AnalyticsParamEnum.ANSWER_QUALITY.value, answer_quality)
            )
        )
    }

    /**
     * Records which word was opened, where, and in what state.
     */
    fun wordOpenEvent(wordText: String, address: String, state: String) {
        logEvent(
            AnalyticsEventEnum.WORD_OPEN, bundleOf(
                Pair(AnalyticsParamEnum.WORD.value, wordText),
                Pair(AnalyticsParamEnum.ADDRESS.value, address),
                Pair(AnalyticsParamEnum.STATE.value, state)
            )
        )
    }

    /**
     * Same WORD and ADDRESS keys as wordOpenEvent, with the dictionary name in place of the state.
     */
    fun dictionaryViewEvent(wordText: String, address: String, dictionaryName: String) {
        logEvent(
            AnalyticsEventEnum.DICTIONARY_VIEW, bundleOf(
                Pair(AnalyticsParamEnum.WORD.value, wordText),
                Pair(AnalyticsParamEnum.ADDRESS.value, address),
                Pair(AnalyticsParamEnum.DICTIONARY_NAME.value, dictionaryName)
            )
        )
    }

    /**
     * Only the dictionary name is sent. The remove event below uses the same single key.
     */
    fun dictionaryDownloadEvent(dictionaryName: String) {
        logEvent(
            AnalyticsEventEnum.DICTIONARY_DOWNLOAD,
            bundleOf(Pair(AnalyticsParamEnum.DICTIONARY_NAME.value, dictionaryName))
        )
    }

    fun dictionaryRemoveEvent(dictionaryName: String) {
        logEvent(
            AnalyticsEventEnum.DICTIONARY_REMOVE,
            bundleOf(Pair(AnalyticsParamEnum.DICTIONARY_NAME.value, dictionaryName))
        )
    }

    /**
     * Same three keys as wordActionEvent without ANSWER_QUALITY.
     */
    fun wordNoteViewedEvent(wordText: String, address: String, action: String) {
        logEvent(
            AnalyticsEventEnum.WORD_NOTE_VIEWED, bundleOf(
                Pair(AnalyticsParamEnum.WORD.value, wordText),
                Pair(AnalyticsParamEnum.ADDRESS.value, address),
                Pair(AnalyticsParamEnum.ACTION.value, action)
            )
        )
    }

    /**
     * pid is stored under the COURSE_NAME key.
     */
    fun bulkKnownEvent(pid: String) {
        logEvent(AnalyticsEventEnum.CLICKED_ON_BULK_KNOW, bundleOf(Pair(AnalyticsParamEnum.COURSE_NAME.value, pid)))
    }

    /**
     * Receive and open events use the same three keys, so they differ only in event type.
     */
    fun notificationReceiveEvent(name: String, address: String, id: String) {
        logEvent(
            AnalyticsEventEnum.NOTIFICATION_RECEIVE, bundleOf(
                Pair(AnalyticsParamEnum.NAME.value, name),
                Pair(AnalyticsParamEnum.ADDRESS.value, address),
                Pair(AnalyticsParamEnum.ID.value, id)
            )
        )
    }

    fun notificationOpenEvent(name: String, address: String, id: String) {
        logEvent(
            AnalyticsEventEnum.NOTIFICATION_OPEN, bundleOf(
                Pair(AnalyticsParamEnum.NAME.value, name),
                Pair(AnalyticsParamEnum.ADDRESS.value, address),
                Pair(AnalyticsParamEnum.ID.value, id)
            )
        )
    }

    /**
     * Both flags go into the bundle as booleans: VIEW_FIRST_EXAMPLE holds isViewsHalfSample and
     * VIEW_ALL_EXAMPLES holds isViewsExpandedSample.
     */
    fun wordSampleViewedEvent(
        isViewsHalfSample: Boolean, isViewsExpandedSample: Boolean, wordText: String
    ) {
        logEvent(
            AnalyticsEventEnum.WORD_EXAMPLE_VIEWED, bundleOf(
                Pair(AnalyticsParamEnum.VIEW_FIRST_EXAMPLE.value, isViewsHalfSample),
                Pair(AnalyticsParamEnum.VIEW_ALL_EXAMPLES.value, isViewsExpandedSample),
                Pair(AnalyticsParamEnum.WORD.value, wordText)
            )
        )
    }

    /**
     * Logged as CHECKOUT. variationName is stored under NAME, and price is stored as an Int.
     */
    fun openBillEvent(address: String, price: Int, market: String, variationName: String) {
        logEvent(
            AnalyticsEventEnum.CHECKOUT, bundleOf(
                Pair(AnalyticsParamEnum.ADDRESS.value, address),
                Pair(AnalyticsParamEnum.NAME.value, variationName),
                Pair(AnalyticsParamEnum.PRICE.value, price),
                Pair(AnalyticsParamEnum.MARKET.value, market)
            )
        )
    }

    /**
     * Same four parameters as openBillEvent plus DURATION, logged as ADD_TO_CART.
     */
    fun clickOnPayButtonEvent(
        address: String, price: Int, market: String, variationName: String, duration: Int
    ) {
        logEvent(
            AnalyticsEventEnum.ADD_TO_CART, bundleOf(
                Pair(AnalyticsParamEnum.ADDRESS.value, address),
                Pair(AnalyticsParamEnum.NAME.value, variationName),
                Pair(AnalyticsParamEnum.PRICE.value, price),
                Pair(AnalyticsParamEnum.MARKET.value, market),
                Pair(AnalyticsParamEnum.DURATION.value, duration)
            )
        )
    }

    /**
     * Logged as OFFER_SHOWED with only the address.
     */
    fun openSubscriptionBottomSheetEvent(address: String) {
        logEvent(
            AnalyticsEventEnum.OFFER_SHOWED, bundleOf(Pair(AnalyticsParamEnum.ADDRESS.value, address))
        )
    }

    /**
     * Same five parameters as clickOnPayButtonEvent, logged as PURCHASE.
     */
    fun purchaseSuccessfulEvent(
        address: String, price: Int, market: String, variationName: String, duration: Int
    ) {
        logEvent(
            AnalyticsEventEnum.PURCHASE, bundleOf(
                Pair(AnalyticsParamEnum.ADDRESS.value, address),
                Pair(AnalyticsParamEnum.NAME.value, variationName),
                Pair(AnalyticsParamEnum.PRICE.value, price),
                Pair(AnalyticsParamEnum.MARKET.value, market),
                Pair(AnalyticsParamEnum.DURATION.value, duration)
            )
        )
    }

    /**
     * The raw query is sent unchanged under SEARCH_TERM.
     */
    fun searchItemEvent(searchQuery: String) {
        logEvent(
            AnalyticsEventEnum.SEARCH, bundleOf(
                Pair(
                    AnalyticsParamEnum.SEARCH_TERM.value, searchQuery
                )
            )
        )
    }

    /**
     * parentName is stored under the PARENT_ADDRESS key.
     */
    fun coursePlayerOpenEvent(
        address: String,
        parentName: String,
        courseName: String,
        categories: String,
        tags: String,
        people: String,
        licenses: String,
    ) {
        logEvent(
            AnalyticsEventEnum.COURSE_PLAYER_OPEN, bundleOf(
                Pair(AnalyticsParamEnum.ADDRESS.value, address),
                Pair(AnalyticsParamEnum.PARENT_ADDRESS.value, parentName),
                Pair(AnalyticsParamEnum.COURSE_NAME.value, courseName),
                Pair(AnalyticsParamEnum.LICENCES.value, licenses),
                Pair(AnalyticsParamEnum.CATEGORY.value, categories),
                Pair(AnalyticsParamEnum.TAG.value, tags),
                Pair(AnalyticsParamEnum.PEOPLE.value, people)
            )
        )
    }

    /**
     * Unpacks the model into the same seven keys as coursePlayerOpenEvent, plus completion
     * percentage and play count.
     */
    fun coursePlayerClosedEvent(closedEvent: ClosedEventModel) {
        logEvent(
            AnalyticsEventEnum.COURSE_PLAYER_CLOSED, bundleOf(
                Pair(AnalyticsParamEnum.ADDRESS.value, closedEvent.address),
                Pair(AnalyticsParamEnum.PARENT_ADDRESS.value, closedEvent.parentName),
                Pair(AnalyticsParamEnum.COURSE_NAME.value, closedEvent.courseName),
                Pair(AnalyticsParamEnum.CATEGORY.value, closedEvent.categories),
                Pair(AnalyticsParamEnum.TAG.value, closedEvent.tags),
                Pair(AnalyticsParamEnum.PEOPLE.value, closedEvent.people),
                Pair(AnalyticsParamEnum.LICENCES.value, closedEvent.licenses),
                Pair(AnalyticsParamEnum.COMPLETION_PERCENTAGE.value, closedEvent.completionPercent),
                Pair(AnalyticsParamEnum.PLAY_COUNT.value, closedEvent.playCount),
            )
        )
    }

    /**
     * Sends only the new topic's name.
     */
    fun createNewTopicEvent(name: String) {
        logEvent(
            AnalyticsEventEnum.FORUM_TOPIC_LIST_NEW_TOPIC, bundleOf(
                Pair(AnalyticsParamEnum.NAME.value, name)
            )
        )
    }

    /**
     * The list-view and item-open events below share the NAME and ADDRESS keys and differ only in
     * event type.
     */
    fun openTopicListEvent(name: String, address: String) {
        logEvent(
            AnalyticsEventEnum.FORUM_TOPIC_LIST_VIEW, bundleOf(
                Pair(AnalyticsParamEnum.NAME.value, name), Pair(AnalyticsParamEnum.ADDRESS.value, address)
            )
        )
    }

    fun openTopicItemEvent(name: String, address: String) {
        logEvent(
            AnalyticsEventEnum.FORUM_TOPIC_LIST_OPEN, bundleOf(
                Pair(AnalyticsParamEnum.NAME.value, name), Pair(AnalyticsParamEnum.ADDRESS.value, address)
            )
        )
    }

    /**
     * amount is stored as a Float and hasEnrolled as a Boolean. ratingEditedEvent sends the same
     * keys.
     */
    fun ratingAddedEvent(name: String, address: String, amount: Float, hasEnrolled: Boolean) {
        logEvent(
            AnalyticsEventEnum.RATING_ADDED, bundleOf(
                Pair(AnalyticsParamEnum.NAME.value, name),
                Pair(AnalyticsParamEnum.ADDRESS.value, address),
                Pair(AnalyticsParamEnum.AMOUNT.value, amount),
                Pair(AnalyticsParamEnum.HAS_ENROLLED.value, hasEnrolled)
            )
        )
    }

    fun ratingEditedEvent(name: String, address: String, amount: Float, hasEnrolled: Boolean) {
        logEvent(
            AnalyticsEventEnum.RATING_EDITED, bundleOf(
                Pair(AnalyticsParamEnum.NAME.value, name),
                Pair(AnalyticsParamEnum.ADDRESS.value, address),
                Pair(AnalyticsParamEnum.AMOUNT.value, amount),
                Pair(AnalyticsParamEnum.HAS_ENROLLED.value, hasEnrolled)
            )
        )
    }

    /**
     * bundleOf stores the Date as a Serializable, since Bundle has no dedicated date type. The two
     * streak counts are stored as Ints.
     */
    fun streakMaintainEvent(date: Date, maxStreak: Int, currentStreak: Int) {
        logEvent(
            AnalyticsEventEnum.STREAK_MAINTAIN, bundleOf(
                Pair(AnalyticsParamEnum.DATE.value, date),
                Pair(AnalyticsParamEnum.MAX_STREAK.value, maxStreak),
                Pair(AnalyticsParamEnum.CURRENT_STREAK.value, currentStreak),
            )
        )
    }

    /**
     * Passes no bundle, so logEvent sends a null parameter map to each destination.
     */
    fun appShareEvent() {
        logEvent(
            AnalyticsEventEnum.APP_SHARE
        )
    }

    /**
     * Builds the Bundle with putString calls, since both values are strings. Whether the text log
     * is written depends on the SCREEN_VIEW key check in logEvent.
     */
    fun screenViewEvent(screenName: String, screenClass: String) {
        val bundle = Bundle().apply {
            putString(AnalyticsParamEnum.SCREEN_NAME.value, screenName)
            putString(AnalyticsParamEnum.SCREEN_CLASS.value, screenClass)
        }
        logEvent(
            AnalyticsEventEnum.SCREEN_VIEW, bundle
        )
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. Any other status, such as services missing
     * or needing an update, counts as unavailable.
     */
    private fun isGooglePlayServicesAvailable(context: Context): Boolean {
        val instance = GoogleApiAvailability.getInstance()
        val checkGooglePlayServices = instance.isGooglePlayServicesAvailable(context)
        return checkGooglePlayServices == ConnectionResult.SUCCESS
    }

    private companion object {
        // Build flavor this class was compiled for
        const val FLAVOR = "googleEnglish"
    }
}
