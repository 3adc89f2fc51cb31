/*
 * Constants shared by the account manager: the password set on the system account, plus the
 * user-data key and account name, which differ for the mainDev flavor.
 */
@file:JvmName("AccountManagerImplKt")

package com.talvelio.tools.di.accountManager

import com.talvelio.BuildConfig

internal const val PASSWORD = "zAbAn%shenAs%2021"

internal val ACCOUNT_KEY = if (BuildConfig.FLAVOR == "mainDev") {
    "com.talvelio.dev.accountmanager"
} else {
    "com.talvelio.accountmanager"
}

internal val APP_NAME = if (BuildConfig.FLAVOR == "mainDev") "talvelioTest" else "talvelio"
