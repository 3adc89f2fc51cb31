/*
 * Base activity that every screen of the app extends: it applies the chosen theme and locale, sets
 * up the action bar, shows alerts sent over a local broadcast, and scales views by factors taken
 * from ZApplication. A `BroadCastAlert` call builds an intent; the `alertReceiver` of the most
 * recently resumed activity turns it into a MaterialDialog. The receivers are registered while the
 * activity is started and removed in onStop. Long work runs as a Thread started by
 * SetAndStartBackgroundTask, and its progress comes back as messages to
 * BackgroundTaskProgressHandler, which drives the dialog opened by
 * ShowBackgroundTaskProgressDialog. Database results come back as Messages and are unpacked by
 * ProcessGetWord and ProcessGetCollection.
 */
package com.talvelio.common.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.PersistableBundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnticipateOvershootInterpolator
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.database.PartData.PartCommon
import com.database.StatisticsData
import com.database.WPId
import com.exception.ELog
import com.exception.EelException
import com.google.android.material.textfield.TextInputLayout
import com.manage.DatabaseManager
import com.manage.DatabaseManager.Companion.WPLeitnerPack
import com.manage.NotificationManager
import com.manage.SettingsManager
import com.manage.UserAccountManager
import com.talvelio.R
import com.talvelio.common.RatingDialog
import com.talvelio.common.widget.CircleProgressBar
import com.talvelio.common.widget.WordProgressBar

import java.lang.ref.WeakReference
import java.util.Random

import org.joda.time.LocalDate

/**
 * Subclasses choose in the constructor whether the action bar is shown, and which ActivityType
 * they are; the type decides which lifecycle checks and receivers apply.
 */
@Suppress("FoldInitializerAndIfToElvis")
open class ZActivity(val showToolbar: ToolbarStat = ToolbarStat.SHOW_TOOLBAR,
                     val activityType: ActivityType = ActivityType.GENERAL): AppCompatActivity() {
    /**
     * Set to true in onResume and back to false in onPause, so it is true only while this activity
     * is in the foreground.
     */
    var activityIsVisible = false

    // view scaling flags
    val S_WIDTH = 1L
    /**
     * Bit flags for ScaleParams, combined with `or`: S_WIDTH (1) and S_HEIGHT (2) scale by the x
     * and y factors, S_WIDTH_M (4) and S_HEIGHT_M (8) by the mean factor, and the higher bits
     * select text, padding, margin and progress thickness. For example S_PADDING or S_MARGIN or
     * S_TEXT_SIZE is 32 + 64 + 16 = 112.
     */
    val S_HEIGHT = 2L
    val S_WIDTH_M = 4L
    val S_HEIGHT_M = 8L
    /**
     * S_SIZE is 4 or 8 = 12, so both dimensions are scaled by the mean factor.
     */
    val S_SIZE = S_WIDTH_M or S_HEIGHT_M
    val S_TEXT_SIZE = 16L
    val S_PADDING = 32L
    val S_MARGIN = 64L
    val S_PRG_THCK = 128L

    // scaling factor selectors
    val SF_AUTO = 1L
    /**
     * Factor selectors reuse the flag values: SF_X is 2, SF_Y is 4 and SF_M is 8. They are
     * compared with == in GetTextScale and ScaleParams, so only the exact value counts, and
     * SF_AUTO (1) keeps each axis on its own factor.
     */
    val SF_X = S_HEIGHT
    val SF_Y = S_WIDTH_M
    val SF_M = S_HEIGHT_M

    companion object {
        val RESULT_CANCELED = Activity.RESULT_CANCELED
        /**
         * With Activity.RESULT_OK at -1 and RESULT_CANCELED at 0, RESULT_PENDING starts at 1, so
         * it differs from both standard codes.
         */
        var RESULT_OK = Activity.RESULT_OK
            private set
        var RESULT_PENDING = RESULT_CANCELED + 1
            private set
        /**
         * Holds the alertReveiverId of the activity that resumed last; an alertReceiver whose id
         * does not match ignores the broadcast, so only one activity shows each alert.
         */
        var latestAlertReveiverId: Int = 0

        /**
         * Cache shared by all activities and filled on the first GetFont call.
         */
        private var font: Typeface? = null

        /**
         * resolves a theme attribute to a color, following color resources referenced by name
         */
        fun GetThemeColor(context: Context, i: Int): Int {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(i, typedValue, true)
            // A string value means the attribute points to a color resource file. The name is
            // taken after the last '/' and before the first '.', so "res/color/primary_text.xml"
            // gives "primary_text", and that color is looked up in this package. Any other value
            // is returned as the raw data, a color integer for a direct color.
            if (typedValue.type == TypedValue.TYPE_STRING) {
                val idName = typedValue.string.toString().split('/').last().split(".").first()

                return ContextCompat.getColor(context, context.resources.getIdentifier(idName, "color", context.packageName))
            }

            return typedValue.data
        }

        /**
         * LAUNCHER skips receivers and user activity logging; LAUNCHER, ONBOARDING and INBOX skip
         * the update checks in onResume; HELP skips theming and passes alerts on instead of
         * showing them.
         */
        enum class ActivityType {
            GENERAL,
            LAUNCHER,
            ONBOARDING,
            INBOX,
            HELP
        }

        /**
         * Set by the first CompareNtpTime call, after which every later call returns at once.
         */
        private var timeCompared = false
        /**
         * Raised by one in each onResume of any ZActivity.
         */
        private var visibleActivities: Int = 0

        /**
         * The callback is held only through a WeakReference, so once nothing else references it,
         * messages are dropped. Handler() binds to the Looper of the thread that builds it, so
         * this should be created on the main thread.
         */
        class WeakReferenceHandler(onMessage: (Message) -> Unit) : Handler() {
            val onMsg = WeakReference(onMessage)

            override fun handleMessage(msg: Message) {
                onMsg.get()?.invoke(msg)
            }
        }

        /**
         * Returns null when the message is null, has another `what`, carries no object, or the
         * cast fails; each failure is logged with the caller's class name.
         */
        public fun ProcessGetWord(caller: Any, msg: Message?): Pair<WPId, WPLeitnerPack?>? {
            var word = null as Pair<WPId, WPLeitnerPack?>?

            if (msg != null) {
                if (msg.what != DatabaseManager.MessageType.WP_LEITNER_PACK.ordinal) {
                    ELog.Log("${caller.javaClass.simpleName} ProcessGetWord database manager return another message type: ${msg.what}")
                } else {
                    var error = false

                    if (null != msg.obj) {
                        try {
                            // Because of type erasure, the cast checks only that obj is an
                            // android.util.Pair; the element types are not verified here.
                            val objPair = msg.obj as android.util.Pair<WPId, WPLeitnerPack?>
                            word = objPair.first to objPair.second

                        } catch (e: Exception) {
                            ELog.Log("***** ${caller.javaClass.simpleName} ProcessGetCollection error ******")
                            ELog.Log(EelException.GetErrorInfo(e))

                            error = true
                        }
                    }

                    if ((null == msg.obj) || error) {
                        ELog.Log("***** ${caller.javaClass.simpleName} ProcessGetWord database return null or has error ******")
                    }
                }
            }

            return word
        }

        // turns database manager messages into alerts for the visible activity
        val BackgroundHandler: (Message?) -> Unit = { msg: Message? ->
            val title = ZApplication.appLocaleContext.resources.getString(R.string.error)

            if (msg != null) {
                // Only four message types produce an alert; any other `what` is ignored. Each
                // alert uses the localized "error" title.
                if (msg.what == DatabaseManager.MessageType.WP_DB_UPGRADE.ordinal) {
                    BroadCastAlert(title, ZApplication.appLocaleContext.resources.getString(R.string.wordDbUpgrade))
                } else if (msg.what == DatabaseManager.MessageType.PROVIDER_RESPONSE_ERROR.ordinal) {
                    BroadCastAlert(title, ZApplication.appLocaleContext.resources.getString(R.string.providerBadResponse))
                } else if (msg.what == DatabaseManager.MessageType.PROVIDER_VERSION_MISSMATCH.ordinal) {
                    // The version string may be missing, in which case "NA" is placed in the text.
                    val version = msg.obj as String?

                    BroadCastAlert(title, ZApplication.appLocaleContext.resources.getString(R.string.providerVersionMissmatch, version ?: "NA"))
                } else if (msg.what == DatabaseManager.MessageType.PROVIDER_VERSION_MISSMATCH_FORCE_CLOSE.ordinal) {
                    // The same as the case above, but forceClose makes the alert's dismissal call
                    // finishAffinity, ending the app's activities.
                    val version = msg.obj as String?

                    BroadCastAlert(title, ZApplication.appLocaleContext.resources.getString(R.string.providerVersionMissmatchForceCLose, version ?: "NA"),
                            forceClose = true)
                }
            }
        }

        /**
         * Shared handler instance; since BackgroundHandler is a companion val, the weakly held
         * lambda stays reachable while the class is loaded.
         */
        val WeakBackgroundHandler = WeakReferenceHandler(BackgroundHandler)

        /**
         * The ordinals of these values travel in Message.what between a background thread and
         * BackgroundTaskProgressHandler.
         */
        enum class BackgroundTaskMessageType {
            DONE,
            PROGRESS,
            ERROR,
            INTERRUPTED
        }

        //alert broadcaster
        var ALERT_TITLE = "title"
        /**
         * Intent extra keys read back by alertReceiver.
         */
        var ALERT_TEXT = "text"
        var ALERT_URL = "url"
        var ALERT_ON_SEEN = "on_seen"
        var ALERT_FORCE_CLOSE = "force_close"
        var ALERT_CACELLABLE = "cancellable"
        var ALERT_PREDEFINED = "pre_defined"

        /**
         * Ordinals are sent as the ALERT_PREDEFINED extra and turned back by alertReceiver through
         * values(), so reordering the entries changes the meaning of alerts already in flight.
         */
        enum class PredefinedAlert {
            NONE,
            APP_UPDATE,
            USER_RATING
        }

        /**
         * call this static for constructing and showing alert in activities
         */
        fun BroadCastAlert(dlgTitle: String? = null, dlgText: String? = null, dlgUrl: String? = null,
                           dlgOnSeen: String? = null, forceClose: Boolean = false,
                           predefinedAlert: PredefinedAlert = PredefinedAlert.NONE, customData: List<Pair<String, String>>? = null) {
            // The intent goes through LocalBroadcastManager, so only receivers in this process see
            // it, and only the activity with the latest receiver id reacts.
            val bIntent = Intent(ZApplication.ACTION_ALERT)

            // A predefined alert carries only its ordinal and the customData pairs; title, text,
            // url, onSeen and forceClose are ignored in that case. ALERT_CACELLABLE is never put
            // by this method, so alerts sent from here are read as not cancellable.
            if (predefinedAlert != PredefinedAlert.NONE) {
                bIntent.putExtra(ALERT_PREDEFINED, predefinedAlert.ordinal)

                customData?.let {
                    it.forEach {
                        bIntent.putExtra(it.first, it.second)
                    }
                }
            } else {
                bIntent.putExtra(ALERT_TITLE, dlgTitle)
                bIntent.putExtra(ALERT_TEXT, dlgText)
                bIntent.putExtra(ALERT_URL, dlgUrl)
                bIntent.putExtra(ALERT_ON_SEEN, dlgOnSeen)
                bIntent.putExtra(ALERT_FORCE_CLOSE, forceClose)
            }

            LocalBroadcastManager.getInstance(ZApplication.appContext).sendBroadcast(bIntent)
        }

        /**
         * Only the flag is set here: the first call sets it and later calls return immediately.
         */
        fun CompareNtpTime() {
            if (timeCompared)
                return

            timeCompared = true
        }

        fun GetNetworkStat(context: Context): Boolean {
            return try {
                val conMngr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Any failure, such as a missing service, counts as offline, so the method returns
                // false rather than throwing.
                val info = conMngr.activeNetworkInfo
                (null != info) && info.isConnected
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Read by Initialize: HIDE_TOOLBAR hides the action bar, SHOW_TOOLBAR_TAB_ONLY hides its home
     * icon and title, SHOW_TOOLBAR shows the app title.
     */
    enum class ToolbarStat {
        HIDE_TOOLBAR,
        SHOW_TOOLBAR_TAB_ONLY,
        SHOW_TOOLBAR
    }

    /**
     * Called for every ACTION_SYNC broadcast; its body is empty, so a subclass-visible change has
     * to be made here.
     */
    private fun OnOutOfSync() {

    }

    /**
     * Registered with the alert receiver; the broadcast intent is not read.
     */
    private val outOfSyncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            OnOutOfSync()
        }
    }

    /**
     * Random per instance; onResume publishes it to latestAlertReveiverId.
     */
    val alertReveiverId = Random().nextInt()
    private val alertReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Drops alerts unless this is the activity resumed last, so stopped or paused
            // activities lower in the stack stay silent.
            if (alertReveiverId != latestAlertReveiverId) {
                return
            }

            // A HELP activity does not show alerts. It sends the same intent again 2000 ms later,
            // when the receiver of whichever activity resumed last picks it up; while the HELP
            // activity stays the latest, the intent keeps coming back every 2 seconds.
            if (activityType == ActivityType.HELP) {
                Handler().postDelayed({
                    LocalBroadcastManager.getInstance(ZApplication.appContext).sendBroadcast(intent)
                }, 2000)

                return
            }

            // A missing extra reads as NONE's ordinal, so plain alerts take the NONE branch.
            val predefined = PredefinedAlert.values()[intent.getIntExtra(ALERT_PREDEFINED, PredefinedAlert.NONE.ordinal)]

            when (predefined) {
                // Forced update only when the "minimumViolation" extra is exactly the string "1";
                // the URL comes from the "updateUrl" extra put in customData.
                PredefinedAlert.APP_UPDATE -> ShowAppUpdateDialog(intent.getStringExtra("minimumViolation") == "1", intent.getStringExtra("updateUrl"))
                PredefinedAlert.USER_RATING -> RatingDialog.ShowAskForRatingDialog(this@ZActivity)
                PredefinedAlert.NONE -> {
                    val dialog = MaterialDialog(this@ZActivity)

                    val title = intent.getStringExtra(ALERT_TITLE)
                    val text = intent.getStringExtra(ALERT_TEXT)
                    val url = intent.getStringExtra(ALERT_URL)
                    val onSeen = intent.getStringExtra(ALERT_ON_SEEN)
                    val forceClose = intent.getBooleanExtra(ALERT_FORCE_CLOSE, false)
                    val cancellable = intent.getBooleanExtra(ALERT_CACELLABLE, false)

                    // Empty or missing title and text are left off the dialog rather than shown
                    // blank.
                    if (title?.isNotEmpty() == true) {
                        dialog.title(text = title)
                    }

                    if (text?.isNotEmpty() == true) {
                        dialog.message(text = text)
                    }

                    // Defaults to false, so the dialog cannot be dismissed by back or outside
                    // touch unless the sender set the cancellable extra.
                    dialog.cancelable(cancellable)

                    // Without a URL the dialog has one button, labeled exit when forceClose is
                    // set; with a URL it asks yes/no, and yes opens the link.
                    if (url.isNullOrBlank()) {
                        dialog.positiveButton(if (forceClose) R.string.exit else R.string.ok)
                    } else {
                        dialog.positiveButton(R.string.yes) {
                            try {
                                val builder = CustomTabsIntent.Builder()
                                val customTabsIntent = builder.build()
                                // NO_HISTORY keeps the tab out of the back stack once the user
                                // leaves it; any launch failure is only logged.
                                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                customTabsIntent.launchUrl(this@ZActivity, Uri.parse(url))
                            } catch (e: Exception) {
                                ELog.Log("** vc url erro***\n$e")
                            }
                        }.negativeButton(R.string.no)
                    }

                    // The dismiss callback is attached only when it has work to do: recording a
                    // seen flag or closing the app.
                    if (onSeen?.isNotBlank() == true || forceClose) {
                        dialog.onDismiss(alertDismissCallback(onSeen, forceClose))
                    }

                    // Applied after the content is set, so the scaled sizes act on the final
                    // title, message and buttons.
                    ConfigMaterialDialogComponents(dialog)

                    dialog.show()
                }
            }
        }
    }

    /**
     * Task state shared by ShowBackgroundTaskProgressDialog, SetAndStartBackgroundTask and
     * BackgroundTaskProgressHandler; one task at a time per activity.
     */
    private var backgroundTaskProgressDialog: MaterialDialog? = null
    private var backgroundTask: Thread? = null
    private var backgroundTaskProgressBar: ProgressBar? = null
    /**
     * Set by an ERROR message and read and cleared on DONE, so a task must send ERROR before DONE
     * for the error dialog to show.
     */
    private var backgroundTaskErrorOccured = false

    /**
     * A fresh Message per call; arg1 and arg2 default to 1, which a PROGRESS message reads as a
     * complete bar.
     */
    public fun SendBackgroundTaskProgressMessage(handler: Handler, what: BackgroundTaskMessageType, arg1: Int = 1, arg2: Int = 1) {
        val message = Message()
        message.what = what.ordinal
        message.arg1 = arg1
        message.arg2 = arg2
        handler.sendMessage(message)
    }

    /**
     * Must receive the task's messages on the main thread, for instance wrapped in a
     * WeakReferenceHandler created there, since it touches views and dialogs.
     */
    val BackgroundTaskProgressHandler: (Message?) -> Unit = { msg: Message? ->
        msg?.also {
            if (it.what == BackgroundTaskMessageType.DONE.ordinal) {
                backgroundTaskProgressDialog?.dismiss()
                backgroundTaskProgressDialog = null

                // The error flag is reset here so a later task starts clean.
                if (backgroundTaskErrorOccured) {
                    backgroundTaskErrorOccured = false

                    val dialog = MaterialDialog(this@ZActivity)
                            .message(R.string.updateError)
                            .positiveButton(R.string.ok)

                    ConfigMaterialDialogComponents(dialog)

                    dialog.show()
                } else {
                    val dialog = MaterialDialog(this@ZActivity)
                            .message(R.string.done)
                            .positiveButton(R.string.ok)

                    ConfigMaterialDialogComponents(dialog)

                    dialog.show()
                }
            } else if (it.what == BackgroundTaskMessageType.ERROR.ordinal) {
                // Nothing is shown yet; the error is reported when DONE arrives.
                backgroundTaskErrorOccured = true
            } else if (it.what == BackgroundTaskMessageType.PROGRESS.ordinal) {
                // max is set before progress because ProgressBar clamps progress to the current
                // max; arg1 = 3, arg2 = 10 shows 3 of 10.
                backgroundTaskProgressBar?.max = it.arg2
                backgroundTaskProgressBar?.progress = it.arg1
            } else if (it.what == BackgroundTaskMessageType.INTERRUPTED.ordinal) {
                // Only this message and DONE close the progress dialog, since its cancel button
                // does not dismiss it.
                backgroundTaskProgressDialog?.dismiss()
                backgroundTaskProgressDialog = null

                val dialog = MaterialDialog(this@ZActivity)
                        .message(R.string.canceled)
                        .positiveButton(R.string.ok)

                ConfigMaterialDialogComponents(dialog)

                dialog.show()
            } else {
                ELog.Log("ERROR 12356489215838")
            }
        }
    }

    /**
     * Call before SetAndStartBackgroundTask so the bar exists when the first PROGRESS message
     * arrives. A new determinate bar replaces any earlier one, and an open progress dialog is
     * dismissed first.
     */
    public fun ShowBackgroundTaskProgressDialog() {
        backgroundTaskProgressBar = ProgressBar(this)
        backgroundTaskProgressBar!!.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        backgroundTaskProgressBar!!.isIndeterminate = false

        backgroundTaskProgressDialog?.dismiss()
        backgroundTaskProgressDialog = MaterialDialog(this)
                .title(R.string.please_wait)
                .message(text = "")
                .cancelable(false)

        backgroundTaskProgressDialog!!.customView(view = backgroundTaskProgressBar)
        // Cancel only interrupts the thread; noAutoDismiss keeps the dialog open until the thread
        // answers with INTERRUPTED or DONE.
        backgroundTaskProgressDialog = backgroundTaskProgressDialog!!.negativeButton(R.string.cancel) {
                            backgroundTask?.interrupt()
                        }.noAutoDismiss()

        ConfigMaterialDialogComponents(backgroundTaskProgressDialog!!)

        backgroundTaskProgressDialog!!.show()
    }

    /**
     * Stored so the cancel button can interrupt it; Thread.start throws if the same thread is
     * passed twice.
     */
    public fun SetAndStartBackgroundTask(thread: Thread) {
        backgroundTask = thread
        backgroundTask?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so every inflated view uses it; HELP activities
        // keep their manifest theme.
        if (activityType != ActivityType.HELP) {
            SetTheme()
        }

        // The locale is applied before super.onCreate so resources loaded during creation use it.
        ZApplication.SetLocaleLegacy(this)

        super.onCreate(savedInstanceState)

        ELog.Log("${this.javaClass.simpleName} oncreate")

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        Initialize(showToolbar)

        // User activity is logged only with stored login data and never from the launcher.
        if (activityType != ActivityType.LAUNCHER) {
            if (UserAccountManager.LoginDataAvailable()) {
                NotificationManager.LogUserActivity()
            }
        }
    }

    override fun onResume() {
        // Recreates the activity when the theme preference changed while it was in the background.
        if (activityType != ActivityType.HELP) {
            CheckTheme()
        }

        ZApplication.SetLocaleLegacy(this)

        super.onResume()

        ELog.Log("${this.javaClass.simpleName} onresum")

        activityIsVisible = true

        // Counting and id publication happen on every resume, so the foreground activity is always
        // the one whose receiver shows alerts.
        visibleActivities++

        latestAlertReveiverId = alertReveiverId

        // Server checks run only for logged-in users on regular screens.
        if (activityType != ActivityType.LAUNCHER &&
                activityType != ActivityType.ONBOARDING &&
                activityType != ActivityType.INBOX &&
                UserAccountManager.LoginDataAvailable()) {
            // The flag is cleared before the check so only the first resume after returning from
            // the background asks for the sync state.
            if (ZApplication.wentToBackgroundMayNeedUpdate) {
                ZApplication.wentToBackgroundMayNeedUpdate = false

                DatabaseManager.CheckSyncStat(WeakReferenceHandler(BackgroundHandler))
            }

            // Delayed by 5000 ms so the update check and rating prompt come after the screen has
            // settled; both run even if the activity has paused by then.
            Handler().postDelayed({
                DatabaseManager.CheckForUpdate(WeakReferenceHandler(BackgroundHandler))
                RatingDialog.AskForRatingIfPossible()
            }, 5000)

            UserAccountManager.CheckNewVersionAvailability()
        }

        // Paired with StartActivityTransitionTimer in onPause: moving between app activities stops
        // the timer when the next one resumes.
        ZApplication.StopActivityTransitionTimer()
    }

    override fun onPause() {
        super.onPause()

        ELog.Log("${this.javaClass.simpleName} onpause")

        activityIsVisible = false

        // Started on every pause; if no ZActivity resumes afterwards the timer keeps running.
        ZApplication.StartActivityTransitionTimer()
    }

    override fun onStop() {
        super.onStop()

        ELog.Log("${this.javaClass.simpleName} onstop")

        // Receivers leave on stop so a stopped activity gets no alerts. Unregister errors are
        // swallowed so a receiver that was never registered does no harm.
        if (activityType != ActivityType.LAUNCHER) {
            LocalBroadcastManager.getInstance(this).apply {
                try {
                    unregisterReceiver(alertReceiver)
                } catch (e: Exception) {

                }

                try {
                    unregisterReceiver(outOfSyncReceiver)
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Re-registers what onStop removed, since onCreate does not run again for a restarted
     * activity.
     */
    override fun onRestart() {
        super.onRestart()

        if (activityType != ActivityType.LAUNCHER) {
            LocalBroadcastManager.getInstance(this).apply {
                registerReceiver(alertReceiver, IntentFilter(ZApplication.ACTION_ALERT))
                registerReceiver(outOfSyncReceiver, IntentFilter(ZApplication.ACTION_SYNC))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        ELog.Log("${this.javaClass.simpleName} onDestroy")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        ELog.Log("${this.javaClass.simpleName} onSaveInstanceState1")
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)

        ELog.Log("${this.javaClass.simpleName} onSaveInstanceState2")
    }

    /**
     * Runs after super.onCreate, when the decor's action bar exists; supportActionBar is null for
     * themes without one, and then only the receivers are set up.
     */
    private fun Initialize(tspc: ToolbarStat) {
        supportActionBar?.also {
            // Elevation is set only on API 21 and newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.elevation = 0f
            }

            when (tspc) {
                ToolbarStat.HIDE_TOOLBAR -> {
                    it.hide()
                }

                ToolbarStat.SHOW_TOOLBAR -> {
                    it.setTitle(R.string.app_title)

                    // Zeroes the vertical margins of the home icon; if the view is missing or not
                    // in a FrameLayout the exception is ignored and the layout stays unchanged.
                    try {
                        val back = findViewById<ImageView>(android.R.id.home)
                        val params = back.layoutParams as FrameLayout.LayoutParams
                        params.topMargin = 0
                        params.bottomMargin = params.topMargin
                        back.layoutParams = params
                    } catch (e: Exception) {

                    }
                }

                // Keeps the action bar but hides its icon and title so only tabs remain.
                ToolbarStat.SHOW_TOOLBAR_TAB_ONLY -> {
                    it.setDisplayShowHomeEnabled(false)
                    it.setDisplayShowTitleEnabled(false)
                }
            }
        }

        // Receivers are registered here, in onCreate, again in onRestart, and are removed in onStop.
        if (activityType != ActivityType.LAUNCHER) {
            LocalBroadcastManager.getInstance(this).apply {
                registerReceiver(alertReceiver, IntentFilter(ZApplication.ACTION_ALERT))
                registerReceiver(outOfSyncReceiver, IntentFilter(ZApplication.ACTION_SYNC))
            }
        }
    }

    /**
     * Wraps the base context with ZApplication's locale before anything reads resources.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ZApplication.SetLocale(newBase))
    }

    //############ THEME STUFF ############
    private var lastSelectedTheme = -1

    /**
     * Resolves the preference index to a style resource. An index past the end of
     * R.array.AppThemes falls back to defaultAppTheme; with 4 themes and a stored "6", the default
     * index is used. A non-numeric preference makes toInt throw.
     */
    public fun GetTheme(): Int {
        val themeIndex = SettingsManager.userPreferences
                .getString("pref_appTheme", resources.getString(R.string.defaultAppTheme)).toInt()

        var finalIndex = themeIndex
        val themes = resources.obtainTypedArray(R.array.AppThemes)

        if (themeIndex >= themes.length()) {
            finalIndex = resources.getString(R.string.defaultAppTheme).toInt()
        }

        // Returns 0 when even the fallback index is out of range, which SetTheme treats as "keep
        // the current theme".
        finalIndex = if (finalIndex < themes.length()) themes.getResourceId(finalIndex, 0) else 0
        themes.recycle()

        return finalIndex
    }

    /**
     * Reads the same preference as GetTheme so the raw index can be kept for CheckTheme.
     */
    private fun SetTheme() {
        val themeIndex = SettingsManager.userPreferences
                .getString("pref_appTheme", resources.getString(R.string.defaultAppTheme)).toInt()

        // The raw index is stored, not the resource id, because CheckTheme compares against the
        // raw preference.
        lastSelectedTheme = themeIndex

        val theme = GetTheme()

        // Only positive resource ids are applied; 0 leaves the manifest theme in place.
        if (theme > 0) {
            setTheme(theme)
        }
    }

    /**
     * Calls recreate when the stored index differs; recreate runs onCreate again, which calls
     * SetTheme and records the new index.
     */
    private fun CheckTheme() {
        val themeIndex = SettingsManager.userPreferences
                .getString("pref_appTheme", resources.getString(R.string.defaultAppTheme)).toInt()

        // Activities of type HELP never run SetTheme, so they also never reach this check.
        if (lastSelectedTheme != themeIndex) {
            recreate()
        }
    }

    /**
     * Call after setContentView with a layout that has R.id.toolbar as a Toolbar and all the
     * toolbar_* ids used below; a missing id fails in ScaleParams or findViewById.
     */
    protected fun InitializeToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        ScaleParams(toolbar, S_HEIGHT)

        ScaleParams(R.id.toolbar_title, S_TEXT_SIZE)
        ScaleParams(R.id.toolbar_left_text, S_PADDING or S_MARGIN or S_TEXT_SIZE)
        ScaleParams(R.id.toolbar_left_text2, S_PADDING or S_TEXT_SIZE)
        ScaleParams(R.id.toolbar_left_button, S_PADDING or S_WIDTH)
        ScaleParams(R.id.toolbar_left_button2, S_PADDING or S_WIDTH)
        ScaleParams(R.id.toolbar_right_text, S_PADDING or S_MARGIN or S_TEXT_SIZE)
        ScaleParams(R.id.toolbar_right_button, S_PADDING or S_WIDTH)
        ScaleParams(R.id.toolbar_right_button2, S_PADDING or S_WIDTH)

        toolbar.findViewById<TextView>(R.id.toolbar_title).includeFontPadding = false
        toolbar.findViewById<TextView>(R.id.toolbar_right_text).includeFontPadding = false
        toolbar.findViewById<TextView>(R.id.toolbar_left_text).includeFontPadding = false
        toolbar.findViewById<TextView>(R.id.toolbar_left_text2).includeFontPadding = false

        toolbar.setPadding(0, 0, 0, 0)
        toolbar.setContentInsetsAbsolute(0, 0)

        supportActionBar?.also {
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * Instance shortcut that resolves against this activity's theme.
     */
    public fun GetThemeColor(i: Int) = GetThemeColor(this, i)

    /**
     * Asks for the screen's content at full height: a sliding panel (R.id.sliding_layout) held at
     * its anchor or collapsed is expanded. A screen without such a panel already shows in full.
     */
    open fun RequestFullDisplay() {
        val panel = findViewById<View>(R.id.sliding_layout) as? com.sothree.slidinguppanel.SlidingUpPanelLayout ?: return
        if (panel.panelState == com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.ANCHORED ||
            panel.panelState == com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED)
            panel.panelState = com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED
    }

    /**
     * Returns the resource id of the theme's selectable-item background, or 0 if the attribute
     * does not point to a resource.
     */
    public fun GetSelectableItemBackground(): Int {
        val typedValue = TypedValue()
        val theme = this.theme
        theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        return typedValue.resourceId
    }

    /**
     * Declared as a member extension, so it can be called only with a ZActivity in scope; it
     * replaces any touch listener already set on the EditText.
     */
    public fun EditText.onRightDrawableClicked(onClicked: (view: EditText) -> Unit) {
        this.setOnTouchListener(rightDrawableTouchListener(this, onClicked))
    }

    /**
     * A touch on the right compound drawable of editText (released inside it) calls onClicked;
     * other touches go on to the view.
     */
    private fun rightDrawableTouchListener(editText: EditText, onClicked: (view: EditText) -> Unit) =
        View.OnTouchListener { _, event ->
            val drawable = editText.compoundDrawables[2]
            // Index 2 of compoundDrawables is the right drawable. With a width of 400,
            // paddingRight 16 and a 48-pixel drawable, a release at x ≥ 336 counts as a click.
            if (drawable != null && event.action == android.view.MotionEvent.ACTION_UP &&
                event.x >= editText.width - editText.paddingRight - drawable.bounds.width()) {
                onClicked(editText)
                true
            } else false
        }

    /**
     * After an alert closes: a non-blank onSeen is recorded as seen in the user preferences under
     * that name, and a forced close ends the app's activities.
     */
    private fun alertDismissCallback(onSeen: String?, forceClose: Boolean): (MaterialDialog) -> Unit = {
        if (onSeen?.isNotBlank() == true)
            SettingsManager.userPreferences.edit().putBoolean(onSeen, true).apply()
        if (forceClose)
            finishAffinity()
    }

    /**
     * A forced update dialog that closes leaves no way on, so the activity closes with it.
     */
    private fun dlgDismissCallback(isForced: Boolean): (MaterialDialog) -> Unit = {
        if (isForced)
            finishAffinity()
    }

    /**
     * Each text view is first reset to text_size_m and then scaled, so running this twice on one
     * dialog gives the same size. Only the message view is null-checked; the title and the three
     * buttons are used directly.
     */
    public fun ConfigMaterialDialogComponents(dialog: MaterialDialog) {
        val tvDlgTitle = dialog.findViewById<TextView>(R.id.md_text_title)
        tvDlgTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_m))
        ScaleParams(tvDlgTitle, S_TEXT_SIZE)

        val tvDlgMessage = dialog.findViewById<TextView>(R.id.md_text_message)
        if (tvDlgMessage != null) {
            tvDlgMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_m))
            ScaleParams(tvDlgMessage, S_TEXT_SIZE)
        }

        val tvDlgPositive = dialog.findViewById<TextView>(R.id.md_button_positive)
        tvDlgPositive.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_m))
        ScaleParams(tvDlgPositive, S_TEXT_SIZE)

        val tvDlgNegative = dialog.findViewById<TextView>(R.id.md_button_negative)
        tvDlgNegative.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_m))
        ScaleParams(tvDlgNegative, S_TEXT_SIZE)

        val tvDlgNeutral = dialog.findViewById<TextView>(R.id.md_button_neutral)
        tvDlgNeutral.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_m))
        ScaleParams(tvDlgNeutral, S_TEXT_SIZE)
    }

    /**
     * Walks from the root PartCommon through children by the indices in providercode, collecting
     * each visited (id, slug) pair. Failures show the error view, hide loading, and reveal either
     * retry or contact-us.
     */
    public fun ProcessGetCollection(msg: Message?,
                                    providercode: IntArray?,
                                    loading: View,
                                    error: TextView,
                                    retry: View,
                                    contactUs: View): Pair<PartCommon?, Array<Pair<Int, String>>> {
        var part = null as PartCommon?
        val collectionInfo = ArrayList<Pair<Int, String>>()

        if (msg != null) {
            if (msg.what != DatabaseManager.MessageType.COLLECTION.ordinal) {
                ELog.Log("${this.javaClass.simpleName} ProcessGetCollection database manager return another message type: ${msg.what}")
            } else {
                var hasError = false

                if (null != msg.obj) {
                    try {
                        // Trace: with providercode [2, 0], the root is added, then
                        // root.children[2], then that node's children[0]; collectionInfo holds 3
                        // pairs and part is the last node.
                        var current = msg.obj as PartCommon

                        collectionInfo.add(current.id to current.slug!!)

                        // A bad index, a null children list or slug, or a child of another type
                        // throws; the pairs collected so far stay in the result and part stays
                        // null.
                        providercode?.forEach {
                            current = current.children!![it] as PartCommon
                            collectionInfo.add(current.id to current.slug!!)
                        }

                        part = current
                    } catch (e: Exception) {
                        ELog.Log("***** ${this.javaClass.simpleName} ProcessGetCollection error ******")
                        ELog.Log(EelException.GetErrorInfo(e))

                        hasError = true
                    }
                }

                // A message with another `what` changes no views; only a COLLECTION message with
                // null obj or a failed walk does.
                if ((null == msg.obj) || hasError) {
                    if (hasError) {
                        error.text = resources.getString(R.string.unknownError)
                        contactUs.visibility = View.VISIBLE
                    } else {
                        ELog.Log("${this.javaClass.simpleName} ProcessGetCollection database manager return null part")

                        // A null result with arg1 set to SERVER_CONNECTION offers retry; any other
                        // reason offers contact-us.
                        if (msg.arg1 == DatabaseManager.Errors.SERVER_CONNECTION.ordinal) {
                            error.text = resources.getString(R.string.noServerConnection)
                            retry.visibility = View.VISIBLE
                        } else {
                            error.text = resources.getString(R.string.serverBadResponse)
                            contactUs.visibility = View.VISIBLE
                        }
                    }

                    loading.visibility = View.GONE
                    error.visibility = View.VISIBLE
                }
            }
        }

        return part to collectionInfo.toTypedArray()
    }

    public fun ProcessGetWord(msg: Message?)  = ProcessGetWord(this, msg)

    /**
     * Either label may be null, and then its part is skipped; statistics[0] is treated as the
     * latest entry.
     */
    public fun CalculateWordIndexAndStreak(statistics: List<StatisticsData>, lblWordCount: TextView?, lblStreak: TextView?) {
        val now = LocalDate()
        // Today's count is read from statistics[0] only when RobustDayDiff from its date to now is
        // 0 or 1, and negative sums become 0.0.
        val todaySeen = if ((statistics.isNotEmpty()) &&
                (DatabaseManager.RobustDayDiff(DatabaseManager.StatisticsLongToDate(statistics[0].date), now) in 0..1)) Math.max(0.0, statistics[0].getWordCount(StatisticsData.INDEX_WCY2W, StatisticsData.WPStatisticsIndex.SUM)) else 0.0

        lblWordCount?.also {
            val todaySeenText = String.format(ZApplication.GetLocale(), "%.2f", todaySeen)

            fun GetSumOfWords(): String {
                var seen = 0.0
                statistics.forEach {
                    seen += it.getWordCount(StatisticsData.INDEX_WCY2W, StatisticsData.WPStatisticsIndex.SUM)
                }

                // The format follows the total: 7.456 gives "7.46", 45.67 gives "45.7", 230.4
                // gives "230".
                return String.format(ZApplication.GetLocale(), if (seen < 10) "%.2f" else if (seen < 100) "%.1f" else "%.0f", seen)
            }

            val watchedWords = GetSumOfWords()
            val fullText = SpannableString("$watchedWords\n\u25B2$todaySeenText")
            // The span starts at watchedWords.length + 1 to skip the newline, so only "▲" and
            // today's count take the accent color.
            fullText.setSpan(ForegroundColorSpan(GetThemeColor(R.attr.colorAccent)), watchedWords.length + 1, fullText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.text = fullText
        }

        lblStreak?.also {
            // The first value is the streak length; a second value of 1 marks it as valid.
            val steakData = DatabaseManager.GetSteakValue(statistics)
            val streak = steakData.first
            val isStreakValid = steakData.second == 1

            val streakStr = String.format(ZApplication.GetLocale(), "%d", streak)
            it.text = streakStr
            // A positive valid streak pulses by fading from 0 to 1 and back every 500 ms without
            // end; otherwise any running pulse is stopped.
            if ((streak > 0) && isStreakValid) {
                val anim = AlphaAnimation(0f, 1f)
                anim.duration = 500
                anim.interpolator = AnticipateOvershootInterpolator()
                anim.repeatMode = Animation.REVERSE
                anim.repeatCount = Animation.INFINITE
                it.startAnimation(anim)
            } else {
                it.clearAnimation()
            }
        }
    }

    /**
     * Instance shortcut using this activity as the context.
     */
    public fun GetNetworkStat() = GetNetworkStat(this)

    //##########FONTS##########//
    public fun GetFont(): Typeface {
        // The font is loaded on first use whatever the language, then reused by every activity.
        if (null == font) {
            font = ResourcesCompat.getFont(this, R.font.iransans)
        }

        // The loaded font is returned only when ZApplication.isFarsi is true; other locales get
        // the system sans-serif.
        return if (ZApplication.isFarsi)
            font!!
        else
            Typeface.SANS_SERIF
    }

    //region ###### PROGRESS ######

    // overlay with a centered progress bar and a hidden status text
    public fun GetProgressLayout(): RelativeLayout {
        // The caller must add the returned layout to a parent; it fills that parent.
        val progressLayout = RelativeLayout(this)
        progressLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val progBcg = View(this)
        progBcg.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        progBcg.setBackgroundColor(ContextCompat.getColor(this, R.color.EELWhite))
        // A semi-transparent white layer over the content under the progress bar.
        progBcg.alpha = 0.7f
        progBcg.id = R.id.prog_progOverlay
        progressLayout.addView(progBcg)

        val progProgressBar = ProgressBar(this)
        progProgressBar.id = R.id.prog_prog
        val progProgressBarParms = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        progProgressBarParms.addRule(RelativeLayout.CENTER_IN_PARENT)
        progressLayout.addView(progProgressBar, progProgressBarParms)

        val statTextView = TextView(this)
        statTextView.id = R.id.prog_progStat
        statTextView.setPadding(30, 0, 30, 0)
        statTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_m))
        statTextView.gravity = Gravity.CENTER

        // The status text starts hidden and shares the center with the bar; callers find it by
        // R.id.prog_progStat to show text in place of progress.
        statTextView.visibility = View.GONE
        val statTextViewParms = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        statTextViewParms.addRule(RelativeLayout.CENTER_IN_PARENT)
        progressLayout.addView(statTextView, statTextViewParms)

        // Padding 30 pixels on each side before scaling, so with an x factor of 1.5 it becomes 45.
        ScaleParams(statTextView, S_TEXT_SIZE or S_PADDING)

        return progressLayout
    }

    //endregion

    private val psx: Float get() = ZApplication.psx
    /**
     * Getters read ZApplication on every access, so a change there reaches the next ScaleParams
     * call without reloading.
     */
    private val psy: Float get() = ZApplication.psy
    private val psm: Float get() = ZApplication.psm

    @JvmOverloads
    public fun GetTextScale(f: Long = SF_AUTO): Float {
        // The chosen factor is scaled by 0.8: with psm at 1.25, SF_AUTO gives 1.0. SF_X and SF_Y
        // use psx and psy; any other value, SF_M included, uses psm.
        var factor = psm
        if (f == SF_X) {
            factor = psx
        }
        if (f == SF_Y) {
            factor = psy
        }
        return 0.8f * factor
    }

    /**
     * The id must name a view in the current layout, since the lookup result is passed on as a
     * non-null View.
     */
    public fun ScaleParams(id: Int, flag: Long){
        ScaleParams(findViewById<View>(id), flag)
    }

    @JvmOverloads
    public fun ScaleParams(v: View, flag: Long, forceFactor: Long = SF_AUTO){
        // Copies of the factors so forceFactor can make all three equal: SF_X sets each to psx,
        // SF_Y to psy, SF_M to psm.
        var px = psx
        var py = psy
        var pm = psm
        if (forceFactor == SF_X) {py = px; pm = py}
        if (forceFactor == SF_Y) {px = py; pm = px}
        if (forceFactor == SF_M) {px = pm; py = px}

        // Only explicit sizes above 0 are scaled; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are left
        // alone. A height of 56 with py 1.5 becomes 84. When both S_HEIGHT and S_HEIGHT_M are set,
        // both multiply in turn.
        if (flag and S_HEIGHT > 0 && v.layoutParams.height > 0) v.layoutParams.height = (v.layoutParams.height * py).toInt()
        if (flag and S_WIDTH > 0 && v.layoutParams.width > 0) v.layoutParams.width = (v.layoutParams.width * px).toInt()
        if (flag and S_HEIGHT_M > 0 && v.layoutParams.height > 0) v.layoutParams.height = (v.layoutParams.height * pm).toInt()
        if (flag and S_WIDTH_M > 0 && v.layoutParams.width > 0) v.layoutParams.width = (v.layoutParams.width * pm).toInt()

        // Vertical padding follows the y factor and horizontal padding the x factor.
        if (flag and S_PADDING > 0) {
            val b = (v.paddingBottom * py).toInt()
            val t = (v.paddingTop * py).toInt()

            // Start/end padding is scaled when the view uses relative padding on API 17+, so RTL
            // layouts keep their sides; otherwise left/right is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && v.isPaddingRelative) v.setPaddingRelative((v.paddingStart * px).toInt(), t, (v.paddingEnd * px).toInt(), b) else v.setPadding((v.paddingLeft * px).toInt(), t, (v.paddingRight * px).toInt(), b)
        }

        // Text is resized in pixels by GetTextScale(forceFactor), and the font from GetFont is
        // applied.
        if (flag and S_TEXT_SIZE > 0) {
            if (v is TextView) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.textSize * this.GetTextScale(forceFactor))
                v.typeface = GetFont()
            } else if (v is EditText) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.textSize * this.GetTextScale(forceFactor))
                v.typeface = GetFont()
            } else if (v is TextInputLayout) {
                v.typeface = GetFont()
            } else if (v is Button) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.textSize * this.GetTextScale(forceFactor))
                v.typeface = GetFont()
            } else if (v is ToggleButton) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.textSize * this.GetTextScale(forceFactor))
                v.typeface = GetFont()
            } else if (v is RadioButton) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.textSize * this.GetTextScale(forceFactor))
                v.typeface = GetFont()
            } else if (v is CircleProgressBar) {
                // The main text of CircleProgressBar and WordProgressBar always uses the automatic
                // factor; only the bottom text honors forceFactor.
                v.textSize = v.textSize * this.GetTextScale()
                v.bottomTextSize = v.bottomTextSize * this.GetTextScale(forceFactor)
                v.font = GetFont()
            } else if (v is WordProgressBar) {
                v.textSize = v.textSize * this.GetTextScale()
                v.font = GetFont()
            } else if (v is WebView) {
                // WebView font size is an integer, so the product of defaultFontSize, desdpi /
                // dpi, the text scale and one half is truncated.
                v.settings.defaultFontSize = (v.settings.defaultFontSize * ZApplication.desdpi / ZApplication.dpi * this.GetTextScale() / 2).toInt()
            }
        }

        // Vertical margins use py and horizontal margins use px.
        if (flag and S_MARGIN > 0) {
            // Requires MarginLayoutParams; other layout params throw ClassCastException.
            val p = (v.layoutParams as ViewGroup.MarginLayoutParams)
            p.bottomMargin = (p.bottomMargin * py).toInt()
            p.topMargin = (p.topMargin * py).toInt()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && p.isMarginRelative) {
                p.marginEnd = (p.marginEnd * px).toInt()
                p.marginStart = (p.marginStart * px).toInt()
            } else {
                p.rightMargin = (p.rightMargin * px).toInt()
                p.leftMargin = (p.leftMargin * px).toInt()
            }
        }

        // Valid only on a CircleProgressBar; any other view throws here. All three thicknesses use
        // the mean factor.
        if (flag and S_PRG_THCK > 0) {
            val v1 = (v as CircleProgressBar)
            v1.progressThickness *= pm
            v1.progressBackgroundThickness *= pm
            v1.progressBackgroundStrokeThickness *= pm
        }
    }

    /**
     * A forced update cannot be cancelled, and closing it by any means ends the app through
     * dlgDismissCallback.
     */
    public fun ShowAppUpdateDialog(isForced: Boolean, updateUrl: String) {
        val updateDialog = MaterialDialog(this)
                .message(if (isForced) R.string.newVersionAvailableForcedUpdate else R.string.newVersionAvailable)
                .positiveButton(R.string.updateByMarket) {
                    try {
                        this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                    } catch (anfe: ActivityNotFoundException) {
                        Toast.makeText(this, R.string.noMarket, Toast.LENGTH_LONG).show()
                    }
                }
                .cancelable(!isForced)
                .noAutoDismiss()

        // noAutoDismiss keeps the dialog up after a button tap, so this callback runs only on a
        // real dismissal.
        updateDialog.onDismiss(dlgDismissCallback(isForced))

        // The in-app update button is added only when ZApplication.MARKET_MYKET is not equal to
        // "google".
        if ("google" != ZApplication.MARKET_MYKET)
            updateDialog.negativeButton(R.string.updateByApp) {
                UserAccountManager.UpdateApp(this, updateUrl)
            }

        ConfigMaterialDialogComponents(updateDialog)

        updateDialog.show()
    }
}
