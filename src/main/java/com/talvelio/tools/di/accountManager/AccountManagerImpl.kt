/*
 * Stores the app's single user account in Android's AccountManager as Gson JSON under ACCOUNT_KEY,
 * and keeps a process-wide copy in cachedAccount. Reads go through getAccount, which loads from
 * the system store only while the cache is null. updateAccount merges non-empty fields into that
 * cached object, writes it back (adding the system account on first save) and then pushes it to
 * the analytics, crash and log managers. clearAccount and removeAccount both reuse this cache, and
 * isLogin is derived from its token.
 */
package com.talvelio.tools.di.accountManager

import android.accounts.Account
import android.accounts.AccountManagerFuture
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.google.gson.Gson
import com.talvelio.R
import com.talvelio.tools.di.appAnalyticsManager.AppAnalyticsManager
import com.talvelio.tools.di.appCrashlyticsManager.AppCrashlyticsManager
import com.talvelio.tools.di.appLogManager.AppLogManager
import org.koin.java.KoinJavaComponent.inject

class AccountManagerImpl(
    val context: Context,
) : AccountManager() {
    private val appLogManager: AppLogManager by inject(AppLogManager::class.java)
    private val appCrashlyticsManager: AppCrashlyticsManager by inject(AppCrashlyticsManager::class.java)
    private val appAnalyticsManager: AppAnalyticsManager by inject(AppAnalyticsManager::class.java)
    private val accountManager: android.accounts.AccountManager =
        context.getSystemService(Context.ACCOUNT_SERVICE) as android.accounts.AccountManager
    /**
     * Fixed system account identity; every read and write targets this name and the accountType
     * resource.
     */
    private val account: Account = Account(APP_NAME, context.getString(R.string.accountType))

    companion object {
        // Shared across instances and threads; null means the account has not yet been loaded from
        // the system store.
        @Volatile
        var cachedAccount: AccountData? = null
        private fun onRemoveAccountDone(future: AccountManagerFuture<Boolean>) {
        }
    }

    override fun updateAccount(accountData: AccountData) {
        // With no stored account the incoming object is used as the base, so the merges below
        // become self-assignments. Example: a stored uid "u1" with an incoming uid "" and token
        // "t2" keeps uid "u1" and takes token "t2".
        val currentAccount = getAccount() ?: accountData

        if (accountData.uid.isNotEmpty()) {
            currentAccount.uid = accountData.uid
        }

        if (accountData.token.isNotBlank()) {
            currentAccount.token = accountData.token
        }

        if (!accountData.username.isNullOrEmpty()) {
            currentAccount.username = accountData.username
        }
        if (!accountData.email.isNullOrEmpty()) {
            currentAccount.email = accountData.email
        }
        if (!accountData.phone.isNullOrEmpty()) {
            currentAccount.phone = accountData.phone
        }
        if (!accountData.fcmToken.isNullOrEmpty()) {
            currentAccount.fcmToken = accountData.fcmToken
        }
        // a null avatar is copied as well, only an empty one is skipped
        accountData.avatarUrl.let {
            if (it == null || it.isNotEmpty()) {
                currentAccount.avatarUrl = it
            }
        }
        if (!accountData.ip.isNullOrEmpty()) {
            currentAccount.ip = accountData.ip
        }
        // Zero or the default -1 keeps the stored id.
        if (accountData.did > 0) {
            currentAccount.did = accountData.did
        }

        appLogManager.sendLog("Account", "updateAccount, currentAccount=> ${currentAccount.copy(token = "***")}")
        cachedAccount = currentAccount
        val accounts = accountManager.getAccountsByType(context.getString(R.string.accountType))
        appLogManager.sendLog("Account", "getAccountsByType, accounts list => ${accounts.toList()}")
        // Existence is judged by name among accounts of this type; a missing account is created
        // with the JSON as its initial user data.
        val isAccountExist = accounts.any { it.name == APP_NAME }
        if (isAccountExist) {
            accountManager.setUserData(this.account, ACCOUNT_KEY, Gson().toJson(currentAccount))
            appLogManager.sendLog(
                "Account - update process",
                " account updated => (${currentAccount.copy(token = "***")})"
            )
        } else {
            appLogManager.sendLog(
                "Account - update process",
                " account added => (${currentAccount.copy(token = "***")})"
            )
            add(currentAccount)
        }

        appAnalyticsManager.setAccountData(currentAccount)
        appCrashlyticsManager.setAccountData(currentAccount)
        appLogManager.setAccountData(currentAccount)
    }

    override fun getAccount(): AccountData? {
        if (cachedAccount == null) {
            val accountData = accountManager.getUserData(account, ACCOUNT_KEY)
            appLogManager.sendLog("Account", "getAccount, accountData found = ${accountData != null}")
            // When nothing is stored, getUserData gives null and Gson returns null, so the cache
            // stays null and the next call reads the store again.
            cachedAccount = Gson().fromJson(accountData, AccountData::class.java)
        }
        return cachedAccount
    }

    override fun clearAccount() {
        // Blanks the cached object itself. The merge in updateAccount skips these empty values,
        // but it still saves the emptied object because it is the same instance.
        getAccount()?.apply {
            this.username = ""
            this.avatarUrl = ""
            this.did = -1
            this.email = ""
            this.phone = ""
            this.token = ""
            this.uid = ""
            this.fcmToken = ""
            this.ip = ""

            updateAccount(this)
        }
    }

    override fun removeAccount() {
        val accounts = accountManager.getAccountsByType(context.getString(R.string.accountType))
        if (accounts.isNotEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
                accountManager.removeAccount(accounts[0], ::onRemoveAccountDone, null)
            else
                accountManager.removeAccountExplicitly(accounts[0])

            // An empty placeholder instead of null stops getAccount from reloading, and its blank
            // token makes isLogin return false.
            cachedAccount = AccountData()
        }
    }

    override fun isLogin(): Boolean {
        appLogManager.sendLog("Account", "isLogin function, token present= ${!getAccount()?.token.isNullOrBlank()}")
        val account = getAccount()
        val token = account?.token
        // Logged in only when a cached or stored account has a non-blank token.
        return account != null && !token.isNullOrBlank()
    }

    private fun add(accountData: AccountData) {
        val bundle = Bundle().apply {
            putString(ACCOUNT_KEY, Gson().toJson(accountData))
        }
        accountManager.addAccountExplicitly(account, PASSWORD, bundle)
        accountManager.setPassword(account, PASSWORD)
    }
}
