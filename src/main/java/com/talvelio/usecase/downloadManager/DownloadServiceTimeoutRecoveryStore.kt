/*
 * Persists one boolean in a private SharedPreferences file, recording whether downloads are paused
 * awaiting foreground-service recovery. Reads default to false, and writes use commit, so callers
 * learn synchronously whether the value was saved.
 */
package com.talvelio.usecase.downloadManager

import android.content.Context
import android.content.SharedPreferences

internal class DownloadServiceTimeoutRecoveryStore(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)

    fun isRecoveryPending(): Boolean {
        return preferences.getBoolean(KEY_RECOVERY_PENDING, false)
    }

    fun setRecoveryPending(isPending: Boolean): Boolean {
        return preferences.edit().putBoolean(KEY_RECOVERY_PENDING, isPending).commit()
    }

    private companion object {
        const val PREFERENCES_FILE_NAME = "download_service_timeout_recovery"
        const val KEY_RECOVERY_PENDING = "recovery_pending"
    }
}
