/*
 * Chooses which backend server requests go to and rewrites URLs to match. Each call to
 * handleServerSelection bumps a counter. Once the counter exceeds MAX_ATTEMPT_CONNECTION and more
 * than MIN_MILLIS_TO_CHANGE_SERVER ms have passed since the last switch, it resets the counter,
 * advances to the next ServerAddressEnum entry and logs the change. The URL builders then point at
 * the current server.
 */
package com.talvelio.tools.di.networkManeger

import android.os.SystemClock

import com.talvelio.data.enums.ApiResourcesTypeEnum
import com.talvelio.data.enums.ServerAddressEnum
import com.talvelio.data.enums.ServerAddressEnum.SERVER1
import com.talvelio.tools.di.appLogManager.AppLogManager
import com.talvelio.tools.utils.glide.GlideUrlCompatible

open class ServerSelectionManager {
    var attemptCount: Int = 0
    /**
     * elapsedRealtime of the last switch; it starts at 0, so the time condition holds once uptime
     * passes five seconds.
     */
    var serverChangedTimeMillis: Long = 0


    private var currentServer: ServerAddressEnum = SERVER1
    var oldServerMode: ServerAddressEnum = SERVER1

    fun handleServerSelection(appLogManager: AppLogManager) {
        attemptCount++
        if (isNeedToSwitchServer()) {
            attemptCount = 0
            serverChangedTimeMillis = SystemClock.elapsedRealtime()

            oldServerMode = currentServer

            // Rotates in declaration order and wraps from the last entry back to the first.
            currentServer =
                ServerAddressEnum.entries[(oldServerMode.ordinal + 1) % ServerAddressEnum.entries.size]

            appLogManager.sendLog(
                description = "ServerConnection",
                message = "toggle server Mode from ${oldServerMode.name} (${oldServerMode.subDomain})" +
                        " to ${currentServer.name}(${currentServer.subDomain})"
            )
        }
    }

    open fun getElapsedTimeFromLastAttempt(): Long =
        SystemClock.elapsedRealtime() - serverChangedTimeMillis

    private fun isNeedToSwitchServer(): Boolean {
        // With the limit of 2, the third call since the last switch is the first one that can
        // switch.
        val result =
            attemptCount > MAX_ATTEMPT_CONNECTION && getElapsedTimeFromLastAttempt() > MIN_MILLIS_TO_CHANGE_SERVER
        return result
    }

    open fun getCurrentServer() = currentServer

    fun getCurrentBaseUrl(lastBaseUrl: String = "https://api.${currentServer.subDomain}.example/api/v1/"): String {
        // After a switch, a URL holding the old subdomain between dots gets the current one; the
        // default URL already uses the current subdomain.
        return if (oldServerMode != currentServer) {
            lastBaseUrl.replace(
                ".${oldServerMode.subDomain}.",
                ".${currentServer.subDomain}.",
                ignoreCase = false
            )
        } else lastBaseUrl
    }

    fun getGlideUrlWithHeader(simpleUrl: String, resourcesType: ApiResourcesTypeEnum): GlideUrlCompatible {
        return GlideUrlCompatible(
            simpleUrl = simpleUrl,
            fullUrl = "${getCurrentBaseUrl()}resources/${resourcesType.path}/$simpleUrl"
        )
    }


    companion object {
        const val MAX_ATTEMPT_CONNECTION = 2
        const val MIN_MILLIS_TO_CHANGE_SERVER = 5000
    }
}
