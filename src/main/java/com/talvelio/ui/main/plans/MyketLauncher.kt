/*
 * Adapts two Activity Result launchers to IabHelper.PurchaseLauncher, so a purchase flow arriving
 * as a plain Intent or as an IntentSender goes through the launcher of matching type.
 */
package com.talvelio.ui.main.plans

import android.content.Intent
import android.content.IntentSender

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

import com.talvelio.tools.purchase.myket.IabHelper

internal class MyketLauncher(
    private val activity: ActivityResultLauncher<Intent>,
    private val sender: ActivityResultLauncher<IntentSenderRequest>,
) : IabHelper.PurchaseLauncher {
    override fun launch(intent: Intent) = activity.launch(intent)

    override fun launch(intentSender: IntentSender) {
        // That launcher takes only an IntentSenderRequest, so the raw IntentSender is wrapped with
        // no extra fill-in intent or flags.
        sender.launch(IntentSenderRequest.Builder(intentSender).build())
    }
}
