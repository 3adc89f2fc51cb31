/*
 * Starts Sentry when the object is built and copies each event it sends into AppLogManager as a
 * Crashlytics log line. The beforeSend callback labels each event as crashed or handled and passes
 * it on unchanged. captureMessage writes its own log line and then reports to Sentry, so those
 * events reach the log twice: once directly and once through the callback. setAccountData replaces
 * the user on the current Sentry scope, so it should be called again whenever the account changes.
 */
package com.talvelio.tools.di.appCrashlyticsManager

import android.app.Application
import android.content.Context

import com.talvelio.tools.di.accountManager.AccountData
import com.talvelio.tools.di.appLogManager.AppLogManager
import com.talvelio.tools.utils.log.ZLog

import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.UncaughtExceptionHandlerIntegration
import io.sentry.android.core.SentryAndroid
import io.sentry.android.fragment.FragmentLifecycleIntegration
import io.sentry.protocol.User
import io.sentry.util.HintUtils

class AppCrashlyticsManagerImpl(
    context: Context,
    val appLogManager: AppLogManager,
) : AppCrashlyticsManager {
    init {
        SentryAndroid.init(context) { option ->
            option.environment = "googleEnglish"
            option.dsn = "https://SENTRY_PUBLIC_KEY@sentry.example/2"
            option.addIntegration(
                FragmentLifecycleIntegration(
                    context.applicationContext as Application,
                    enableFragmentLifecycleBreadcrumbs = true,
                    enableAutoFragmentLifecycleTracing = true
                )
            )
            // Runs before each event is sent. The log text uses the throwable's cause, or the
            // event message when there is none, and appends the hint only for uncaught-exception
            // hints.
            option.setBeforeSend { event, hint ->
                try {
                    if (event.isCrashed) {
                        appLogManager.sendLog(
                            "Crashlytics",
                            "Crashed event => ${event.throwable?.cause ?: event.message} ${if (HintUtils.getSentrySdkHint(hint) is UncaughtExceptionHandlerIntegration.UncaughtExceptionHint) ", hint = $hint" else ""}"
                        )
                    } else {
                        appLogManager.sendLog(
                            "Crashlytics",
                            "handled Exception event => ${event.throwable?.cause ?: event.message} ${if (HintUtils.getSentrySdkHint(hint) is UncaughtExceptionHandlerIntegration.UncaughtExceptionHint) ", hint = $hint" else ""}"
                        )
                    }
                } catch (e: Exception) {
                    // A failure while logging is swallowed, so the event is still returned and
                    // sent.
                    ZLog.i(e.toString(), tag = "ffsdn")
                }
                // Returning the event unchanged keeps it; returning null here would drop it.
                event
            }
        }
    }

    override fun captureMessage(throwable: Throwable, hint: String) {
        appLogManager.sendLog(
            "Crashlytics",
            "handled Exception event => ${throwable.cause ?: throwable} , hint = $hint"
        )
        // The hint string is stored under the key "hint" on the Sentry Hint.
        Sentry.captureException(throwable, Hint().apply { set("hint", hint) })
    }

    override fun setAccountData(accountData: AccountData?) {
        // A null accountData still installs a new User with an empty data map, which clears any
        // earlier id, username and email.
        Sentry.configureScope { scope ->
            scope.setUser(User().apply user@{
                this.data = mutableMapOf<String, String>().apply {
                    accountData?.let {
                        this@user.id = it.uid
                        this@user.username = it.username
                        // Email falls back to the phone's string form when it is null or empty.
                        this@user.email = if (it.email.isNullOrEmpty()) it.phone.toString() else it.email
                        this["phone"] = it.phone.toString()
                    }
                    // fcmToken and ip are added only when non-empty, so an empty value leaves the
                    // key out.
                    if (accountData?.fcmToken?.isNotEmpty() == true) {
                        this["fcmToken"] = accountData.fcmToken ?: ""
                    }
                    if (accountData?.ip?.isNotEmpty() == true) {
                        this["ip"] = accountData.ip ?: ""
                        this@user.ipAddress = accountData.ip ?: ""
                    }
                }

            })
            ZLog.i(
                "ip set to sentry =>${accountData?.ip ?: ""}",
                tag = "ffsdn321d"
            )
        }
    }
}
