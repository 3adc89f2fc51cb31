/*
 * Keeps the signed-in account as Gson JSON in a SharedPreferences file, with a process-wide cached
 * copy held in the companion object. `getAccount` loads that cache lazily and hands out copies;
 * `updateAccount` merges non-empty incoming fields into the stored account before saving.
 * `clearAccount` and `rejectSession` remove the account, and `rejectSession` also records the uid
 * for reauthentication. When the package is `com.talvelio`, a Classic token can be read once from
 * the platform account's user data, and any save marks that exchange as consumed.
 */
package com.talvelio.usecase.accountManager

import android.accounts.Account
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.talvelio.R
import com.talvelio.tools.utils.openUpgradedPreferences
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager
import dagger.hilt.android.qualifiers.ApplicationContext
import io.sentry.android.core.SentryLogcatAdapter
import javax.inject.Inject

class AccountManagerImpl @Inject constructor(
    @ApplicationContext val context: Context,
    val appCrashlyticsManager: AppCrashlyticsManager
) : AccountManager() {

    private val accountManager =
        context.getSystemService(Context.ACCOUNT_SERVICE) as android.accounts.AccountManager

    /**
     * The account type comes from a string resource, and the account name is `APP_NAME`.
     */
    private val account: Account = Account(APP_NAME, context.getString(R.string.accountType))

    private val accountPreferences by lazy {
        context.openUpgradedPreferences(
            name = "account_session",
            previousName = "nest_pilot_account"
        )
    }

    /**
     * Classic behaviour applies only when the package name is exactly `com.talvelio`.
     */
    private val isClassicUpgrade = context.packageName == "com.talvelio"

    @Synchronized
    override fun updateAccount(accountData: AccountData) {
        // With no stored account, a copy of the input is the base, so each field below is simply
        // set to its own value.
        val merged = getAccount() ?: accountData.copy()
        if (accountData.uid.isNotEmpty()) {
            merged.uid = accountData.uid
        }
        if (accountData.token.isNotBlank()) {
            merged.token = accountData.token
        }
        // Null or empty fields keep the stored value; for example, stored email "a" with incoming
        // "" stays "a".
        accountData.username?.takeIf { it.isNotEmpty() }?.let { merged.username = it }
        accountData.email?.takeIf { it.isNotEmpty() }?.let { merged.email = it }
        accountData.phone?.takeIf { it.isNotEmpty() }?.let { merged.phone = it }
        accountData.fcmToken?.takeIf { it.isNotEmpty() }?.let { merged.fcmToken = it }
        // An empty avatar string keeps the stored URL.
        if (accountData.avatarUrl != null) {
            accountData.avatarUrl?.takeIf { it.isNotEmpty() }?.let { merged.avatarUrl = it }
        } else {
            // A null avatar clears the stored one
            merged.avatarUrl = accountData.avatarUrl
        }
        accountData.ip?.takeIf { it.isNotEmpty() }?.let { merged.ip = it }
        // The default `did` of -1, or 0, keeps the stored id.
        if (accountData.did > 0) merged.did = accountData.did

        saveAccount(merged)
    }

    @Synchronized
    override fun getAccount(): AccountData? {
        // Gson returns null for a null string, so with nothing saved the cache stays null and
        // preferences are read again on each call.
        if (cachedAccount == null) {
            cachedAccount = Gson().fromJson(
                accountPreferences.getString(ACCOUNT_KEY, null),
                AccountData::class.java
            )
        }
        // Callers get a copy, so the merges in `updateAccount` never change the cache directly.
        return cachedAccount?.copy()
    }

    @Synchronized
    override fun clearAccount() {
        saveAccount(null)
    }

    override fun removeAccount() {
        clearAccount()
    }

    override fun isLogin(): Boolean {
        val account = getAccount()
        return account != null && account.token.isNotBlank()
    }

    @Synchronized
    override fun rejectSession(token: String): Boolean {
        // Only the current token is rejected; a blank or stale token returns false and leaves the
        // session in place.
        val account = getAccount()?.takeIf { token.isNotBlank() && it.token == token }
        return account?.let {
            saveAccount(null, reauthenticationAccountId = it.uid)
            true
        } ?: false
    }

    /**
     * Any later save without a reauthentication id clears this value.
     */
    @Synchronized
    override fun reauthenticationAccountId() =
        accountPreferences.getString(REAUTHENTICATION_ACCOUNT, null)

    @Synchronized
    override fun readClassicSessionForUpgrade(): String? {
        if (!isClassicUpgrade) {
            return null
        }
        if (accountPreferences.getBoolean(CLASSIC_EXCHANGE_CONSUMED, false)) {
            return null
        }
        // The token is read from the platform account's user data under `ACCOUNT_KEY`; malformed
        // JSON yields null.
        val data = accountManager.getUserData(account, ACCOUNT_KEY) ?: return null
        return try {
            Gson().fromJson(data, AccountData::class.java)
                ?.token
                ?.takeIf { it.isNotBlank() }
        } catch (e: JsonParseException) {
            null
        }
    }

    @Synchronized
    override fun abandonClassicSessionExchange() {
        // `check` throws IllegalStateException if the commit fails.
        check(
            accountPreferences.edit()
                .putBoolean(CLASSIC_EXCHANGE_CONSUMED, true)
                .commit()
        ) { "Could not save the Classic sign-in decision" }
    }

    @Synchronized
    override fun saveClassicExchangeAccount(accountData: AccountData) {
        // Throws IllegalStateException outside the Classic package.
        check(isClassicUpgrade)
        saveAccount(
            accountData,
            fromClassic = true
        )
    }

    @Synchronized
    override fun isClassicExchangeSession(): Boolean {
        if (!isClassicUpgrade) {
            return false
        }
        val accountId = getAccount()?.uid ?: return false
        return accountId == accountPreferences.getString(CLASSIC_EXCHANGE_ACCOUNT, null)
    }

    private fun saveAccount(
        account: AccountData?,
        fromClassic: Boolean = false,
        reauthenticationAccountId: String? = null,
    ) {
        val editor = accountPreferences.edit()
        if (account == null) {
            editor.remove(ACCOUNT_KEY)
        } else {
            editor.putString(ACCOUNT_KEY, Gson().toJson(account))
        }
        // Every save clears the reauthentication id unless one is passed.
        if (reauthenticationAccountId == null) {
            editor.remove(REAUTHENTICATION_ACCOUNT)
        } else {
            editor.putString(REAUTHENTICATION_ACCOUNT, reauthenticationAccountId)
        }
        if (isClassicUpgrade) {
            // Any save on the Classic package, including a clear, marks the exchange as consumed.
            editor.putBoolean(CLASSIC_EXCHANGE_CONSUMED, true)
            val accountId = account?.uid ?: reauthenticationAccountId
            // If the recorded exchange account is "u1", rejecting u1's session keeps that record,
            // while saving account "u2" removes it.
            if (fromClassic) {
                editor.putString(CLASSIC_EXCHANGE_ACCOUNT, requireNotNull(account).uid)
            } else if (accountId != accountPreferences.getString(
                    CLASSIC_EXCHANGE_ACCOUNT,
                    null
                )
            ) {
                editor.remove(CLASSIC_EXCHANGE_ACCOUNT)
            }
        }
        val saved = editor.commit()
        // A failed commit while rejecting a session is only logged; any other failed commit
        // throws.
        if (!saved && reauthenticationAccountId != null) {
            SentryLogcatAdapter.w("AccountManager", "Could not persist the rejected session")
        } else {
            check(saved) { "Could not save the account session" }
        }
        // The cache changes only after the commit step, so a thrown `check` leaves it as it was.
        cachedAccount = account
    }

    companion object {
        /**
         * Shared by all instances and read outside the lock by nothing but synchronized methods.
         */
        @Volatile
        var cachedAccount: AccountData? = null
    }
}

/**
 * Used both as the preferences key and as the platform user-data key.
 */
internal const val ACCOUNT_KEY = "com.talvelio.accountmanager"

private const val REAUTHENTICATION_ACCOUNT = "reauthentication_account"

private const val CLASSIC_EXCHANGE_ACCOUNT = "classic_exchange_account"

private const val CLASSIC_EXCHANGE_CONSUMED = "classic_exchange_consumed"

internal const val APP_NAME = "talvelio"
