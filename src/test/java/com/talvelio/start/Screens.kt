package com.talvelio.start

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvelio.App
import com.talvelio.R
import com.talvelio.di.module.NetworkModule
import com.talvelio.ui.splash.SplashActivity
import com.talvelio.usecase.accountManager.AccountManagerImpl
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.StubServer

/** Starts activities as Android would and follows the ones they start, for the start command and the tests. */
object Screens {
    /** A new start of the app's process, online, with [server] started on this machine as its API. */
    fun newStart(server: StubServer): App {
        // Process-wide caches begin empty in a new process.
        AccountManagerImpl.cachedAccount = null
        App.isPassedSplash = false
        server.start(0)
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl())
        val app = RuntimeEnvironment.getApplication() as App
        online(app)
        return app
    }

    /** A session of the older app version, as it left it in the system account (read by AccountManagerImpl). */
    fun olderVersionSession(token: String) {
        val app = RuntimeEnvironment.getApplication()
        val accounts = AccountManager.get(app)
        val account = Account("talvelio", app.getString(R.string.accountType))
        accounts.addAccountExplicitly(account, null, null)
        accounts.setUserData(account, "com.talvelio.accountmanager", """{"token":"$token"}""")
    }

    /** Starts the app from SplashActivity as the launcher does and returns the activity Splash opens. */
    fun fromSplash(): Activity {
        val splash = open(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java))
        return open(next(splash) ?: error("SplashActivity opened nothing"))
    }

    /** A signed-in user whose onboarding is done, in MainActivity as Splash opens it. */
    fun signedIn(server: StubServer, uid: String, courses: List<Long> = listOf()): Activity {
        server.addClassicSession("classic-$uid", uid, true, courses)
        olderVersionSession("classic-$uid")
        return fromSplash()
    }

    /** The device's network reaches the internet (Robolectric's default network has no capabilities). */
    fun online(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper until [from] starts another activity; null when none starts within the time. */
    fun next(from: Activity, timeoutMillis: Long = 30_000): Intent? {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(from).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    fun texts(activity: Activity): List<String> {
        val found = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && !view.text.isNullOrBlank()) found += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return found
    }

    fun png(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
