/*
 * Registers the signed-in account's Firebase push token with the backend and deletes the token
 * when the session ends. sync launches background work that, under the mutex, reads the session,
 * finishes any pending token deletion, fetches the token and posts it only when it differs from
 * the last successful registration. clearSession saves a reset flag in preferences first, so a
 * deletion that fails or times out is retried by a later sync. sync registers nothing while that
 * flag is still set.
 */
package com.talvelio.tools.utils.notification.fcm

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.core.app.NotificationManagerCompat

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.talvelio.data.repository.AppRepository
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.PushRegistrationRequest
import com.talvelio.usecase.accountManager.AccountManager

import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Keeps the signed-in account's push token registered with the backend.
 *
 * Token fetching and backend registration are best-effort and time-limited.
 */
@Singleton
class PushRegistration @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val accountManager: AccountManager,
    private val academyApi: Lazy<AcademyApi>,
    private val legacyRepository: Lazy<AppRepository>,
) {
    /**
     * Data-class equality lets sync skip an unchanged request. With the same session and token but
     * notifications turned off, optIn becomes false, so a new request is sent.
     */
    private data class Registration(
        val session: String,
        val fcmToken: String,
        val huaweiToken: String,
        val optIn: Boolean,
    )

    /**
     * SupervisorJob keeps one failed sync from cancelling the scope for later launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    /**
     * Read and written only under the mutex. Null forces the next sync to post again.
     */
    private var lastRegistration: Registration? = null
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("push_registration", Context.MODE_PRIVATE)
    }

    fun hasPendingTokenReset(): Boolean = preferences.getBoolean(RESET_TOKEN, false)

    suspend fun clearSession() {
        // Written before waiting for the lock, so the flag persists even if the 5-second timeout
        // expires before the lock is acquired.
        preferences.edit().putBoolean(RESET_TOKEN, true).apply()

        withTimeoutOrNull(5_000L) {
            mutex.withLock {
                try {
                    lastRegistration = null
                    resetTokenIfNeeded()
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) {
                    // The pending reset stays recorded and is retried on the next sync.
                }
            }
        }
    }

    fun sync() {
        scope.launch {
            mutex.withLock {
                try {
                    // A missing or blank token counts as signed out.
                    val session = accountManager.getAccount()?.token?.takeIf(String::isNotBlank)
                    if (session == null) {
                        lastRegistration = null
                        return@withLock
                    }

                    resetTokenIfNeeded()
                    // Deletion did not finish, so registering now would post a token that is about
                    // to be deleted.
                    if (hasPendingTokenReset()) return@launch

                    val fcmToken = currentFcmToken()
                    val huaweiToken = ""
                    // Firebase returned no token because it is not initialised, failed or timed
                    // out.
                    if (fcmToken.isBlank() && huaweiToken.isBlank()) return@launch

                    val optIn = NotificationManagerCompat.from(context).areNotificationsEnabled()
                    val registration = Registration(session, fcmToken, huaweiToken, optIn)
                    if (registration == lastRegistration) return@launch

                    // The session may have changed while Firebase was answering. Never attach the
                    // token to a different session.
                    if (accountManager.getAccount()?.token != session) return@launch

                    // The response is closed without being read.
                    academyApi.get().registerPushToken(
                        session,
                        PushRegistrationRequest(
                            fcmToken,
                            optIn,
                        ),
                    ).close()

                    // Kept only if the session is still current. Otherwise the next sync sends the
                    // registration again.
                    lastRegistration = registration.takeIf {
                        accountManager.getAccount()?.token == session
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Privacy-safe: only the exception type is logged.
                    Log.w("PushRegistration", "Push registration failed (${e::class.java.simpleName})")
                }
            }
        }
    }

    /**
     * Returns an empty string if no FirebaseApp is initialised, the call fails or it takes over 10
     * seconds. Cancellation is rethrown.
     */
    suspend fun currentFcmToken(): String {
        if (FirebaseApp.getApps(context).isEmpty()) return ""
        return try {
            withTimeoutOrNull(10_000L) {
                FirebaseMessaging.getInstance().token.await()
            }.orEmpty()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * The flag is removed only after deleteToken completes within 5 seconds. On a timeout it
     * returns early, and a failure propagates to the caller; both leave the flag set. The flag
     * also stays while Firebase is uninitialised.
     */
    private suspend fun resetTokenIfNeeded() {
        if (!hasPendingTokenReset() || FirebaseApp.getApps(context).isEmpty()) return
        withTimeoutOrNull(5_000L) {
            FirebaseMessaging.getInstance().deleteToken().await()
            true
        } ?: return
        preferences.edit().remove(RESET_TOKEN).apply()
    }

    /**
     * A cancelled task cancels the coroutine, a failed one resumes it with its exception, and
     * otherwise it resumes with the result. Completions that arrive after a timeout are ignored,
     * but the Task itself keeps running.
     */
    private suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { continuation ->
        addOnCompleteListener { task ->
            if (!continuation.isActive) return@addOnCompleteListener

            val error = task.exception
            when {
                task.isCanceled -> continuation.cancel()
                error != null -> continuation.resumeWithException(error)
                else -> continuation.resume(task.result)
            }
        }
    }

    /**
     * The key is stored in preferences, so a pending reset survives process restarts.
     */
    private companion object {
        const val RESET_TOKEN = "reset_fcm_token"
    }
}
