/*
 * Declares the account operations the app depends on: read, merge-update, clear, remove, and a
 * login check.
 */
package com.talvelio.tools.di.accountManager

abstract class AccountManager {
    abstract fun getAccount(): AccountData?
    abstract fun updateAccount(accountData: AccountData)
    abstract fun clearAccount()
    abstract fun removeAccount()
    abstract fun isLogin(): Boolean
}
