/*
 * Bound service exposing the Authenticator's binder. The Authenticator is built in onCreate, which
 * Android calls before onBind, so the lateinit field is set by the time binding happens.
 */
package com.talvelio.tools.di.accountManager

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.talvelio.usecase.accountManager.Authenticator

class AuthenticatorService : Service() {
    private lateinit var authenticator: Authenticator
    override fun onCreate() {
        authenticator = Authenticator(this)
    }

    override fun onBind(intent: Intent): IBinder {
        return authenticator.iBinder
    }
}
