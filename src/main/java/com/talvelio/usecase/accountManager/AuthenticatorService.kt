package com.talvelio.usecase.accountManager

import android.app.Service
import android.content.Intent
import android.os.IBinder
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Service::class)
class AuthenticatorService : Hilt_AuthenticatorService() {

    private lateinit var authenticator: Authenticator

    /**
     * Creates the authenticator once, when the service is created.
     */
    override fun onCreate() {
        authenticator = Authenticator(this)
    }

    /**
     * Every bind returns the same authenticator binder.
     */
    override fun onBind(intent: Intent): IBinder? {
        return authenticator.iBinder
    }
}
