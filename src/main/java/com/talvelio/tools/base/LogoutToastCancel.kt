/*
 * Cancels a logout toast, hiding it if showing or stopping it from appearing.
 */
package com.talvelio.tools.base

import android.widget.Toast

suspend fun cancelLogoutToast(toast: Toast) {
    toast.cancel()
}
