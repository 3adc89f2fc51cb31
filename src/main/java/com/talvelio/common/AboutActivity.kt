/*
 * Runs the About screen. It appends the app version, website and email to the labels' layout text
 * and scales the views. It reads the developer-options flag and the trust product once. Repeated
 * taps on Developer unlock developer options, and Telegram and Instagram open a channel in the
 * app, falling back to the web.
 */
package com.talvelio.common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.manage.PurchaseManager
import com.manage.SettingsManager
import com.talvelio.R
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication

class AboutActivity: ZActivity(ToolbarStat.HIDE_TOOLBAR){
    /**
     * Both flags are set in onCreate and control whether Developer counts taps at all.
     */
    private var developerOptionsIsEnabled = false
    private var isTrustedUser = false
    /**
     * The tap counter is kept only in this instance, so it starts again at zero whenever the
     * activity is recreated.
     */
    private var developerInd = 0
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_activity)
        val version = findViewById<TextView>(R.id.version)
        // Appends to the text the layout already holds rather than replacing it.
        version.text = "${version.text}  ${ZApplication.apkVersion}"

        val website = findViewById<TextView>(R.id.website)
        website.text = "${website.text} ${resources.getText(R.string.website)}"

        val email = findViewById<TextView>(R.id.email)
        email.text = "${email.text} ${resources.getText(R.string.emailAddress)}"

        // The flags are bit masks, combined with or to request several kinds of scaling at once.
        ScaleParams(R.id.appLogo, S_MARGIN)
        ScaleParams(R.id.appTitle, S_MARGIN or S_TEXT_SIZE)
        ScaleParams(R.id.version, S_MARGIN or S_TEXT_SIZE)
        ScaleParams(R.id.website, S_MARGIN or S_TEXT_SIZE)
        ScaleParams(R.id.email, S_MARGIN or S_TEXT_SIZE)
        ScaleParams(R.id.telegram, S_SIZE or S_MARGIN)
        ScaleParams(R.id.instagram, S_SIZE or S_MARGIN)

        developerOptionsIsEnabled = SettingsManager.userPreferences.getBoolean("pref_developer_options", false)
        isTrustedUser = PurchaseManager.HasAbsoluteProduct(PurchaseManager.PRODUCT_TRUST_LEVEL_3, false)
    }

    fun Developer(v: View){
        // Untrusted users, or users who already have the options enabled, return before the
        // counter changes.
        if(!isTrustedUser || developerOptionsIsEnabled)
            return

        developerInd++
        if(developerInd == 6)
            Toast.makeText(this, resources.getString(R.string.developer_options_steps_away, 4), Toast.LENGTH_SHORT).show()
        if(developerInd == 4)
            Toast.makeText(this, resources.getString(R.string.developer_options_steps_away, 6), Toast.LENGTH_SHORT).show()
        if(developerInd >= 10) {
            Toast.makeText(this, R.string.developer_options_enabled, Toast.LENGTH_SHORT).show()
            // commit writes the preference synchronously, so it is saved before the tap handler
            // returns.
            SettingsManager.userPreferences.edit().putBoolean("pref_developer_options", true).commit()
            // Setting this flag makes every later tap return early at the guard.
            developerOptionsIsEnabled = true
        }
    }

    fun Telegram(v: View){
        val telegram = Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=example_channel"))
        try {
            // The tg scheme resolves only if an app handles it; otherwise
            // ActivityNotFoundException leads to the web link.
            startActivity(telegram)
        }catch (exp: ActivityNotFoundException){
            val telegram = Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"))
            startActivity(telegram)
        }
    }

    fun Instagram(v: View){
        val uri = Uri.parse("http://instagram.com/_u/example_channel")
        val likeIng = Intent(Intent.ACTION_VIEW, uri)
        // Pinning the package sends the link only to the Instagram app; if it isn't installed, the
        // exception leads to an unpinned profile URL that any handler can open.
        likeIng.setPackage("com.instagram.android")
        try {
            startActivity(likeIng)
        } catch (exp: ActivityNotFoundException){
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_channel")))
        }
    }
}
