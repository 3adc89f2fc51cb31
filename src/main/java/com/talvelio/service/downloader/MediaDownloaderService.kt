/*
 * Runs downloads under a foreground service that shows one progress notification with a stop
 * button. onCreate builds a shared notification builder and a stop action whose PendingIntent
 * sends a "stop" intent back to this same service. It then calls startForeground at once,
 * recording success in a volatile flag, or reports the failure to DownloadManager and stops.
 * Clients in the same process bind through LocalBinder, call showNotification to post progress and
 * call cancelNotification to tear everything down. onStartCommand handles the stop intent by
 * cancelling downloads, and onTimeout reports the timeout and stops the service.
 */
package com.talvelio.service.downloader

import android.Manifest
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.talvelio.R
import com.talvelio.data.enums.NotificationTypesEnum
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.downloadManager.DownloadManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Intent action that onStartCommand matches to cancel downloads; the stop button's intent carries
 * it.
 */
const val ACTION_STOP_KEY = "stop"

@AndroidEntryPoint(Service::class)
class MediaDownloaderService @Inject constructor() : Hilt_MediaDownloaderService() {
    @Volatile
    private var foregroundServiceStarted = false

    /**
     * Returns the live service instance, so it only works for clients in the same process.
     */
    inner class LocalBinder : Binder() {
        fun getService(): MediaDownloaderService = this@MediaDownloaderService
    }

    private val binder = LocalBinder()
    /**
     * Built once in onCreate; showNotification adds it back whenever the builder has no actions.
     */
    private lateinit var action: NotificationCompat.Action

    @Inject
    lateinit var downloadManager: DownloadManager

    /**
     * Mutated in place by every showNotification call, so content text, actions and progress carry
     * over between calls.
     */
    private lateinit var notificationCompat: NotificationCompat.Builder

    override fun onBind(intent: Intent): IBinder = binder

    override fun onCreate() {
        super.onCreate()

        val resultIntent =
            Intent(this, MediaDownloaderService::class.java).apply {
                // Inside apply, this sets the Intent's action, not the notification action field.
                action = ACTION_STOP_KEY
            }
        val requestID = 0

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent; Android 12
        // and later require an explicit mutability flag.
        val pendingIntent =
            PendingIntent.getService(
                this,
                requestID,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )


        // Icon 0 gives the button no icon.
        action =
            NotificationCompat.Action.Builder(
                0,
                this.resources.getString(R.string.stop_download),
                pendingIntent
            ).build()
        // FOREGROUND_SERVICE_IMMEDIATE asks the system to show this notification without the usual
        // deferral for foreground service notifications.
        notificationCompat =
            NotificationCompat.Builder(this, NotificationTypesEnum.DOWNLOAD.channelId).setForegroundServiceBehavior(
                NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE
            )
        notificationCompat.setChannelId(NotificationTypesEnum.DOWNLOAD.channelId)
        notificationCompat.setSmallIcon(android.R.drawable.stat_sys_download)
        notificationCompat.setAutoCancel(false)
        notificationCompat.setNotificationSilent()
        notificationCompat.priority =
            NotificationCompat.PRIORITY_MAX
        // Start foreground right away in onCreate()
        try {
            // startForeground can throw when the system refuses a foreground start; that case goes
            // to the catch block.
            startForeground(
                NotificationTypesEnum.DOWNLOAD.id,
                notificationCompat.build()
            )
            foregroundServiceStarted = true
            // With progress 1 and both counts 0, the completion test fails, so the first post
            // shows the progress text and adds the stop button.
            showNotification(1, 0, 0)
        } catch (e: Exception) {
            ZLog.i("wasn't able to start startForeground => $e ", tag = "ffsdn")
            // If foreground can't be started, report it and stop the service
            downloadManager.onForegroundServiceStartFailed()
            // The service stops because it has no foreground status.
            stopSelf()
        }
    }

    /**
     * Check if foreground protection is active.
     */
    internal fun hasForegroundProtection(): Boolean = foregroundServiceStarted

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // This local shadows the action field; a null intent yields null and matches nothing.
        val action = intent?.action
        when (action) {
            ACTION_STOP_KEY -> {
                downloadManager.getFetchInstance().cancelAll()
                downloadManager.deleteAllFailedDownloaded()
            }
        }

        // START_NOT_STICKY stops the system from recreating the service after a kill unless start
        // intents are pending.
        return START_NOT_STICKY
    }

    @Suppress("DEPRECATION")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onTimeout(startId: Int, fgsType: Int) {
        // Called by the system when the foreground service times out
        ZLog.i(
            "Foreground service timed out: startId=$startId, fgsType=$fgsType",
            tag = "MediaDownloaderService"
        )
        downloadManager.onForegroundServiceTimeout()
        // The deprecated boolean form removes the notification too, hence the suppression.
        stopForeground(true)
        stopSelf()
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun showNotification(
        progress: Int,
        totalFile: Int,
        totalDownload: Int,
    ) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33; without it the update is
        // skipped and the builder stays unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
        }

        val context = this@MediaDownloaderService.applicationContext
        val notificationManager =
            NotificationManagerCompat.from(
                Utils.changeContextLocale(context),
            )

        // Both tests must hold: progress 100 with 3 of 4 files done still takes the progress
        // branch.
        if (progress == 100 && totalDownload == totalFile) {
            notificationCompat.setContentText(getString(R.string.download_completed))
            notificationCompat.setOngoing(true)
            // Clearing the actions leaves a finished notification with no stop button.
            if (notificationCompat.mActions.isNotEmpty()) {
                notificationCompat.mActions.clear()
            }
        } else {
            notificationCompat.setContentText(
                String.format(
                    getString(R.string.download_progress_message), totalDownload, totalFile
                ),
            )
            notificationCompat.setOngoing(true)
            // The emptiness check keeps repeated calls from adding the stop button twice.
            if (notificationCompat.mActions.isEmpty()) {
                notificationCompat.addAction(action)
            }
        }

        // Max 100 makes progress a percentage on a determinate bar.
        notificationCompat.setProgress(100, progress, false)
        val notification = notificationCompat.build()
        notificationManager.notify(NotificationTypesEnum.DOWNLOAD.id, notification)
    }

    @Suppress("DEPRECATION")
    fun cancelNotification(notificationId: Int = NotificationTypesEnum.DOWNLOAD.id) {
        NotificationManagerCompat.from(this).cancel(notificationId)
        // Ends foreground status and removes the notification, then stops the service.
        stopForeground(true)
        stopSelf()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context makes resource lookups in the service use the adjusted locale.
        super.attachBaseContext(Utils.changeContextLocale(newBase))
    }
}
