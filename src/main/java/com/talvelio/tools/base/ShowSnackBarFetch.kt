/*
 * Checks whether the current base URL is reachable, then shows the view model's snackbar on the
 * main dispatcher with that online flag and the given styling.
 */
package com.talvelio.tools.base

import android.view.View

import com.talvelio.tools.utils.Utils
import com.talvelio.usecase.accountManager.AccountData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showSnackBarFetch(
    currentBaseUrl: String,
    model: BaseViewModel,
    view: View,
    cancelable: Boolean,
    message: String,
    retryMessageId: Int,
    accountData: AccountData,
    duration: Int,
    backgroundColor: Int,
    textColor: Int,
    hideActions: Boolean,
    iconId: Int,
    onRetry: (() -> Unit)?,
    onDismiss: (() -> Unit)?,
) {
    // This runs in the caller's context before the switch below, so only the snackbar call runs on
    // Dispatchers.Main.
    val isOnline = Utils.isInternet(currentBaseUrl)
    withContext(Dispatchers.Main) {
        model.showSnackBar(
            view,
            cancelable,
            message,
            retryMessageId,
            accountData,
            duration,
            backgroundColor,
            textColor,
            hideActions,
            isOnline = isOnline,
            iconId = iconId,
            onRetry = onRetry ?: {},
            onDismiss = onDismiss ?: {}
        )
    }
}
