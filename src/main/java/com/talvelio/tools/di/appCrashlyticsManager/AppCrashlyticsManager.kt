/*
 * Contract for reporting handled exceptions with a text hint and attaching account data to
 * reports.
 */
package com.talvelio.tools.di.appCrashlyticsManager

import com.talvelio.tools.di.accountManager.AccountData

interface AppCrashlyticsManager {
    fun captureMessage(throwable: Throwable, hint: String)
    fun setAccountData(accountData: AccountData?)
}
