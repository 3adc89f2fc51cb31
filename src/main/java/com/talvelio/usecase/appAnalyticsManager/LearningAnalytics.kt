/*
 * Builds one JSON event per call and posts it to EVENTS_URL with OkHttp, without waiting for the
 * result. track assembles the payload and enqueues the request on OkHttp's dispatcher, so the
 * caller never blocks. trackScreen is a fixed-name wrapper over track. The client and Gson are
 * created lazily on first use and reused for every later event of this singleton.
 */
package com.talvelio.usecase.appAnalyticsManager

import android.content.Context
import com.google.gson.Gson
import com.talvelio.usecase.accountManager.AccountManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Learning events (word actions, sessions, checkout, notifications, screens) sent to the learning
 * analytics host, apart from Firebase. Each event carries the account it belongs to: the given
 * accountUid, or the signed-in account when none is given.
 */
@Singleton
class LearningAnalytics @Inject constructor(
    @ApplicationContext private val context: Context,
    private val accountManager: AccountManager
) {

    private val client: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    private val gson: Gson by lazy { Gson() }

    /**
     * Entries in properties with null values are dropped before serialising. user_id stays null
     * when no accountUid is given and no account is signed in.
     */
    fun track(action: String, properties: Map<String, Any?> = emptyMap(), accountUid: String? = null) {
        val event = mapOf(
            "event" to action,
            "user_id" to (accountUid ?: accountManager.getAccount()?.uid),
            "properties" to properties.filterValues { it != null },
            "timestamp" to System.currentTimeMillis(),
            "platform" to "android",
            "app" to context.packageName
        )
        val request = Request.Builder()
            .url(EVENTS_URL)
            .post(gson.toJson(event).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            .build()
        // A failed call is only dropped, with no retry. onResponse closes the response so its
        // connection is released.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }

    fun trackScreen(screenName: String) {
        // Example: trackScreen("home") sends event "screen_viewed" with properties {screen_name:
        // "home"}.
        track("screen_viewed", mapOf("screen_name" to screenName))
    }

    companion object {
        private const val EVENTS_URL = "https://analytics.example/events"
    }
}
