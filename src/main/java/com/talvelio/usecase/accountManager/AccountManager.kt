/*
 * Defines the account storage operations, which `AccountManagerImpl` implements. Internal members
 * handle a rejected session, the reauthentication account id and a one-time Classic session
 * exchange.
 */
package com.talvelio.usecase.accountManager

abstract class AccountManager {
    abstract fun updateAccount(accountData: AccountData)

    abstract fun getAccount(): AccountData?

    abstract fun clearAccount()

    abstract fun removeAccount()

    abstract fun isLogin(): Boolean

    internal abstract fun rejectSession(token: String): Boolean

    internal abstract fun reauthenticationAccountId(): String?

    internal abstract fun readClassicSessionForUpgrade(): String?

    internal abstract fun abandonClassicSessionExchange()

    internal abstract fun saveClassicExchangeAccount(accountData: AccountData)

    internal abstract fun isClassicExchangeSession(): Boolean
}
