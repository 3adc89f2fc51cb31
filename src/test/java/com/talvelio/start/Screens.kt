package com.talvelio.start

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.toSize
import com.talvelio.App
import com.talvelio.R
import com.talvelio.di.module.NetworkModule
import com.talvelio.usecase.MediaUrls
import com.talvelio.service.downloader.MediaDownloaderService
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
        // No click yet in a new process (OnSingleClickListener drops clicks within 200 ms of the last one).
        com.talvelio.tools.OnSingleClickListener::class.java.getDeclaredField("previousClickTimeMillis")
            .apply { isAccessible = true }.setLong(null, -1_000L)
        // Compose's one main-thread dispatcher a process: work it had posted when Robolectric cleared the looper after
        // an earlier test still counts as posted, and it would never post again (Compose screens then never update).
        val compose = androidx.compose.ui.platform.AndroidUiDispatcher.CurrentThread[kotlin.coroutines.ContinuationInterceptor]
            as androidx.compose.ui.platform.AndroidUiDispatcher
        for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            compose.javaClass.getDeclaredField(name).apply { isAccessible = true }.setBoolean(compose, false)
        }
        compose.dispatch(kotlin.coroutines.EmptyCoroutineContext, Runnable { })
        server.start(0)
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl())
        System.setProperty(MediaUrls.BASE_URL_PROPERTY, server.mediaBaseUrl())
        System.setProperty(com.talvelio.usecase.appLogManager.AppLogManagerImpl.LOGS_URL_PROPERTY, server.logsUrl())
        val app = RuntimeEnvironment.getApplication() as App
        online(app)
        downloaderServiceRuns(app)
        return app
    }

    /**
     * The end of this start's process. Robolectric runs the next test in the same JVM, where work this start left running
     * (its requests, retries and polls) could still cache this start's account in the static AccountManagerImpl.cachedAccount
     * and hand it to the next start: that work gets no server and no stored account.
     */
    fun endProcess() {
        Thread.sleep(300)
        RuntimeEnvironment.getApplication().getSharedPreferences("account_session", Context.MODE_PRIVATE).edit().clear().commit()
        AccountManagerImpl.cachedAccount = null
    }

    /** Android's side of MediaDownloaderService: the service made (it goes foreground in onCreate) and bindable. */
    private fun downloaderServiceRuns(app: App) {
        val intent = Intent(app, MediaDownloaderService::class.java)
        val service = Robolectric.buildService(MediaDownloaderService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, MediaDownloaderService::class.java), service.onBind(intent))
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

    /**
     * A finger's tap, a moment after the last one (the app drops taps within 200 ms of each other): a touch at the
     * view's centre dispatched to its window, so it reaches whatever view is topmost there, as on a device. Fails when
     * the touch goes down on another view (something covers the view).
     */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        // A user waits a moment for a control that its screen is still loading or laying out.
        val end = System.currentTimeMillis() + 10_000
        while (!(view.isShown && view.width > 0 && view.height > 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // A finger first scrolls the view into sight where a scrolling parent holds it.
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        check(view.isShown && view.width > 0 && view.height > 0) { "$view is not shown (${view.width}x${view.height})" }
        val at = IntArray(2).also(view::getLocationInWindow)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
            if (action != MotionEvent.ACTION_DOWN) continue
            // It goes down on the view, a view inside it, or a parent that takes its touches (a list for its rows).
            val reached = touched(view.rootView)
            fun parents(of: View) = generateSequence(of) { it.parent as? View }
            check(view in parents(reached) || reached in parents(view)) { "a touch at $view ($x, $y) reaches $reached" }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The view a touch that went down in [root]'s window reached: each group's touch target, down to the one that took it. */
    private fun touched(root: View): View {
        var reached: View = root
        while (reached is ViewGroup) {
            val target = ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }.get(reached) ?: break
            reached = target.javaClass.getDeclaredField("child").apply { isAccessible = true }.get(target) as View
        }
        return reached
    }

    /** The part of [node] inside its Compose view [root]: a hidden sheet, say, lies past the view's bottom, out of sight. */
    private fun sight(root: View, node: SemanticsNode) =
        node.boundsInRoot.intersect(androidx.compose.ui.geometry.Rect(0f, 0f, root.width.toFloat(), root.height.toFloat()))

    private fun inSight(found: Pair<View, SemanticsNode>?) =
        found != null && sight(found.first, found.second).let { it.width > 0 && it.height > 0 }

    /**
     * A finger's tap on the Compose control [matches] picks (in the merged semantics of every window, as a user sees
     * them; the newest one in sight), as [tap] makes it on a view: once the control is shown and sized and scrolled into sight
     * in the scrolling containers that hold it, a touch at its centre dispatched to its window. Fails when the control
     * stays zero-size or out of sight, or the touch there reaches another view (something covers the control).
     */
    fun tap(matches: (SemanticsNode) -> Boolean) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        fun find(): Pair<View, SemanticsNode>? {
            val found = mutableListOf<Pair<View, SemanticsNode>>()
            fun walk(node: SemanticsNode, root: ViewRootForTest) {
                if (matches(node)) found += root.view to node
                node.children.forEach { walk(it, root) }
            }
            fun walk(view: View) {
                if (view is ViewRootForTest && view.isShown) view.measureAndLayoutForTest().also { walk(view.semanticsOwner.rootSemanticsNode, view) }
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
            @Suppress("UNCHECKED_CAST")
            (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).toList().forEach(::walk)
            // The one a user sees, where a screen also lays out copies out of sight (to measure them); else one laid
            // out above the view's bottom, that a finger can scroll to (not one a hidden sheet keeps below it).
            return found.lastOrNull(::inSight) ?: found.lastOrNull {
                it.second.size.width > 0 && it.second.size.height > 0 && it.second.positionInRoot.y < it.first.height
            } ?: found.lastOrNull()
        }
        // A finger scrolls the control into sight, in each scrolling container that holds it from the nearest out.
        fun scrollIntoSight(node: SemanticsNode) {
            var scrolling = node.parent
            while (scrolling != null) {
                val inside = scrolling.boundsInRoot
                val at = androidx.compose.ui.geometry.Rect(node.positionInRoot, node.size.toSize())
                fun by(start: Float, stop: Float, from: Float, to: Float) =
                    if (stop > to) minOf(stop - to, start - from) else if (start < from) start - from else 0f
                val dx = by(at.left, at.right, inside.left, inside.right)
                val dy = by(at.top, at.bottom, inside.top, inside.bottom)
                val scrollBy = scrolling.config.getOrNull(SemanticsActions.ScrollBy)?.action
                if (scrollBy != null && (dx != 0f || dy != 0f)) {
                    scrollBy(dx, dy)
                    return
                }
                scrolling = scrolling.parent
            }
        }
        // A user waits a moment for a control that its screen is still loading or laying out, and scrolls to it.
        val end = System.currentTimeMillis() + 10_000
        while (!inSight(find()) && System.currentTimeMillis() < end) {
            find()?.second?.takeIf { it.size.width > 0 && it.size.height > 0 }?.let(::scrollIntoSight)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val (view, node) = find() ?: error("no Compose control to tap is shown")
        // Its part in sight (its bounds clipped by the containers that hold it) is where the finger touches.
        check(inSight(view to node)) { "${node.config} is not shown (${node.positionInRoot}, ${node.size})" }
        val at = IntArray(2).also(view::getLocationInWindow)
        val x = at[0] + sight(view, node).center.x
        val y = at[1] + sight(view, node).center.y
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
            if (action != MotionEvent.ACTION_DOWN) continue
            val reached = touched(view.rootView)
            check(reached === view) { "a touch at ${node.config} ($x, $y) reaches $reached, not its Compose view" }
        }
        shadowOf(Looper.getMainLooper()).idle()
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
