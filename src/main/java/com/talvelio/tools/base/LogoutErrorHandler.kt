/*
 * Handles a failed logout. When a server sync was requested, it passes model.logout as the
 * callback to the model's error handler. Otherwise it opens AuthActivity in a fresh task.
 */
package com.talvelio.tools.base

import android.content.Context
import android.content.Intent

import com.talvelio.ui.auth.AuthActivity

suspend fun logoutAfterError(
    model: BaseViewModel,
    throwable: Throwable,
    needSyncToServer: Boolean,
    context: Context,
) {
    if (needSyncToServer) {
        model.handleError(throwable, false, subject = "logout") {
            // needSyncToServer is always true in this branch, so this logout call asks for the
            // server sync again.
            model.logout(context, needSyncToServer)
        }
    } else {
        val intentLogin = Intent(context, AuthActivity::class.java)
        intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intentLogin)
    }
}
