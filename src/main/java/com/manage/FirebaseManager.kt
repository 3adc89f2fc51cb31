/*
 * Wraps Firebase Analytics and the Firebase instance-id token. Initialize must run first, since
 * the analytics methods use the lateinit firebaseAnalytics; it also fetches the current token in
 * the background into lastNotificationToken. RegisterNotificationTokenIfChanged sends a token to
 * the server only for a logged-in user whose token differs from the one saved after the last
 * successful registration. LogEvent also emits a shared AUTH_* event for the sign-up and login
 * variants. ClearInstanceId drops the cached token and deletes the instance id on a new thread.
 */
package com.manage

import android.content.Context
import android.os.Bundle
import com.exception.ELog
import com.exception.EelException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.talvelio.common.util.NetworkIO
import kotlin.concurrent.thread
import org.json.JSONObject

object FirebaseManager {
    /**
     * Assigned only in Initialize; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Holds the token from the instance-id callback or the last non-null token passed to
     * RegisterNotificationTokenIfChanged. It is null after a failed fetch or ClearInstanceId.
     */
    private var lastNotificationToken: String? = null
    /**
     * properties is the key passed to setUserProperty.
     */
    enum class Properties(val properties: String) {
        PAID_USER("paid_user"),
        APP_MARKET("app_market"),
    }

    /**
     * event is the analytics event name. LogEvent may append a postfix, as ONBOARDING_STAGE does
     * with "_questions" or "_vocab1".
     */
    enum class Events(val event: String) {
        AUTH_REQUEST("auth_request"),
        AUTH_VIEWED("auth_viewed"),
        AUTH_TRIED("auth_tried"),
        AUTH_DONE("auth_done"),

        SIGN_UP("sign_up"),
        SIGN_UP_TRIED("sign_up_tried"),
        SIGN_UP_VIEWED("sign_up_viewed"),

        LOGIN("login"),
        LOGIN_VIEWED("login_viewed"),
        LOGIN_TRIED("login_tried"),

        OTP_REQUEST("otp_request"),

        LOGOUT("logout"),

        PASSWORD_RECOVERY_VIEWED("password_recovery_viewed"),
        PASSWORD_RECOVERY_TRIED("password_recovery_tried"),

        MAIN_ACTIVITY("main_activity"),

        OPEN_COLLECTION_LIST("open_collection_list"),
        VIEW_COLLECTION_LIST("view_collection_list"),

        OPEN_COLLECTION("open_collection"),
        VIEW_COLLECTION("view_collection"),

        OPEN_PLAYER("open_player"),
        VIEW_PLAYER("view_player"),

        PLAY_PLAYER("play_player"),

        WORD_SELECT("word_select"),
        WORD_HIGHLIGHT("word_highlight"),

        LEITNER_VIEW("leitner_view"),
        DICTIONARY_VIEW("dictionary_view"),
        TALVELIO_WORD_SEARCH("talvelio_word_search"),
        PART_ACTION_DIALOG("part_action_dialog"),
        INBOX_LIST("inbox_list"),
        INBOX_ITEM("inbox_item"),
        VIEW_PART("view_part"),
        SOCIAL("social"),
        SHARE("share"),

        ONBOARDING_START("onboarding_start"),
        ONBOARDING_STAGE("onboarding_stage"),
        ONBOARDNG_ADD_TO_CART("onboarding_add_to_cart"),
        ONBOARDNG_PURCHASED("onboarding_purchased"),

        NOTIFICATION_CLICKED("notification_clicked"),
        NOTIFICATION_SKIPPED("notification_skipped"),

        ADD_TO_CART("add_to_cart"),
        ECOMMERCE_PURCHASE("ecommerce_purchase"),
        PRESENT_OFFER("present_offer"),
        VIEW_ITEM_LIST("view_item_list"),
        VIEW_ITEM("view_item"),
        SELECT_ITEM("select_item"),

        SUPPORT_PAGE("support_page"),
        FAQ_PAGE("faq_page"),
        
        SERVER_PING_M1("server_ping_m1"),
        SERVER_PING_M2("server_ping_m2"),
    }


    /**
     * Any exception is only logged; if getInstance threw, firebaseAnalytics stays unset.
     */
    fun Initialize(context: Context) {
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        // A failed fetch clears the cache, so a call to
                        // RegisterNotificationTokenIfChanged with the default argument then sends
                        // nothing.
                        lastNotificationToken = null
                        return@OnCompleteListener
                    }
                    lastNotificationToken = task.result?.token
                })
        } catch(e: Exception) {
            ELog.Log(EelException.GetErrorInfo(e))
        }
    }

    /**
     * The default argument is read at call time, so it uses whatever token is cached then. The
     * token is saved in preferences only when the request succeeds and the reply's "stat" is true,
     * so any other outcome leaves it to be sent again on the next call.
     */
    fun RegisterNotificationTokenIfChanged(token: String? = lastNotificationToken) {
        if(token != null && UserAccountManager.LoginDataAvailable()
            && SettingsManager.appPreferences.getString("firebase_notification_token", null) != token) {
            try {
                val postData = JSONObject().apply {
                    put("fcm_token", token)
                }
                NetworkIO(
                    "registering notification token", "notification.php", "PUT",
                    returnType = NetworkIO.RETURN_BYTE_ARRAY, json = postData, onFinish = { status, result ->
                        if(status) {
                            try {
                                val jsonResult = JSONObject(String(result))
                                if(jsonResult.getBoolean("stat")) {
                                    SettingsManager.appPreferences.edit().putString("firebase_notification_token", token).apply()
                                }
                            } catch(e: Exception) {
                                ELog.Log("*** notification registering error ***")
                                ELog.Log(String(result))
                                ELog.Log(EelException.GetErrorInfo(e))
                            }
                        }

                    }
                ).Start()
            } catch(e: Exception) {
                ELog.Log(EelException.GetErrorInfo(e))
            }
        }
        // Runs whether or not registration was attempted, so the last non-null token passed in
        // becomes the cached one.
        if(token != null)
            FirebaseManager.lastNotificationToken = token
    }

    /**
     * postfix is appended only to the main event; the summary event uses its bare name and the
     * same params. LOGIN_TRIED logs "login_tried" and then "auth_tried".
     */
    fun LogEvent(event: Events, params: Bundle?, postfix: String = "") {
        firebaseAnalytics.logEvent(event.event + postfix, params)
        if(event == Events.SIGN_UP || event == Events.LOGIN)
            firebaseAnalytics.logEvent(Events.AUTH_DONE.event, params)
        if(event == Events.SIGN_UP_VIEWED || event == Events.LOGIN_VIEWED)
            firebaseAnalytics.logEvent(Events.AUTH_VIEWED.event, params)
        if(event == Events.SIGN_UP_TRIED || event == Events.LOGIN_TRIED)
            firebaseAnalytics.logEvent(Events.AUTH_TRIED.event, params)
        if (params != null) {
            params.keySet().associate { key -> key to params[key].toString() }
        }
    }

    /**
     * When nothing is cached, falls back to the token saved after the last successful
     * registration, which may also be null.
     */
    fun GetUserToken() = lastNotificationToken ?: SettingsManager.appPreferences.getString("firebase_notification_token", null)


    fun SetUserProperties(properties: Properties, value: String?) {
        firebaseAnalytics.setUserProperty(properties.properties, value)
    }

    fun SetUserProperties(key: String, value: String?) {
        firebaseAnalytics.setUserProperty(key, value)
    }

    /**
     * The cache is cleared first, so GetUserToken falls back to the saved token until a new one
     * arrives. The blocking deleteInstanceId call runs on a new thread, and its errors are only
     * logged.
     */
    fun ClearInstanceId() {
        lastNotificationToken = null
        try {
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
            thread {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId()
                } catch (e: Exception) {
                    ELog.Log(EelException.GetErrorInfo(e))
                }
            }
        } catch (e: Exception) {
            ELog.Log(EelException.GetErrorInfo(e))
        }
    }


    /**
     * Keyed by analytics event name. ONBOARDING_STAGE appears once per postfix, so each postfixed
     * name has its own entry.
     */
    private val metrixMap: Map<String, String> = mapOf(
        FirebaseManager.Events.MAIN_ACTIVITY.event to "annrt",
        FirebaseManager.Events.OPEN_COLLECTION_LIST.event to "sheqm",
        FirebaseManager.Events.OPEN_COLLECTION_LIST.event to "zhvbq",
        FirebaseManager.Events.VIEW_COLLECTION_LIST.event to "daufk",
        FirebaseManager.Events.OPEN_COLLECTION.event to "infly",
        FirebaseManager.Events.VIEW_COLLECTION.event to "xpvfd",
        FirebaseManager.Events.OPEN_PLAYER.event to "mcxyh",
        FirebaseManager.Events.VIEW_PLAYER.event to "czykz",
        FirebaseManager.Events.PLAY_PLAYER.event to "jvnkv",
        FirebaseManager.Events.WORD_SELECT.event to "ibley",
        FirebaseManager.Events.WORD_HIGHLIGHT.event to "czltq",
        FirebaseManager.Events.DICTIONARY_VIEW.event to "pogpn",
        FirebaseManager.Events.AUTH_REQUEST.event to "wsosz",
        FirebaseManager.Events.SIGN_UP.event to "dnlgu",
        FirebaseManager.Events.SIGN_UP_TRIED.event to "ojuwb",
        FirebaseManager.Events.SIGN_UP_VIEWED.event to "qpzla",
        FirebaseManager.Events.LOGIN.event to "lzwgs",
        FirebaseManager.Events.LOGIN_VIEWED.event to "xymnm",
        FirebaseManager.Events.LOGIN_TRIED.event to "vcxat",
        FirebaseManager.Events.OTP_REQUEST.event to "lgfkx",
        FirebaseManager.Events.ONBOARDING_START.event to "xakoc",
        FirebaseManager.Events.ONBOARDING_STAGE.event + "_questions" to "zgtch",
        FirebaseManager.Events.ONBOARDING_STAGE.event + "_vocab1" to "qwspc",
        FirebaseManager.Events.ONBOARDING_STAGE.event + "_vocab2" to "dcabc",
        FirebaseManager.Events.ONBOARDING_STAGE.event + "_landing" to "zxfxk",
        FirebaseManager.Events.ONBOARDNG_ADD_TO_CART.event to "dcobf",
        FirebaseManager.Events.ONBOARDNG_PURCHASED.event to "fkjwi",
        FirebaseManager.Events.ADD_TO_CART.event to "rjymo",
        FirebaseManager.Events.ECOMMERCE_PURCHASE.event to "ksmxe",
    )
}
