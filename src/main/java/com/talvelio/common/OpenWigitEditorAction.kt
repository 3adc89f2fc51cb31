/*
 * Dialog action that builds an editor web address from the app's code name and the player's slug
 * path, then opens it in a Custom Tab.
 */
package com.talvelio.common

import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.afollestad.materialdialogs.MaterialDialog
import com.talvelio.common.util.ZApplication

internal class OpenWigitEditorAction(private val listener: ProcessTranslateClickListener) : Function1<MaterialDialog, Unit>
{
    override fun invoke(p1: MaterialDialog)
    {
        // Uses "unknown" when there is no part or the app number has no name.
        val codeName = listener.player.part?.let { ZApplication.AppCodeToName[it.appNum] } ?: "unknown"
        val url = "https://editor.example/edit/" +
                "?name=$codeName&code=en&path=collections/_${listener.player.idSlugList!!.joinToString("/")
                { str -> str.second }}"

        val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().build()
        // NO_HISTORY keeps the tab's activity off the back stack after the user leaves it.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        customTabsIntent.launchUrl(listener.player, Uri.parse(url))
    }
}
