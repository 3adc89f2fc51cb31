/*
 * Opens a Uri through a fallback chain: a Custom Tab first, then any activity handling
 * ACTION_VIEW, and finally an in-app web view bottom sheet. Each failure is logged through
 * sendLog.
 */
package com.talvelio.tools.extensionFunctions

import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import com.talvelio.R
import com.talvelio.ui.dialog.WebViewBottomSheetFragment

fun Fragment.openLinkInWeb(uri: Uri, sendLog: (Throwable, String) -> Unit) {
    try {
        CustomTabsIntent.Builder()
            .build()
            .launchUrl(requireContext(), uri)
    } catch (e: Exception) {
        val message = "there is no chrome browser in this device"
        sendLog(e, message)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            val errorMessage = getString(R.string.browser_has_not_found)
            sendLog(e, errorMessage)
            val link = uri.toString()
            // This last resort is shown on parentFragmentManager with an empty tag.
            WebViewBottomSheetFragment.newInstance(link)
                .show(parentFragmentManager, "")
        }
    }
}
