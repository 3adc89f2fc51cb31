/*
 * Picks which API mirror the app's request URLs point to and keeps that choice in user
 * preferences. GetApiUrl takes a base address from a string resource, appends a path, and swaps
 * the mirror label inside it for the selected mirror. OnApiError counts failures and moves to the
 * next mirror after repeated errors. SelectApiServerBasedOnPing times a connection to each mirror
 * on background threads and stores the fastest one. The stored index wraps at both ends, so
 * stepping past the last mirror returns to the first.
 */
package com.manage

import android.os.Bundle
import android.webkit.URLUtil
import com.exception.ELog
import com.exception.EelException
import com.talvelio.R
import com.talvelio.common.util.LazyMutable
import com.talvelio.common.util.ZApplication
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object ApiManager {
    val apiMirrors = arrayOf("m1", "m2")
    /**
     * Matches a label only when it follows "/" or "." and is followed by "."; the lookarounds keep
     * those separators out of the match, so replace swaps just the label.
     */
    val getRegexPattern: (String) -> Regex = { res -> "(?<=[/.])($res)(?=[.])".toRegex(RegexOption.IGNORE_CASE) }
    /**
     * Out-of-range values wrap: -1 becomes the last index, and anything at or above the size
     * becomes 0; the setter writes the wrapped value to preferences.
     */
    var apiMirrorIndex by LazyMutable(
        getter = {
            val selected = SettingsManager.userPreferences.getInt("api_mirror_latest_index", 0)
            when {
                selected < 0 -> apiMirrors.size - 1
                selected >= apiMirrors.size -> 0
                else -> selected
            }
        },
        setter = {
            val value = when {
                it < 0 -> apiMirrors.size - 1
                it >= apiMirrors.size -> 0
                else -> it
            }
            SettingsManager.userPreferences.edit().putInt("api_mirror_latest_index", value)
                .apply()
            value
        }
    )
    /**
     * Starts at 1, so the first switch comes after two errors; after the reset to 0 it takes
     * three.
     */
    var apiMirrorErrorIndex = 1

    @JvmOverloads
    fun GetApiUrl(dir: String, mirrorIndex_: Int = -1): String {
        val url = if (ZApplication.CODE_TEST == "en") {
            val build = if (SettingsManager.userPreferences.getBoolean("pref_developer_options", false))
                // With developer options on, the preference picks the resource entry by index;
                // otherwise entry 1 is used.
                Integer.parseInt(SettingsManager.userPreferences.getString("pref_devApiSelect", "1")) else 1
            ZApplication.appContext.resources.getStringArray(R.array.apiHttps)[build] + dir
        }
        else {
            ZApplication.appContext.resources.getStringArray(R.array.apiHttps)[0] + dir
        }

        // An explicit index wins; otherwise preference "0" means automatic (the stored index) and
        // "n" means mirror n-1, so "2" gives index 1, "m2".
        val mirrorIndex: Int =
            if (mirrorIndex_ >= 0) mirrorIndex_
            else {
                val selected =
                    Integer.parseInt(SettingsManager.userPreferences.getString("pref_serverMirrors",
                        "0"))
                if (selected == 0)
                    apiMirrorIndex
                else selected - 1
            }

        // Only the first label found is replaced; a URL with no label is returned unchanged.
        apiMirrors.forEach {
            if (url.contains(getRegexPattern(it)))
                return url.replace(getRegexPattern(it), apiMirrors[mirrorIndex])
        }

        return url
    }

    fun OnApiError(api: String) {
        // Counts only when the string is not a valid URL and mirror selection is automatic.
        if (!URLUtil.isValidUrl(api) && Integer.parseInt(SettingsManager.userPreferences.getString("pref_serverMirrors",
                "0")) == 0) {
            apiMirrorErrorIndex++
            if (apiMirrorErrorIndex > 2) {
                apiMirrorIndex++
                apiMirrorErrorIndex = 0
                ELog.Log("*** multiple api errors. switching to api $apiMirrorIndex ${apiMirrors[apiMirrorIndex]}***")
            }
        }
    }

    fun SelectApiServerBasedOnPing() {
        MeasureServerPings {
            // Takes the index of the lowest ping, and the first one on ties; if every mirror
            // failed, all are MAX_VALUE and index 0 wins.
            apiMirrorIndex =
                it.withIndex().minByOrNull { o -> o.value }?.index
                    ?: apiMirrorIndex

            ELog.Log("Select api server $apiMirrorIndex based on pings of $it")

            // Assumes exactly two mirrors; events are sent only if at least one answered, and the
            // "ping" value is left out for a mirror that did not answer.
            if (it[0] != Long.MAX_VALUE || it[1] != Long.MAX_VALUE)
            {
                try {
                    Bundle().apply {
                        if (it[0] != Long.MAX_VALUE)
                            putLong("ping", it[0])
                        putBoolean("availability", it[0] != Long.MAX_VALUE)
                    }.let { FirebaseManager.LogEvent(FirebaseManager.Events.SERVER_PING_M1, it) }

                    Bundle().apply {
                        if (it[1] != Long.MAX_VALUE)
                            putLong("ping", it[1])
                        putBoolean("availability", it[1] != Long.MAX_VALUE)
                    }.let { FirebaseManager.LogEvent(FirebaseManager.Events.SERVER_PING_M2, it) }
                }
                catch (ex: Exception) { ELog.Log(EelException.GetErrorInfo(ex)) }
            }
        }
    }

    /***********to be called without blocking the main thread*********/
    fun MeasureServerPings(callback: (List<Long>) -> Unit) {
        val api = ArrayList<String>(apiMirrors.size)
        apiMirrors.forEachIndexed { i, _ -> api.add(GetApiUrl("", i)) }
        val urls = api.map { it.split(Regex("(?<!/)/(?!/)"))[0] }
        val pings: MutableList<Long> = MutableList(urls.size) { Long.MAX_VALUE }
        val isDone: MutableList<Boolean> = MutableList(urls.size) { false }

        urls.forEachIndexed { index, url ->
            thread {
                val start = System.currentTimeMillis()

                var connection: HttpURLConnection? = null
                try {
                    connection = URL(url).openConnection() as HttpURLConnection
                    connection.readTimeout = 5000
                    connection.connectTimeout = 10000
                    connection.requestMethod = "GET"
                    connection.doInput = true
                    // Start the query
                    connection.connect()

                    // Measures only opening and connecting; no response body is read.
                    pings[index] = System.currentTimeMillis() - start;
                }
                catch (ex: Exception) {
                    // an unreachable mirror keeps Long.MAX_VALUE as its ping
                }
                finally {
                    connection?.disconnect()
                }

                // Under the lock each thread marks itself done, so only the last to finish sees
                // all true and runs the callback on its own thread.
                val allDone = synchronized(isDone) {
                    isDone[index] = true
                    isDone.all { it }
                }
                if (allDone)
                    callback.invoke(pings)
            }
        }
    }
}
