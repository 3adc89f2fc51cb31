/*
 * Schedules and displays the app's push notifications and handles taps and dismissals on them.
 * Streak and reengagement reminders are computed locally: session start times recorded by
 * LogUserActivity yield a preferred time of day, and the due moment is stored in the
 * "notification" SharedPreferences. SendNotification then posts a seconds-from-now request to the
 * server, queued per name and retried with backoff. When the push comes back, ShowNotification
 * checks the stored due time and posts the notification with broadcast intents back to onReceive,
 * and a shown reengagement schedules the next one with a longer delay. All state lives in the
 * companion and is shared across calls.
 */
package com.manage

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Message

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.exception.ELog
import com.exception.EelException
import com.talvelio.R
import com.talvelio.common.InboxActivity
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import com.database.StatisticsData

import org.joda.time.DateTime
import org.joda.time.Hours
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.Minutes
import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/**
 * Reengagement notifications are kept at least 1 hour away from the streak notification;
 * a conflicting reengagement notification is postponed by one day.
 */
class NotificationManager : BroadcastReceiver() {

    /**
     * Receives the broadcasts from the click and delete intents built in ShowNotification. The
     * extras are copied into an analytics bundle. A click opens InboxActivity only for the inbox
     * click action with login data available, and otherwise opens the app's launcher activity.
     * Broadcasts with no action are ignored, and actions other than the two known ones do nothing.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action != null) {
            val msg = intent.getStringExtra("msg")
            val name = intent.getStringExtra("name")
            val clickAction = intent.getStringExtra("click_action")
            val b = Bundle()
            // The message is cut to its first 95 characters before it goes into the analytics
            // event; a null message stays null.
            b.putString("msg", msg?.take(95))
            b.putString("name", name)
            if (action == ACTION_CLICKED) {
                val list = ArrayList<Intent?>()
                // Without login data the inbox is never opened, so the list stays empty and the
                // launcher fallback below is used.
                if (UserAccountManager.LoginDataAvailable()) {
                    if (clickAction == SHOW_INBOX) {
                        val intent = Intent(context, InboxActivity::class.java)
                        intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        )
                        list.add(intent)
                    }
                }
                if (list.isEmpty()) {
                    // The launcher intent gets NEW_TASK, which starting an activity from a
                    // receiver's context requires.
                    val nextIntent =
                        context.getPackageManager()?.getLaunchIntentForPackage(context.packageName)
                            ?.setPackage(null)?.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            )
                    list.add(nextIntent)
                }
                context.startActivities(list.toTypedArray())
                FirebaseManager.LogEvent(FirebaseManager.Events.NOTIFICATION_CLICKED, b)
            } else if (action == ACTION_CANCELED)
                FirebaseManager.LogEvent(FirebaseManager.Events.NOTIFICATION_SKIPPED, b)
        }
    }

    /**
     * Every field here is process-wide, so the throttling timestamps below keep their values
     * between calls until the process restarts or a setter puts them back to -1.
     */
    companion object {
        /**
         * Intent actions sent back from the notification's click and delete intents, and the click
         * action that routes a tap to the inbox.
         */
        val ACTION_CLICKED = "clicked"
        val ACTION_CANCELED = "canceled"
        val SHOW_INBOX = "inbox"

        /**
         * Names sent to the server as the "name" field; they are also the keys of the send-job
         * queue.
         */
        val STREAK_NOTIFICATION = "streak"
        val REENGAEMENT_NOTIFICATION = "reengagement"
        val ADD_TO_CART_NOTIFICATION = "add_to_cart"

        /**
         * 18:00 is the manual streak time default, and its hour is the fallback for the best-time
         * estimate; 21:00 is the manual reengagement time default.
         */
        val STREAK_DEFAULT_TIME = LocalTime(18, 0)
        val REENGAEMENT_DEFAULT_TIME = LocalTime(21, 0)

        /**
         * Created lazily by SendNotification on the thread that first calls it. It runs the token
         * retries and the backoff resends, and while it is null neither is scheduled.
         */
        private var handler: Handler? = null
        /**
         * Opened by CheckNotificationInitialized; being lateinit, reading it before that call
         * throws. It holds due times, session history, and the delay and absence counters.
         */
        private lateinit var notifLog: SharedPreferences
        private var notifLogInitialized = false
        /**
         * Epoch-millis timestamps used for throttling; -1 means never set, which lets the next
         * call run.
         */
        private var lastUserActivityDate = -1L
        private var lastSetStreakDate = -1L
        private var lastSetReengagementDate = -1L

        private var notifLogName = "notification"

        /**
         * Cache of the first result of EvaluateNotificationBestTime; nothing in this class clears
         * it, so later calls return it whatever min and max they pass.
         */
        private var lastNotificationBestTime: LocalTime? = null

        /**
         * Shows an incoming push as a system notification. The id chooses the notification id,
         * channel and click action. Streak and reengagement pushes are first checked against their
         * stored due time and rescheduled instead of shown when early. The text notification is
         * posted first and reposted with a circle-cropped image once that loads.
         */
        fun ShowNotification(context: Context, name: String, id: String, title: String, msg: String, image: String?) {
            // Matched case-insensitively, so "Inbox" and "SUPPORT" also route to the inbox; any
            // unknown id uses the generic push channel.
            val (notificationId, channel, clickAction) = when (id.lowercase(java.util.Locale.getDefault())) {
                "streak" -> Triple(
                    ZApplication.NOTIFICATION_ID_STREAK,
                    ZApplication.NOTIFICATION_CHANNEL_STREAK,
                    ""
                )
                "reengagement" -> Triple(
                    ZApplication.NOTIFICATION_ID_REENGAGEMENT,
                    ZApplication.NOTIFICATION_CHANNEL_REENGAGEMENT,
                    ""
                )
                "support", "inbox" -> Triple(
                    ZApplication.NOTIFICATION_ID_SUPPORT,
                    ZApplication.NOTIFICATION_CHANNEL_INBOX,
                    SHOW_INBOX
                )
                else -> Triple(
                    ZApplication.NOTIFICATION_ID_PUSH_NOTIFICATION,
                    ZApplication.NOTIFICATION_CHANNEL_PUSH_NOTIFICATION,
                    ""
                )
            }
            try {
                if (notificationId == ZApplication.NOTIFICATION_ID_REENGAGEMENT ||
                    notificationId == ZApplication.NOTIFICATION_ID_STREAK
                )
                    // Only these two kinds read notifLog below, so only they need it opened.
                    CheckNotificationInitialized()
                // a push arriving before its local due time is not shown but scheduled again
                if (notificationId == ZApplication.NOTIFICATION_ID_REENGAGEMENT) {
                    val due = notifLog.getString("notification_due_reengagement", null)
                    // A missing due key also counts as early. Example: with due 20:00, a push at
                    // 19:58 compares 19:59 with 19:58, finds it later, and reschedules; at
                    // 19:59:30 it is shown. A parse failure is logged and the notification is
                    // shown.
                    if (due == null || LocalDateTime(due).minusMinutes(1).isAfter(LocalDateTime())) {
                        SendReengagementkNotification()
                        return
                    }
                }
                if (notificationId == ZApplication.NOTIFICATION_ID_STREAK) {
                    val due = notifLog.getString("notification_due_streak", null)
                    if (due == null || LocalDateTime(due).minusMinutes(1).isAfter(LocalDateTime())) {
                        SendStreakNotification()
                        return
                    }
                }
            } catch (exception: Exception) {
                ELog.Log(EelException.GetErrorInfo(exception))
            }

            // Both intents carry the same extras so onReceive can log either event with them.
            val clickIntent = Intent(context, NotificationManager::class.java)
            clickIntent.action = ACTION_CLICKED
            clickIntent.putExtra("msg", msg)
            clickIntent.putExtra("name", name)
            clickIntent.putExtra("click_action", clickAction)
            // The fixed request codes 0 and 1 are used by every notification from this method, so
            // with FLAG_UPDATE_CURRENT the extras of the most recent call replace earlier ones.
            val clickPendingIntent =
                PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            val cancelIntent = Intent(context, NotificationManager::class.java)
            cancelIntent.action = ACTION_CANCELED
            cancelIntent.putExtra("msg", msg)
            cancelIntent.putExtra("name", name)
            cancelIntent.putExtra("click_action", clickAction)
            val cancelPendingIntent =
                PendingIntent.getBroadcast(context, 1, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            val builder = NotificationCompat.Builder(context, channel)
            val style = NotificationCompat.BigTextStyle()
            style.bigText(msg)
            style.setBigContentTitle(title)
            builder.setSmallIcon(R.drawable.icon_notify).setContentTitle(title).setContentText(msg).setStyle(style)
                .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_LIGHTS)
                .setAutoCancel(true).setContentIntent(clickPendingIntent).setDeleteIntent(cancelPendingIntent)
                .setOnlyAlertOnce(true)
            builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            // Posted at once without the image so the text appears without waiting;
            // setOnlyAlertOnce keeps the repost below from alerting again.
            NotificationManagerCompat.from(context).notify(notificationId, builder.build())
            if (image != null) {
                try {
                    // get() blocks until Glide returns a 150x150 bitmap; any failure is swallowed
                    // and the text-only notification stays.
                    builder.setLargeIcon(
                        Glide.with(context).asBitmap().load(image)
                            .apply(RequestOptions().circleCrop()).into(150, 150).get()
                    )
                    NotificationManagerCompat.from(context).notify(notificationId, builder.build())
                } catch (e: Exception) {}
            }
            // Unlike the when above, this comparison is case-sensitive. A shown reengagement
            // forces the next one past the 20-minute throttle and lengthens its delay by one
            // Fibonacci step.
            if (id == "reengagement")
                DueReengagementNotification(true, true)
        }

        /**
         * Opens notifLog once; methods that read notifLog without calling this rely on an earlier
         * caller having done so.
         */
        private fun CheckNotificationInitialized() {
            if (!notifLogInitialized) {
                notifLogInitialized = true
                notifLog = ZApplication.appContext.getSharedPreferences(notifLogName, Context.MODE_PRIVATE)
            }
        }

        /**
         * Records app use. Because lastUserActivityDate is updated on every call, the body runs
         * only after a gap of more than 3 hours between consecutive calls, not once every 3 hours.
         * Each run shortens the reengagement delay, stamps the last usage time, reschedules the
         * reengagement and prepends the session start.
         */
        fun LogUserActivity() {
            val now = org.joda.time.DateTime.now().millis
            if (lastUserActivityDate < 0 || now - lastUserActivityDate > 10800000) {
                CheckNotificationInitialized()

                try {
                    ReduceReengagementDelay()
                    // Stamped before DueReengagementNotification, so any absence it computes here
                    // is 0 days.
                    notifLog.edit().putString("reengagement_last_day_usage", DateTime.now().toString()).apply()
                    DueReengagementNotification()
                    val startupTimes = notifLog.getString("session_start", "[]")
                    val array = JSONArray(startupTimes)
                    // The newest session start is placed at index 0, ahead of the older ones. Only
                    // the 27 entries EvaluateNotificationBestTime weighs are kept.
                    val sessions = JSONArray().put(now)
                    for (i in 0 until minOf(array.length(), 26))
                        sessions.put(array.get(i))
                    notifLog.edit().putString("session_start", sessions.toString()).apply()
                } catch (exception: Exception) {
                    // Unreadable history is dropped so the next run starts a fresh list.
                    notifLog.edit().remove("session_start").apply()
                }
            }
            lastUserActivityDate = now
        }

        /**
         * Circular mean of the stored session start times of day, weighted by recency.
         */
        fun EvaluateNotificationBestTime(min: Int, max: Int, defaultHour:Int = STREAK_DEFAULT_TIME.hourOfDay): LocalTime {
            CheckNotificationInitialized()
            if (lastNotificationBestTime != null)
                return lastNotificationBestTime!!
            var desiredTime = LocalTime(defaultHour, 0)
            try {
                val startupTimes = notifLog.getString("session_start", "[]")
                val array = JSONArray(startupTimes)
                var summing = 0.0
                var averaging = 0.0
                for (i in 0 until array.length()) {
                    val tt = DateTime(array.get(i)).toLocalTime().millisOfDay
                    val ii = i.toFloat()
                    val f = Math.exp((ii*ii) *(-0.005)).toFloat()
                    // The weight falls below 0.03 at i = 27 (exp(-3.645) ≈ 0.026), so at most
                    // indices 0 to 26 count; index 1 weighs 0.995 and index 10 about 0.61.
                    if (f < 0.03)
                        break
                    // Millis of day over 12 hours, times π: 06:00 is π/2 and 18:00 is 3π/2.
                    val rad = tt * PI / (60 * 60 * 12 * 1000)
                    val cosc = cos(rad)
                    val sins = sin(rad)
                    summing += f * sins
                    averaging += f * cosc
                }
                // Both sums are zero when there is no history, which keeps the default hour;
                // sessions that cancel exactly also keep it.
                if (!(summing == 0.0 && averaging == 0.0)) {
                    var hourAverage = atan2(summing, averaging)
                    // atan2 returns -π..π; adding 2π and taking the remainder gives 0..2π, and the
                    // angle then goes back to millis of day. Example: a newest start at 23:00 and
                    // the next at 01:00 give about 23:59, not noon.
                    hourAverage = (hourAverage + 2 * PI) % (2.0 * PI)
                    hourAverage = (hourAverage / PI) * (12 * 60 * 60 * 1000)
                    desiredTime = desiredTime.withMillisOfDay(hourAverage.toInt())
                }

            } catch (exception: Exception) {
                notifLog.edit().remove("session_start").apply()
            }
            // Clamping zeroes the minutes but keeps seconds and millis; a time inside the max hour
            // itself, like 22:45 with max 22, is kept. The 23:59 example becomes 22:00.
            if (desiredTime.hourOfDay < min) {
                desiredTime = desiredTime.withMinuteOfHour(0)
                desiredTime = desiredTime.withHourOfDay(min)
            }
            if (desiredTime.hourOfDay > max) {
                desiredTime = desiredTime.withMinuteOfHour(0)
                desiredTime = desiredTime.withHourOfDay(max)
            }
            ELog.Log("notification manager desired time " + desiredTime)
            lastNotificationBestTime = desiredTime
            return desiredTime
        }

        /**
         * One hour after the best time, and LocalTime wraps, so the 22:00 cap yields 23:00. With
         * automatic times, a one-day reengagement delay and both computed on the same day, the two
         * due moments differ by exactly 60 minutes, which is not below the conflict limit, so
         * nothing moves.
         */
        fun GetStreakNotificationAutoTime(): LocalTime {
            val desiredTime = EvaluateNotificationBestTime(7, 22).plusHours(1)
            return desiredTime
        }

        /**
         * Enabling clears the 20-minute throttle and reloads statistics to reschedule. Disabling
         * deletes the due time and sends the streak name with timedelta -1.
         */
        fun SetStreakNotificationEnable(enable: Boolean) {
            if (enable) {
                lastSetStreakDate = -1
                DueStreakNotificationForNextDay()
            } else {
                notifLog.edit().remove("notification_due_streak").apply()
                SendNotification(STREAK_NOTIFICATION, null)
            }
        }

        /**
         * Asynchronous: the statistics arrive later in GetStatisticsHandler through a
         * weak-reference handler, and only a positive streak leads to scheduling.
         */
        fun DueStreakNotificationForNextDay() {
            val handler = ZActivity.Companion.WeakReferenceHandler(GetStatisticsHandler)
            DatabaseManager.GetAllStatistics(handler)
        }

        /**
         * A wrong message type is only logged. The list is cast unchecked, and a streak of 0
         * schedules nothing.
         */
        private val GetStatisticsHandler = { m: Message? ->
            if (m != null) {
                if (m.what != DatabaseManager.MessageType.STATISTICS_LIST.ordinal)
                    ELog.Log("Wrong message type for getting statistic type: " + m.what + "  " + this@Companion::class.java.simpleName)
                else {
                    val statistics = m.obj as ArrayList<StatisticsData>
                    val streak = DatabaseManager.GetSteakValue(statistics)
                    val streakCount = streak.first
                    if (streakCount > 0)
                        DueStreakNotificationForNextDay(streakCount)
                }
            }
        }

        /**
         * Throttled to once per 20 minutes (1,200,000 ms). The timestamp is also set when
         * notifications are disabled, so a later call within that window is skipped unless
         * SetStreakNotificationEnable resets it. The due moment is always tomorrow: a call at
         * 14:00 with a time of 20:30 stores tomorrow 20:30, even though today's 20:30 is still
         * ahead.
         */
        internal fun DueStreakNotificationForNextDay(streakCount: Int) {
            val now = org.joda.time.DateTime.now().millis
            if (lastSetStreakDate < 0 || now - lastSetStreakDate > 20*60*1000) {
                CheckNotificationInitialized()
                if (SettingsManager.userPreferences.getBoolean("pref_all_notification_enabled", true) &&
                    SettingsManager.userPreferences.getBoolean("pref_streak_notification_enable", true)
                ) {
                    val dateOfDue: LocalTime
                    if (SettingsManager.userPreferences.getBoolean("pref_streak_notification_autotime", true)) {
                        dateOfDue = GetStreakNotificationAutoTime()
                    } else {
                        dateOfDue = LocalTime(
                            SettingsManager.userPreferences.getString(
                                "pref_streak_notification_time",
                                STREAK_DEFAULT_TIME.toString()
                            )
                        )
                    }
                    val today = LocalDateTime()
                    val dayDue = today.withMillisOfDay(dateOfDue.millisOfDay).plusDays(1)
                    // Stored first because SendStreakNotification and ResolveReengagmentConflicts
                    // both read these keys back.
                    notifLog.edit().putString("notification_due_streak", dayDue.toString()).apply()
                    notifLog.edit().putInt("streak_streakcount", streakCount).apply()
                    SendStreakNotification()
                    ResolveReengagmentConflicts()
                }
                lastSetStreakDate = now
            }
        }

        /**
         * Reads the stored due moment and streak count (1 when missing) and requests the server
         * push with them; a parse or send error is only logged.
         */
        fun SendStreakNotification() {
            try {
                val dateOfDueString = notifLog.getString("notification_due_streak", "")
                val dateOfDue = LocalDateTime(dateOfDueString)
                val streakCount = notifLog.getInt("streak_streakcount", 1)
                ELog.Log("streak notification dued on " + dateOfDue)
                SendNotification(
                    STREAK_NOTIFICATION, dateOfDue,
                    hashMapOf("streak" to streakCount.toString())
                )
            } catch (exception: Exception) {
                ELog.Log(EelException.GetErrorInfo(exception))
            }
        }

        /**
         * Same best time as the streak, without the extra hour.
         */
        fun GetReengagementNotificationAutoTime(): LocalTime {
            val desiredTime = EvaluateNotificationBestTime(7, 22)
            return desiredTime
        }

        /**
         * Enabling resets both throttles so the next LogUserActivity runs in full and schedules;
         * this method schedules nothing itself. Disabling deletes the due time and sends timedelta
         * -1.
         */
        fun SetReengagementNotificationEnable(enable: Boolean) {
            if (enable) {
                lastUserActivityDate = -1
                lastSetReengagementDate = -1L
            } else {
                notifLog.edit().remove("notification_due_reengagement").apply()
                SendNotification(REENGAEMENT_NOTIFICATION, null)
            }
        }

        /**
         * Allowed reengagement delays in days, used with plusDays when the due date is built.
         */
        private val fiboSeq = intArrayOf(1, 2, 3, 5, 8, 13, 21, 34, 55, 89, 144, 233, 377)

        /**
         * Steps the stored delay down to the largest value below it: 8 becomes 5, 4 becomes 3, and
         * 1 stays 1 since nothing is smaller.
         */
        fun ReduceReengagementDelay() {
            var delay = 1
            delay = notifLog.getInt("reengagement_delay", delay)
            for (d in fiboSeq.reversed())
                if (d < delay) {
                    delay = d
                    break
                }
            notifLog.edit().putInt("reengagement_delay", delay).apply()
        }
        
        /**
         * Steps up to the smallest value above the stored one: 8 becomes 13 and 4 becomes 5; at
         * 377 or more it stays unchanged.
         */
        fun IncreaseReengagementDelay() {
            var delay = 1
            delay = notifLog.getInt("reengagement_delay", delay)
            for (d in fiboSeq)
                if (d > delay) {
                    delay = d
                    break
                }
            notifLog.edit().putInt("reengagement_delay", delay).apply()
        }

        /**
         * Without force, returns if the last run was within 20 minutes. The delay is raised first
         * when requested, and the due moment is the chosen time plus that many days. If
         * ResolveReengagmentConflicts moved and sent it, that is all; otherwise the absence in
         * whole days is stored and the request is sent.
         */
        fun DueReengagementNotification(force: Boolean = false, increaseDelay: Boolean = false) {
            val today = DateTime.now()
            val now = today.millis
            if (!force && (lastSetReengagementDate >= 0 && now - lastSetReengagementDate <= 20*60*1000))
                return
            CheckNotificationInitialized()
            if (increaseDelay)
                IncreaseReengagementDelay()
            var delay = 1
            delay = notifLog.getInt("reengagement_delay", delay)
            if (SettingsManager.userPreferences.getBoolean("pref_all_notification_enabled", true) &&
                SettingsManager.userPreferences.getBoolean("pref_reengagement_notification_enable", true)
            ) {
                val dateOfDue: LocalTime
                if (SettingsManager.userPreferences.getBoolean("pref_reengagement_notification_autotime", true)) {
                    dateOfDue = GetReengagementNotificationAutoTime()
                } else {
                    dateOfDue = LocalTime(
                        SettingsManager.userPreferences.getString(
                            "pref_reengagement_notification_time",
                            REENGAEMENT_DEFAULT_TIME.toString()
                        )
                    )
                }
                val localToday = org.joda.time.LocalDateTime()
                // Example: delay 3 at 10:00 on Monday with a time of 21:00 gives Thursday 21:00.
                val stamp = localToday.withMillisOfDay(dateOfDue.millisOfDay).plusDays(delay)
                notifLog.edit().putString("notification_due_reengagement", stamp.toString()).apply()
                if (!ResolveReengagmentConflicts()) {
                    var lastDayUsageString = notifLog.getString("reengagement_last_day_usage", today.toString())
                    val hourdiff = Hours.hoursBetween(org.joda.time.DateTime(lastDayUsageString), today)
                    // Hours since last use divided by 24, rounded half up: 35 hours gives 1 and 36
                    // gives 2.
                    val dayCount = Math.round(hourdiff.hours.toFloat() / 24.0f)

                    notifLog.edit().putString("notification_due_reengagement", stamp.toString()).apply()
                    notifLog.edit().putInt("reengagement_absent", dayCount).apply()
                    SendReengagementkNotification()
                }
            }
            // Stamped even when preferences disable the notification, so the throttle still
            // applies.
            lastSetReengagementDate = today.millis
        }

        /**
         * Returns false if either due time is missing. When the two are under 60 minutes apart,
         * the reengagement is moved one day, its absence count is updated and sent, and true is
         * returned; the moved time is not checked again.
         */
        private fun ResolveReengagmentConflicts(): Boolean {
            CheckNotificationInitialized()
            val rd = notifLog.getString("notification_due_reengagement", null) ?: return false
            val sn = notifLog.getString("notification_due_streak", null) ?: return false
            val dr = LocalDateTime(rd)
            val ds = LocalDateTime(sn)
            val minDiff = Minutes.minutesBetween(ds, dr)
            // minutesBetween(streak, reengagement) is negative when the reengagement comes first.
            // So any reengagement due less than 60 minutes before or after the streak moves one
            // day later. For example, streak 19:00 and reengagement 18:30 gives -30, so it moves.
            if (Math.abs(minDiff.minutes) < 60) {
                val again = dr.plusDays(1)
                ELog.Log("reengagement notification is conflicting streak")
                val now = org.joda.time.DateTime.now()
                var lastDayUsageString = notifLog.getString("reengagement_last_day_usage", now.toString())
                val hourdiff = Hours.hoursBetween(org.joda.time.DateTime(lastDayUsageString), now)
                val dayCount = Math.round(hourdiff.hours.toFloat() / 24.0f)
                notifLog.edit().putString("notification_due_reengagement", again.toString()).apply()
                notifLog.edit().putInt("reengagement_absent", dayCount).apply()
                SendReengagementkNotification()
                return true
            }
            return false
        }

        /**
         * Sends the stored due moment with delay and absence (each 1 when missing) as data; errors
         * are only logged.
         */
        fun SendReengagementkNotification() {
            try {
                val dateOfDueString = notifLog.getString("notification_due_reengagement", "")
                val dateOfDue = LocalDateTime(dateOfDueString)
                val delay = notifLog.getInt("reengagement_delay", 1)
                val absent = notifLog.getInt("reengagement_absent", 1)
                ELog.Log("reengagement notification dued on " + dateOfDue)
                SendNotification(
                    REENGAEMENT_NOTIFICATION, dateOfDue,
                    hashMapOf(
                        "delay" to delay.toString(),
                        "absent" to absent.toString()
                    )
                )
            } catch (exception: Exception) {
                ELog.Log(EelException.GetErrorInfo(exception))
            }
        }

        /**
         * Due now, so the floor in SendNotification makes the timedelta 1 second.
         */
        fun DueAddToCartNotification() {
            SendNotification(ADD_TO_CART_NOTIFICATION, LocalDateTime())
        }

        /**
         * Builds the server request. timedelta is whole seconds until the due moment, at least 1,
         * or -1 when there is no due date. Example: due in 90.5 s gives 90, and a past due gives
         * 1. The backoff delay is reset to 5 s, the job is queued under its name, and the queue is
         * sent at once.
         */
        internal fun SendNotification(notif: String, dateOfDue: LocalDateTime?, data:Map<String, String>? = null) {
            try {
                if (handler == null)
                    // Handler() needs a Looper on this thread; if it throws, handler stays null
                    // and later retries are not posted.
                    handler = Handler()
            } catch (e: Exception) {}
            val token = FirebaseManager.GetUserToken()
            if (token != null) {
                var timedelta = -1L
                val timedeltaTmp = dateOfDue?.toDateTime()
                if (timedeltaTmp != null) {
                    val now = org.joda.time.DateTime().millis
                    val due = timedeltaTmp.millis
                    val delta = (due - now) / 1000
                    timedelta = max(delta, 1L)
                }
                val js = JSONObject()
                js.put("fcm_token", token)
                js.put("name", notif)
                js.put("timedelta", timedelta)
                if (data != null) {
                    val jd = JSONObject()
                    for ((k, v) in data) {
                        jd.put(k, v)
                    }
                    js.put("data", jd)
                }
                notificationSendJobsDelay = 5000L
                AddToNotificationSendJobs(notif, js)
                HandleNotificationSendJobs()
            } else {
                // no push token yet, try again later
                handler?.postDelayed({ -> SendNotification(notif, dateOfDue, data) }, 20000L)
            }
        }

        /**
         * Pending send requests keyed by notification name; only the newest request per name is kept.
         */
        private var notificationSendJobs = HashMap<String, Pair<Long, JSONObject>>()
        /**
         * Keeps the entry with the larger timestamp; on ties the existing one stays. Retries pass
         * their original stamp, so a failed older request never overwrites a newer one queued for
         * the same name.
         */
        fun AddToNotificationSendJobs(notification:String, js: JSONObject, timeINStamp:Long? = null) {
            synchronized(notificationSendJobs) {
                val timeStamp = timeINStamp ?: System.currentTimeMillis()
                val exist = notificationSendJobs[notification]
                if (exist == null || exist.first < timeStamp)
                    notificationSendJobs[notification] = Pair(timeStamp, js)
            }
        }

        /**
         * Backoff delay shared by every name; each failure doubles it and each SendNotification
         * resets it to 5 s.
         */
        private var notificationSendJobsDelay = 5000L
        /**
         * A single Runnable instance, so removeCallbacks can cancel a pending run.
         */
        private val sendJobsRunnable = Runnable { HandleNotificationSendJobs() }
        fun HandleNotificationSendJobs() {
            // This clears only a pending scheduled run of this method; the 20-second token
            // retries queued by SendNotification stay.
            handler?.removeCallbacks(sendJobsRunnable)
            // Each job starts its own request with its entry captured for the callback, and the
            // map is emptied at once; failed entries come back only through
            // OnSendNotificationFinished.
            synchronized(notificationSendJobs) {
                if (!notificationSendJobs.isEmpty())
                    for (i in notificationSendJobs)
                        NetworkIO(
                            "send notification",
                            "notification.php",
                            "POST",
                            returnType = NetworkIO.RETURN_BYTE_ARRAY,
                            json = i.value.second,
                            onFinish = { success: Boolean, data: ByteArray ->
                                OnSendNotificationFinished(i, success, data)
                            }
                        ).Start()
                notificationSendJobs.clear()
            }
        }

        /**
         * Success requires both a successful transfer and a response JSON whose "stat" is true;
         * unreadable responses are logged and count as failures.
         */
        internal fun OnSendNotificationFinished(entry: Map.Entry<String, Pair<Long, JSONObject>>, success: Boolean, data: ByteArray) {
            var statusOK = false
            if (success) {
                try {
                    val json = String(data)

                    val jsonObject = JSONObject(json)
                    statusOK = jsonObject.getBoolean("stat")
                } catch (e: Exception) {
                    ELog.Log("*** send notification error ***")
                    ELog.Log(String(data))
                    ELog.Log(EelException.GetErrorInfo(e))
                }
            }
            var diff = "unknown"
            try {
                // Used only for the log line; a missing timedelta keeps "unknown".
                diff = entry.value.second.getLong("timedelta").toString()
            } catch (exception:Exception) {}
            if (statusOK) {
                ELog.PersistentLog("send notification complete: " + entry.key + " with delta: " + diff)
            } else {
                ELog.PersistentLog("send notification failed: " + entry.key + " with delta: " + diff)
                // retry with doubling delay until it reaches 5 minutes
                notificationSendJobsDelay = notificationSendJobsDelay * 2
                // From 5 s the delays go 10, 20, 40, 80 and 160 s; the next doubling reaches 320
                // s, above the 300,000 ms limit, so the entry is dropped. Because the delay is
                // shared, several failures in one batch double it several times.
                if (notificationSendJobsDelay < 5*60*1000) {
                    AddToNotificationSendJobs(entry.key, entry.value.second, entry.value.first)
                    handler?.removeCallbacks(sendJobsRunnable)
                    handler?.postDelayed(
                        sendJobsRunnable,
                        notificationSendJobsDelay
                    )
                }
            }
        }
    }
}
