/*
 * Holds process-wide application state in a companion object that Initialize fills once, when the
 * Android Application's onCreate runs. Initialize first records the version, name, number and
 * package. It then opens logging, builds a locale-wrapped context and hashes the signing
 * certificate. After that it starts the manager singletons, creates notification channels and
 * derives screen scale factors against a 720x1134 design at 320 dpi. Activities call
 * StopActivityTransitionTimer when a session starts and StartActivityTransitionTimer when it ends,
 * and a session counter plus a 1500 ms timer drive isBackground and wentToBackgroundMayNeedUpdate.
 * The lateinit fields throw if read before Initialize has run.
 */
package com.talvelio.common.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.multidex.MultiDexApplication

import com.exception.ELog
import com.exception.EelException
import com.manage.DatabaseManager
import com.manage.DownloadManager
import com.manage.FirebaseManager
import com.manage.SettingsManager
import com.talvelio.R

import java.security.MessageDigest
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlin.math.max
import kotlin.math.min

class ZApplication : MultiDexApplication() {
    override fun onCreate()
    {
        super.onCreate()

        // Initialize returns at once after its first run, so any later call with another context
        // changes nothing.
        Initialize(this)
    }

    override fun onLowMemory()
    {
        // Only logs the event before handing it to the framework.
        ELog.Log("on low memory")
        super.onLowMemory()
    }

    override fun onTrimMemory(level:Int)
    {
        ELog.Log("on trim memory $level")

        super.onTrimMemory(level)
    }

    companion object{
        /**
         * Stays the empty string when the package info lookup in Initialize throws.
         */
        lateinit var apkVersion: String
            private set
        lateinit var appContext: Context
            private set
        /**
         * CreateNotificationChannels reads its resources for channel names, so Initialize must set
         * it before creating channels.
         */
        lateinit var appLocaleContext: Context
            private set

        // The main android package name
        lateinit var packageName: String
            private set

        /**
         * Stays -1 until Initialize parses the app_num string resource; a non-numeric value there
         * makes toInt throw during startup.
         */
        var appNum: Int = -1
            private set

        lateinit var appName: String
            private set

        val MARKET_MAIN = "main"
        val MARKET_GOOGLE = "google"
        val MARKET_CAFE = "cafe"
        val MARKET_MYKET = "myket"

        val CODE_EN = "en"
        val CODE_TEST = "test"

        val ACTION_SYNC = "com.talvelio.action.sync"
        val ACTION_ALERT = "com.talvelio.action.alert"
        val ACTION_CANCEL_DOWNLOAD = "com.talvelio.action.cancel_download"
        /** Local broadcast sent whenever a DatabaseManager task reports progress. */
        val DATABASE_MANAGER_TASK_PROGRESS_UPDATE = "com.talvelio.action.database_manager_task_progress_update"

        val NOTIFICATION_ID_MEDIA_PLAYER = 1
        val NOTIFICATION_ID_DOWNLOAD = 2
        val NOTIFICATION_ID_PUSH_NOTIFICATION = 3
        val NOTIFICATION_ID_STREAK = 4
        val NOTIFICATION_ID_REENGAGEMENT = 5
        val NOTIFICATION_ID_SUPPORT = 6

        val NOTIFICATION_CHANNEL_MEDIA_PLAYER = "mediaPlayer"
        val NOTIFICATION_CHANNEL_DOWNLOAD = "download"
        val NOTIFICATION_CHANNEL_PUSH_NOTIFICATION = "pushNotification"
        val NOTIFICATION_CHANNEL_STREAK = "streak"
        val NOTIFICATION_CHANNEL_REENGAGEMENT = "reengagement"
        val NOTIFICATION_CHANNEL_INBOX = "support"

        val AppCodeToName: HashMap<Int, String> = hashMapOf(
            Pair(1, "zapp"),
            Pair(2, "zoom"),
            Pair(3, "zbook")
        )
        /** The app number of zapp in AppCodeToName. */
        val ZAPP_NUM = 1

        /**
         * The storage that resources go to: the device's own storage when pref_storageLocation is
         * "0" (the default), else the SD card.
         */
        val storageType: com.manage.ResourceManager.Storage
            get() = if (com.manage.SettingsManager.userPreferences.getString("pref_storageLocation", "0") == "0")
                /**
                 * The preference is read on each access, so a changed setting takes effect without
                 * restart; a missing key counts as "0".
                 */
                com.manage.ResourceManager.Storage.EXTERNAL
            else
                com.manage.ResourceManager.Storage.SD

        /**
         * The size in bytes of the storage holding the app's folder on the device (EXTERNAL) or on
         * the SD card (SD); 0 when that storage is not there.
         */
        fun GetStorageSize(storage: com.manage.ResourceManager.Storage): Float {
            // Index 0 of the returned list is taken as device storage and index 1 as the SD card,
            // so a list with one entry gives 0 for SD.
            val dirs = FileManager.getStorageDirectories(appContext)
            val path = when (storage) {
                com.manage.ResourceManager.Storage.EXTERNAL -> dirs.getOrNull(0)
                com.manage.ResourceManager.Storage.SD -> dirs.getOrNull(1)
                else -> null
            } ?: return 0f
            return try {
                // StatFs throws IllegalArgumentException for a path it cannot stat, which the
                // catch turns into 0.
                android.os.StatFs(path).totalBytes.toFloat()
            } catch (e: IllegalArgumentException) {
                0f
            }
        }

        // This is the size that the application prepared for
        // which is 720, 1134
        val despx = 720f
        val despy = 1134f
        val desdpi = 320

        /**
         * Raised by StopActivityTransitionTimer and lowered by StartActivityTransitionTimer.
         */
        var numberOfActiveSessions = 0  // number of active sessions
            private set

        /**
         * Becomes true as soon as the session count drops to zero, while
         * wentToBackgroundMayNeedUpdate waits for the timer.
         */
        var isBackground = true

        private var activityTransitionTimer: Timer? = null
        private var activityTransitionTimerTask: TimerTask? = null
        /**
         * Only the timer task sets it in this file; nothing here sets it back to false, so code
         * that reads it must clear it itself.
         */
        var wentToBackgroundMayNeedUpdate = true   // is set to true when application goes to background

        /**
         * Grace period: if a new session starts within this time after the last one ended, the
         * pending task is cancelled, so switching activities is not counted as going to
         * background.
         */
        private const val MAX_ACTIVITY_TRANSITION_TIME: Long = 1500 // milliseconds

        // when the session starts
        fun StopActivityTransitionTimer()
        {
            numberOfActiveSessions ++
            isBackground = false

            if (activityTransitionTimerTask != null) {
                // Cancelling the task drops the pending background mark, and cancelling the Timer
                // ends its thread; a cancelled Timer cannot schedule again, so
                // StartActivityTransitionTimer builds a new one.
                activityTransitionTimerTask?.cancel()
            }

            if (activityTransitionTimer != null) {
                activityTransitionTimer!!.cancel()
            }
        }

        // when the session ends
        fun StartActivityTransitionTimer()
        {
            // Example: A starts (1), B starts (2), A ends (1) and no timer runs; B ends (0) and
            // the timer is armed; if C starts within 1500 ms, the count is 1 and the task is
            // cancelled.
            numberOfActiveSessions --

            if(numberOfActiveSessions <= 0) {
                isBackground = true
                activityTransitionTimer = Timer()
                activityTransitionTimerTask = object : TimerTask() {
                    override fun run() {
                        ELog.Log("Application went to background")
                        // Runs on the Timer's own thread, not the main thread.
                        wentToBackgroundMayNeedUpdate = true
                    }
                }

                if (activityTransitionTimer != null) {
                    activityTransitionTimer!!.schedule(
                        activityTransitionTimerTask,
                        MAX_ACTIVITY_TRANSITION_TIME
                    )
                }
            }
        }

        var density = 0f
        var dpi = 0

        // Pixel scale relative to the designed size
        var psm = 0f
        /**
         * Filled by Initialize: psx = displayX / 720 and psy = displayY / 1134, with psm the
         * smaller. A 1080x2340 screen gives psx 1.5, psy about 2.063 and psm 1.5.
         */
        var psx = 0f
        var psy = 0f

        var displayX = 0
        var displayY = 0

        // Density scale relative to the designed dpi
        var dsm = 0f
        /**
         * Both equal 320 / dpi, so at 480 dpi each is about 0.667 and dsm is the same.
         */
        var dsx = 0f
        var dsy = 0f

        /**
         * Base64 text of the SHA digest of the signing certificate, written by CalcSg; it keeps
         * its old value if that lookup fails.
         */
        var sg = ""

        fun Initialize(context: Context) {
            if (initialized) return

            initialized = true

            // Stored first because SetLocale, CalcSg and CreateNotificationChannels all read
            // appContext.
            appContext = context

            apkVersion = ""
            try {
                // Any exception here, such as a failed package lookup, leaves apkVersion as the
                // empty string set above.
                apkVersion = context.packageManager.getPackageInfo(
                    context.packageName, 0
                ).versionName
            } catch (e: Exception) {
                // Do nothing
            }

            appName = context.resources.getString(R.string.app_name)

            appNum = context.resources.getString(R.string.app_num).toInt()

            packageName = context.packageName

            // Turns off HTTP keep-alive for java.net connections across the whole process, before
            // any manager starts networking.
            System.setProperty("http.keepAlive", "false")

            ELog.Open(appContext)

            // Must come before CreateNotificationChannels, which reads appLocaleContext for
            // channel names.
            appLocaleContext = SetLocale(appContext)

            ELog.Log("application started")
            ELog.Log("app name" + context.resources.getString(R.string.app_name))
            // The code and flavor are logged as fixed text, not read from the build.
            ELog.Log("app code:en")
            ELog.Log("app flavor:google")
            ELog.Log("apk version:" + apkVersion)
            ELog.Log("SDK: " + Build.VERSION.SDK_INT)
            ELog.Log("Release: " + Build.VERSION.RELEASE)

            // Relies on appContext already being set above.
            CalcSg()

            FirebaseManager.Initialize(appContext)

            SettingsManager.Initialize(appContext)

            DatabaseManager.Initialize(appContext)

            DownloadManager.Initialize(appContext)

            CreateNotificationChannels(appContext)

            // Sync and OpenDatabases run only after every manager has received the context.
            SettingsManager.Sync()

            DatabaseManager.OpenDatabases()

            // The market property is always reported as MARKET_GOOGLE.
            FirebaseManager.SetUserProperties(FirebaseManager.Properties.APP_MARKET, MARKET_GOOGLE)

            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay

            // calculate the status bar height
            var resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the system has no such dimension, which gives a height
            // of 0.
            val statusbarHeight = if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0

            // calculate the normal navigation bar height
            resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            val navbarHeight = if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0


            var outMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            display.getMetrics(outMetrics)

            // getMetrics gives the area left to the app, which can leave out the navigation bar.
            var displayWidth = outMetrics.widthPixels
            var displayHeight = outMetrics.heightPixels

            // note navbar gets included here
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                @Suppress("DEPRECATION")
                display.getRealMetrics(outMetrics)

                // if there is a navbar displayHeight will be smaller than realHeight
                val realHeight = outMetrics.heightPixels

                // so, we compare realHeight with displayHeight;
                // if they are equal or differ by exactly the navbar height,
                // we get rid of status bar height
                if(realHeight - displayHeight == 0 || realHeight - displayHeight == navbarHeight) {
                    displayHeight -= statusbarHeight
                }
            }
            else
            {
                // Before API 17 there are no real metrics, so the status bar is always subtracted.
                displayHeight -= statusbarHeight
            }

            // Refills outMetrics, which getRealMetrics overwrote, before the density fields are
            // read.
            @Suppress("DEPRECATION")
            display.getMetrics(outMetrics)

            dpi = outMetrics.densityDpi

            density = outMetrics.density

            // min and max make displayX the short side and displayY the long side whatever the
            // orientation at startup, to match the portrait design size.
            displayX = min(displayWidth, displayHeight)
            displayY = max(displayWidth, displayHeight)

            psx = displayX / despx
            psy = displayY / despy

            psm = min(psx, psy)

            dsx = desdpi / dpi.toFloat()
            dsy = desdpi / dpi.toFloat()

            dsm = min(dsx, dsy)
        }

        private const val LOCALE_FARSI = "fa"

        /**
         * Stays false until GetLocale first runs.
         */
        var isFarsi = false

        private var locale: Locale? = null

        /**
         * Builds the locale once and caches it, so later calls return the same object; code starts
         * as LOCALE_FARSI, so the cached locale is "fa" and isFarsi becomes true.
         */
        fun GetLocale(): Locale {
            if (locale == null) {
                var code = LOCALE_FARSI
                if(code == "ru")
                    code = LOCALE_FARSI

                locale = Locale(code.lowercase())
                isFarsi = code == LOCALE_FARSI
            }

            return locale!!
        }

        /**
         * Sets the JVM default locale and updates the resources of the given context. It returns a
         * wrapper around a new configuration context on API 17+ and around the given context on
         * older versions.
         */
        fun SetLocale(c: Context): ContextWrapper {
            var context = c
            GetLocale()

            val res = context.resources
            val conf = res.configuration
            Locale.setDefault(locale)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                conf.setLocale(locale)
            } else {
                @Suppress("DEPRECATION") // This is the old way of setting locale but we support older versions for now
                conf.locale = locale
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Layout direction follows the locale, so "fa" gives right-to-left layouts.
                conf.setLayoutDirection(locale)
                context = context.createConfigurationContext(conf)
            }

            @Suppress("DEPRECATION") // This is the old way of setting locale but we support older versions for now
            context.resources.updateConfiguration(conf, context.resources.displayMetrics)

            return ContextWrapper(context)
        }

        /**
         * Applies the locale in place to the given context's resources instead of returning a new
         * context; any exception is logged, not thrown.
         */
        fun SetLocaleLegacy(context: Context)
        {
            try {
                GetLocale()

                val res = context.resources
                val conf = res.configuration
                Locale.setDefault(locale)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    conf.setLocale(locale)
                } else {
                    @Suppress("DEPRECATION") // This is the old way of setting locale but we support older versions for now
                    conf.locale = locale
                }
                conf.setLayoutDirection(locale)

                @Suppress("DEPRECATION") // This is the old way of setting locale but we support older versions for now
                res.updateConfiguration(conf, context.resources.displayMetrics)
            }catch (e: Exception)
            {
                ELog.Log("*** set locale legacy failed ***")
                ELog.Log(EelException.GetErrorInfo(e))
            }
        }

        private var initialized = false

        /**
         * On API 26+ calling createNotificationChannel again with an existing id does not change
         * the importance already set, so importance edits here do not reach existing installs.
         */
        fun CreateNotificationChannels(context: Context) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Get instance
                val notificationManager =
                    context.getSystemService(NotificationManager::class.java) as NotificationManager

                // Create strings
                val Res = fun(id: Int): String {
                    // Channel names come from the locale context, so they show in the app's locale
                    // rather than the device's.
                    return appLocaleContext.resources.getString(id)
                }

                // mediaPlayer
                val mediaPlayerChannel = NotificationChannel(
                    NOTIFICATION_CHANNEL_MEDIA_PLAYER,
                    Res(R.string.notification_channel_media_player),
                    NotificationManager.IMPORTANCE_LOW
                )
                mediaPlayerChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(mediaPlayerChannel)

                // download
                val downloadChannel = NotificationChannel(
                    NOTIFICATION_CHANNEL_DOWNLOAD,
                    Res(R.string.notification_channel_download),
                    NotificationManager.IMPORTANCE_LOW
                )
                // VISIBILITY_PRIVATE hides the download notification's content on a secure lock
                // screen, unlike the public channels.
                downloadChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                notificationManager.createNotificationChannel(downloadChannel)

                // push notification
                val pushNotificationChannel = NotificationChannel(
                    NOTIFICATION_CHANNEL_PUSH_NOTIFICATION,
                    Res(R.string.notification_channel_push_notif),
                    NotificationManager.IMPORTANCE_HIGH
                )
                pushNotificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(pushNotificationChannel)

                // streak
                val streakChannel = NotificationChannel(
                    NOTIFICATION_CHANNEL_STREAK,
                    Res(R.string.notification_channel_streak),
                    NotificationManager.IMPORTANCE_HIGH
                )
                streakChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(streakChannel)

                // re-engagement
                val reengagementChannel = NotificationChannel(
                    NOTIFICATION_CHANNEL_REENGAGEMENT,
                    Res(R.string.notification_channel_reengagement),
                    NotificationManager.IMPORTANCE_HIGH
                )
                reengagementChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(reengagementChannel)

                // inbox
                val channelInbox = NotificationChannel(
                    NOTIFICATION_CHANNEL_INBOX,
                    Res(R.string.notification_channel_inbox),
                    NotificationManager.IMPORTANCE_HIGH
                )
                channelInbox.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(channelInbox)
            }
        }

        /**
         * Reads the signing certificates with the deprecated GET_SIGNATURES flag and stores one
         * hash in sg; any failure is swallowed.
         */
        fun CalcSg()
        {
            try {
                val info =
                    appContext.packageManager.getPackageInfo(
                        appContext.packageName, PackageManager.GET_SIGNATURES
                    )
                val signatures = info.signatures
                for (signature in signatures) {
                    val messageDigest: MessageDigest
                    var signatureBytes: ByteArray = signature.toByteArray()
                    messageDigest = MessageDigest.getInstance("SHA")
                    messageDigest.update(signature.toByteArray())
                    // The loop overwrites sg on each pass, so with several signatures only the
                    // last one's hash is kept.
                    sg = Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP)
                }
            } catch (e:Exception) {
                // Do nothing
            }
        }

        // Return true if the package is installed
        fun IsPackageExisted(targetPackage: String): Boolean {
            // Only NameNotFoundException gives false; other exceptions reach the caller. On
            // Android 11+ a package this app cannot see also reports false.
            val pm = appContext.packageManager
            try {
                pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }

            return true
        }
    }
}
