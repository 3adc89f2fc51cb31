/*
 * Rotates the API server through ServerAddressEnum values after repeated attempts and builds base
 * and resource URLs for the current server. Each call to handleServerSelection counts one attempt;
 * a switch needs more than MAX_ATTEMPT_CONNECTION attempts and more than
 * MIN_MILLIS_TO_CHANGE_SERVER ms since the last switch.
 */
package com.talvelio.usecase.serverSelectionManager

import android.os.SystemClock
import com.talvelio.data.enums.ApiResourcesTypeEnum
import com.talvelio.data.enums.ServerAddressEnum
import com.talvelio.tools.utils.glide.GlideUrlCompatible
import com.talvelio.usecase.appLogManager.AppLogManager

open class ServerSelectionManager {
    companion object {
        const val MAX_ATTEMPT_CONNECTION = 2
        const val MIN_MILLIS_TO_CHANGE_SERVER = 5000
    }

    var attemptCount = 0
    var serverChangedTimeMillis: Long = 0L
    private var currentServerMode: ServerAddressEnum = ServerAddressEnum.SERVER1
    var oldServerMode: ServerAddressEnum = ServerAddressEnum.SERVER1

    fun handleServerSelection(appLogManager: AppLogManager) {
        attemptCount++

        if (isNeedToSwitchServer()) {

            // If only the time gate blocks, the count keeps growing and the first call after the
            // delay switches.
            attemptCount = 0
            serverChangedTimeMillis = SystemClock.elapsedRealtime()

            oldServerMode = currentServerMode
            // The last enum value wraps to the first.
            val nextServerIndex = (oldServerMode.ordinal + 1) % ServerAddressEnum.values().size
            currentServerMode = ServerAddressEnum.values()[nextServerIndex]
            appLogManager.sendLog(
                "ServerConnection",
                "toggle server Mode from ${oldServerMode.name} (${oldServerMode.subDomain}) to ${currentServerMode.name}(${currentServerMode.subDomain})"
            )
        }
    }

    open fun getElapsedTimeFromLastAttempt() = SystemClock.elapsedRealtime() - serverChangedTimeMillis

    private fun isNeedToSwitchServer(): Boolean {
        return attemptCount > MAX_ATTEMPT_CONNECTION && getElapsedTimeFromLastAttempt() > MIN_MILLIS_TO_CHANGE_SERVER
    }

    open val currentServer: ServerAddressEnum
        get() = currentServerMode

    fun getCurrentBaseUrl(lastBaseUrl: String = "https://api.${currentServerMode.subDomain}.service.example/api/v1/"): String {
        // The servers differ only after a switch; then the old subdomain segment, such as ".x.",
        // in the given URL becomes the current one, ".y.".
        if (oldServerMode != currentServerMode) {
            return lastBaseUrl.replace(".".plus(oldServerMode.subDomain).plus("."), ".".plus(currentServerMode.subDomain).plus("."))
        }
        return lastBaseUrl
    }


    fun getGlideUrlWithHeader(simpleUrl: String, resourcesType: ApiResourcesTypeEnum): GlideUrlCompatible {
        return GlideUrlCompatible(simpleUrl, "${getCurrentBaseUrl()}resources/${resourcesType.path}/$simpleUrl")
    }
}
