/*
 * Declares how callers report exceptions with a text hint and attach account data to crash
 * reports.
 */
package com.talvelio.usecase.appCrashlyticsManager

import com.talvelio.usecase.accountManager.AccountData

interface AppCrashlyticsManager {
    fun captureMessage(throwable: Throwable, hint: String)
    fun setAccountData(accountData: AccountData?)
}
