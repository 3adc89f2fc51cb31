/*
 * Sets up Sentry error reporting once, when the Hilt singleton is built, and then forwards
 * exceptions and account details to it. The init block sets the environment, the endpoint, and
 * fragment lifecycle tracing and breadcrumbs before either method can be called. captureMessage
 * attaches the caller's text to the report as a hint under the key "message". setAccountData
 * builds a Sentry user from the account and puts it on the current scope, so later reports carry
 * it.
 */
package com.talvelio.usecase.appCrashlyticsManager

import android.app.Application
import android.content.Context
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.accountManager.AccountData
import dagger.hilt.android.qualifiers.ApplicationContext
import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid
import io.sentry.android.fragment.FragmentLifecycleIntegration
import io.sentry.protocol.User
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppCrashlyticsManagerImpl @Inject constructor(
    @ApplicationContext context: Context
) :
    AppCrashlyticsManager {

    init {
        SentryAndroid.init(context) { options ->
            options.environment = "myketEnglish"
            options.dsn = "https://<SENTRY_PUBLIC_KEY>@sentry.example/3"
            options.addIntegration(
                FragmentLifecycleIntegration(
                    context.applicationContext as Application,
                    enableAutoFragmentLifecycleTracing = true,
                    enableFragmentLifecycleBreadcrumbs = true
                )
            )
        }
    }


    override fun captureMessage(throwable: Throwable, hint: String) {
        val sentryHint = Hint()
        sentryHint["message"] = hint
        Sentry.captureException(throwable, sentryHint)
    }

    override fun setAccountData(accountData: AccountData?) {
        Sentry.configureScope { scope ->
            val extra: MutableMap<String, String> = mutableMapOf()
            val user = User().apply {
                // With null accountData no id, name or email is set and both checks below skip, so
                // the scope gets a user with an empty data map.
                accountData?.let {
                    this.id = it.uid
                    this.username = it.username
                    this.email =
                        if (it.email.isNullOrEmpty()) it.phone.toString() else it.email
                    extra["phone"] = it.phone.toString()
                }

                if (!accountData?.fcmToken.isNullOrEmpty()) {
                    extra["fcmToken"] = accountData?.fcmToken ?: ""
                }
                if (!accountData?.ip.isNullOrEmpty()) {
                    extra["ip"] = accountData?.ip ?: ""
                    this.ipAddress = accountData?.ip ?: ""
                }
                this.data = extra
            }
            ZLog.i("ip set to sentry =>" + (accountData?.ip ?: ""), tag = "ffsdn321d")
            // Assigning replaces any earlier user, so each call overwrites the previous account
            // rather than merging with it.
            scope.user = user
        }
    }

}
