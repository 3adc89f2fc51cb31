/*
 * Sends the user to AuthActivity in a fresh task, clearing the existing task's activities so Back
 * cannot return to earlier screens.
 */
package com.talvelio.tools.base

import android.content.Context
import android.content.Intent

import com.talvelio.ui.auth.AuthActivity

suspend fun logoutRedirect(context: Context) {
    val intentLogin = Intent(context, AuthActivity::class.java)
    intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    context.startActivity(intentLogin)
}
