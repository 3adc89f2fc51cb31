/*
 * Builds the intent that opens the sign-in screen and watches an account session. When the session
 * requires sign-in, a resumed activity is replaced by AuthActivity. The intent clears the task and
 * sets the session-ended extra, which makes AuthActivity show its toast.
 */
package com.talvelio.ui.auth

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.talvelio.App
import com.talvelio.data.repository.AccountSession
import kotlinx.coroutines.launch

const val EXTRA_SESSION_ENDED = "com.talvelio.extra.SESSION_ENDED"

fun Context.signInIntent(sessionEnded: Boolean): Intent =
    Intent(this, AuthActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra(EXTRA_SESSION_ENDED, sessionEnded)

/**
 * Collection runs only while the activity is resumed. It is cancelled on pause and starts again
 * from the current state on each resume.
 */
fun redirectToSignInIfRequired(activity: ComponentActivity, accountSession: AccountSession): Unit = with(activity) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            accountSession.requiresSignIn.collect { required ->
                if (required && !isFinishing && accountSession.requiresSignIn.value) {
                    // App.isPassedSplash is cleared before the task is replaced.
                    App.isPassedSplash = false
                    startActivity(signInIntent(sessionEnded = true))
                    finish()
                }
            }
        }
    }
}
