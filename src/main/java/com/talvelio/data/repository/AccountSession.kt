/*
 * Keeps the signed-in account for the app, mirroring what AccountManager stores into an observable
 * ActiveAccount and a sign-in-required flag. Suspending operations take a Mutex so that saves,
 * clears and account-scoped work run one at a time. Every write to the stored account and both
 * flows also happens inside a monitor, so the non-suspending callers rejectSession and
 * updateAccountIfCurrent stay consistent with them. Switching to a different account wipes the
 * database and settings before the new account is stored.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.accountManager.AccountManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class AccountSession @Inject constructor(
    private val accountManager: AccountManager,
    private val appDatabase: AppDatabase,
    private val appSettingManager: AppSettingManager
) {
    /**
     * Mutex is not reentrant, so a block passed to withAccount, withCurrentAccount or
     * withActiveAccount must not call another locked method here, or it suspends forever.
     */
    private val lock = Mutex()
    private val accountStateLock = Any()
    /**
     * Lazy, so AccountManager is first read when the state is first used; an account with a blank
     * token counts as signed out.
     */
    private val accountState: MutableStateFlow<ActiveAccount?> by lazy {
        MutableStateFlow(accountManager.getAccount()?.takeUnless { it.token.isBlank() }?.let(::ActiveAccount))
    }
    internal val activeAccount: StateFlow<ActiveAccount?> by lazy { accountState.asStateFlow() }
    private val signInRequired = MutableStateFlow(accountManager.reauthenticationAccountId() != null)
    internal val requiresSignIn: StateFlow<Boolean> = signInRequired.asStateFlow()

    suspend fun saveAccount(account: AccountData, configure: () -> Unit) = lock.withLock {
        // Throws IllegalArgumentException unless uid parses to a positive Long and token is
        // non-blank; for example, uid "0" or "abc" is rejected.
        require(account.uid?.toLongOrNull()?.takeIf { it > 0L } != null && account.token.isNotBlank())
        // Falls back to the account awaiting reauthentication, so signing back in to that same
        // account keeps its local data.
        val currentId = accountManager.getAccount()?.takeUnless { it.token.isBlank() }?.uid
            ?: accountManager.reauthenticationAccountId()
        // For example, a stored uid "7" and a new uid "42" wipe the database and settings before
        // the new account is written.
        if (currentId != account.uid) clearLocalAccount()
        configure()
        synchronized(accountStateLock) {
            accountManager.updateAccount(account)
            // Keeps the existing ActiveAccount instance when uid and token are unchanged, so
            // handles already given to withActiveAccount or clearAccountForSignOut stay valid.
            if (accountState.value?.matches(account) != true) {
                accountState.value = ActiveAccount(account)
            }
            signInRequired.value = false
        }
    }

    internal suspend fun saveClassicExchange(
        classicToken: String,
        account: AccountData,
        configure: () -> Unit
    ) = lock.withLock {
        // Runs only when no one is signed in and the stored classic session equals the given
        // token; otherwise nothing changes.
        if (accountManager.isLogin() ||
            accountManager.readClassicSessionForUpgrade() != classicToken
        ) return@withLock
        appDatabase.clearAllTables()
        appSettingManager.restoreClassicDevicePreferences()
        configure()
        appSettingManager.commitAppSetting()
        synchronized(accountStateLock) {
            accountManager.saveClassicExchangeAccount(account)
            accountState.value = ActiveAccount(account)
            signInRequired.value = false
        }
    }

    internal fun accountForSync(account: AccountData): AccountData = account

    internal fun isCurrentSession(token: String): Boolean = accountManager.getAccount()?.token == token

    internal fun rejectSession(token: String) {
        synchronized(accountStateLock) {
            // The flows change only when AccountManager reports that it rejected the token.
            if (accountManager.rejectSession(token)) {
                accountState.value = null
                signInRequired.value = true
            }
        }
    }

    internal fun updateAccountIfCurrent(account: AccountData) {
        synchronized(accountStateLock) {
            val current = accountManager.getAccount()
            if (current != null && current.uid == account.uid && current.token == account.token) {
                accountManager.updateAccount(account)
            }
        }
    }

    suspend fun <T> withAccount(block: suspend (AccountData) -> T): T =
        withAccount(null, block)

    internal suspend fun <T> withAccount(
        expectedAccountId: String?,
        block: suspend (AccountData) -> T
    ): T = lock.withLock {
        val account = synchronized(accountStateLock) {
            // A pending reauthentication ends the call with CancellationException, which coroutine
            // code treats as cancellation rather than as a failure.
            if (signInRequired.value) throw CancellationException("Account session ended")
            accountManager.getAccount()?.takeIf {
                it.token.isNotBlank() &&
                    (expectedAccountId == null || it.uid == expectedAccountId)
            }?.copy()
        }
            ?: error("Sign in to continue")
        // The block gets a copy and runs while the Mutex is held.
        block(account)
    }

    internal suspend fun withCurrentAccount(
        expectedAccountId: String?,
        block: suspend (AccountData) -> Unit
    ): Unit = lock.withLock {
        // Runs the block only while a signed-in account matching the expected id is stored.
        accountManager.getAccount()?.takeIf {
            it.token.isNotBlank() &&
                (expectedAccountId == null || it.uid == expectedAccountId)
        }?.copy()
            ?.let { block(it) }
    }

    internal suspend fun <T> withActiveAccount(
        expected: ActiveAccount?,
        block: suspend (AccountData) -> T
    ): T? {
        return lock.withLock {
            // Compares by identity, so a handle taken before a sign-out or an account switch
            // yields null even if uid and token match.
            if (expected == null || accountState.value !== expected) return@withLock null
            val current = accountManager.getAccount() ?: return@withLock null
            if (!expected.matches(current)) return@withLock null
            block(current.copy())
        }
    }

    suspend fun clearAccount() = lock.withLock {
        clearLocalAccount()
    }

    internal suspend fun clearAccountForSignOut(expected: ActiveAccount?): Boolean = lock.withLock {
        val current = accountState.value
        // Returns false when a different account became active after the caller captured expected;
        // proceeds when already signed out.
        if (current != null && current !== expected) return@withLock false
        clearLocalAccount()
        true
    }

    /**
     * Resets the flows before wiping storage; callers hold the Mutex.
     */
    private fun clearLocalAccount() {
        synchronized(accountStateLock) {
            accountManager.clearAccount()
            accountState.value = null
            signInRequired.value = false
        }
        appDatabase.clearAllTables()
        appSettingManager.deleteAllSetting()
    }

    /**
     * Holds the uid and token only to detect a changed account; callers compare instances by
     * identity.
     */
    internal class ActiveAccount(account: AccountData) {
        private val uid = account.uid
        private val token = account.token

        internal fun matches(account: AccountData): Boolean =
            account.uid == uid && account.token == token
    }
}
