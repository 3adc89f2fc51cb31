package com.talvelio.auth

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** What a user does on the sign-in screens: tap, type a code, receive the code SMS. */
internal object AuthScreens {
    /**
     * Runs the main looper a frame's time on, so Compose content draws and recomposes. State written outside
     * composition is announced first, as Compose's GlobalSnapshotManager does each frame (its loop is started once
     * a process, and Robolectric reuses the process from test to test).
     */
    fun idle() {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
    }

    /** The activity [from] starts next, the clock going on meanwhile; null when none starts in time. */
    fun next(from: android.app.Activity, timeoutMillis: Long = 20_000): Intent? = runCatching {
        waitFor(timeoutMillis) { shadowOf(from).nextStartedActivity }
    }.getOrNull()

    /** A tap, a moment after the last one (the app drops taps within 200 ms of each other). */
    fun click(view: View) {
        com.talvelio.start.Screens.tap(view)
        idle()
    }

    /** The fragment a navigation host in [activity] shows. */
    fun shown(activity: FragmentActivity, hostId: Int): Fragment? {
        idle()
        val host = activity.supportFragmentManager.findFragmentById(hostId) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    fun <T> waitFor(timeoutMillis: Long = 20_000, probe: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            idle()
            probe()?.let { return it }
            Thread.sleep(50)
        }
        error("not reached within $timeoutMillis ms")
    }

    /** The SMS Retriever hands the app a received SMS, as Play services broadcasts it. */
    fun smsArrives(activity: FragmentActivity, message: String) {
        // Play services, the sender, holds the permission the app's receiver asks of it.
        shadowOf(activity.application).grantPermissions(SmsRetriever.SEND_PERMISSION)
        activity.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(Bundle().apply {
            putParcelable(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            putString(SmsRetriever.EXTRA_SMS_MESSAGE, message)
        }))
        idle()
    }

    /** Types [code] into the code screen's cells, one digit a cell, each once the one before it shows. */
    fun typeCode(screen: Fragment, code: String) {
        code.forEachIndexed { index, digit ->
            val cell = cells(screen)[index]
            cell.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(digit.toString()))
            repeat(3) { idle() }
        }
    }

    private fun cells(screen: Fragment) =
        composeRoot(screen.requireView()).semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .filter { SemanticsActions.SetText in it.config }
            .sortedBy { it.boundsInRoot.left }
            .also { check(it.size == 4) { "${it.size} code cells" } }

    private fun composeRoot(view: View): ViewRootForTest {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) {
            runCatching { return composeRoot(view.getChildAt(i)) }
        }
        error("no Compose content in $view")
    }
}
