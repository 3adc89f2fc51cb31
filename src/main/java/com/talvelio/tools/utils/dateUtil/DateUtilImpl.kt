package com.talvelio.tools.utils.dateUtil

import android.content.Context
import android.text.format.DateUtils
import com.talvelio.R
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.usecase.appSettingManager.AppSetting
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Dates are "iso dates": yyyyMMdd as a Long, e.g. 2024-03-05 is 20240305, read in the device's
 * time zone. Day differences count calendar days, so the time of day and DST shifts don't matter.
 */
object DateUtilImpl {

    private const val SECONDS_OF_DAY = 24 * 3600

    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    @get:JvmName("todayIsoDateValue")
    val todayIsoDate: Long
        get() = getTodayIsoDate()

    fun getTodayIsoDate(): Long = calendarToIsoDate(Calendar.getInstance())

    /**
     * Today moved by days (negative goes back), as an iso date.
     */
    fun getForwardTodayIsoDate(days: Int): Long =
        calendarToIsoDate(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) })

    fun calendarToIsoDate(calendar: Calendar): Long =
        calendar.get(Calendar.YEAR) * 10_000L +
                (calendar.get(Calendar.MONTH) + 1) * 100L +
                calendar.get(Calendar.DAY_OF_MONTH)

    /**
     * The iso date's day at 00:00:00.000 local time.
     */
    fun longDateToCalendar(longDate: Long): Calendar =
        Calendar.getInstance().apply {
            clear()
            set(
                (longDate / 10_000).toInt(),
                ((longDate / 100) % 100).toInt() - 1,
                (longDate % 100).toInt()
            )
        }

    /**
     * Calendar days from from to to; negative when to is earlier.
     */
    fun diffDaysBetweenTwoCalendars(from: Calendar, to: Calendar): Int =
        (epochDay(to) - epochDay(from)).toInt()

    /**
     * Calendar days between the two dates, whatever their order.
     */
    fun getDaysDistance(first: Calendar, second: Calendar): Int =
        abs(epochDay(first) - epochDay(second)).toInt()

    /**
     * Whole hours from second to first.
     */
    fun hoursBetween(first: Calendar, second: Calendar): Long =
        TimeUnit.MILLISECONDS.toHours(first.timeInMillis - second.timeInMillis)

    /**
     * Milliseconds passed since local midnight of the timestamp's day.
     */
    fun getMillisOfDay(timestamp: Long): Long {
        val calendar = Calendar.getInstance().apply { timeInMillis = timestamp }
        return calendar.get(Calendar.HOUR_OF_DAY) * 3_600_000L +
                calendar.get(Calendar.MINUTE) * 60_000L +
                calendar.get(Calendar.SECOND) * 1_000L +
                calendar.get(Calendar.MILLISECOND)
    }

    /**
     * The usual time of day, in seconds from midnight, at which the app was opened: the median of
     * millisOfDayList with useMedian, otherwise their mean. An empty list gives
     * defaultDayTimeInSeconds. offsetHours moves the result, wrapping around midnight.
     */
    fun getUsualTimeOfUsingAppInSeconds(
        millisOfDayList: List<Long>,
        useMedian: Boolean,
        defaultDayTimeInSeconds: Int,
        offsetHours: Int
    ): Int {
        val seconds = millisOfDayList.map { (it / 1000).toInt() }
        val usual = when {
            seconds.isEmpty() -> defaultDayTimeInSeconds
            useMedian -> seconds.sorted()[seconds.size / 2]
            else -> seconds.average().toInt()
        }
        return ((usual + offsetHours * 3600) % SECONDS_OF_DAY + SECONDS_OF_DAY) % SECONDS_OF_DAY
    }

    /**
     * Seconds from midnight as "HH:mm", e.g. 64800 gives "18:00".
     */
    fun getFormattedTime(secondsOfDay: Int): String =
        String.format(Locale.US, "%02d:%02d", secondsOfDay / 3600, (secondsOfDay % 3600) / 60)

    /**
     * "HH:mm" as (hour, minute); a text that doesn't parse to a valid time gives defaultTime's.
     */
    fun splitTimeOrDefaultToHourMinute(
        time: String?,
        defaultTime: String = AppSetting.DEFAULT_STREAK_NOTIFICATION_TIME
    ): Pair<Int, Int> {
        fun split(text: String?): Pair<Int, Int>? {
            val parts = text?.trim()?.split(":") ?: return null
            if (parts.size != 2) return null
            val hour = parts[0].trim().toIntOrNull() ?: return null
            val minute = parts[1].trim().toIntOrNull() ?: return null
            if (hour !in 0..23 || minute !in 0..59) return null
            return Pair(hour, minute)
        }
        return split(time) ?: split(defaultTime) ?: Pair(0, 0)
    }

    /**
     * Seconds from now to the next targetHour:targetMinute. When that time has already passed today,
     * or skipToday is set, tomorrow's is used.
     */
    fun getRemainSecondsFromNowToTarget(targetHour: Int, targetMinute: Int, skipToday: Boolean): Long {
        val now = Calendar.getInstance()
        val target = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, targetHour)
            set(Calendar.MINUTE, targetMinute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        if (skipToday || !target.after(now)) target.add(Calendar.DAY_OF_MONTH, 1)
        return TimeUnit.MILLISECONDS.toSeconds(target.timeInMillis - now.timeInMillis)
    }

    /**
     * How long ago timeMillis was, e.g. "5 minutes ago".
     */
    fun getReadablePassedTime(context: Context, timeMillis: Long): String =
        DateUtils.getRelativeTimeSpanString(
            timeMillis,
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS
        ).toString()

    /**
     * A duration in seconds as hours and minutes, e.g. "1 hour 5 minute", or seconds when under a
     * minute; digits are Persian in rtl mode.
     */
    fun partDurationTextTime(context: Context, durationSeconds: Int, isRtl: Boolean): String {
        val hour = durationSeconds / 3600
        val minute = (durationSeconds % 3600) / 60
        val second = durationSeconds % 60
        val parts = mutableListOf<String>()
        if (hour > 0) parts.add("$hour ${context.getString(R.string.hour)}")
        if (minute > 0) parts.add("$minute ${context.getString(R.string.minute)}")
        if (hour == 0 && minute == 0) parts.add("$second ${context.getString(R.string.second)}")
        return StringFormatPersian.format(parts.joinToString(" "), isRtl)
    }

    /**
     * Player time as "m:ss", or "h:mm:ss" when durationSeconds reaches an hour: durationSeconds
     * itself with isDuration, otherwise currentSeconds.
     */
    fun secondToReadableFormatTime(isDuration: Boolean, currentSeconds: Int, durationSeconds: Int): String {
        val value = if (isDuration) durationSeconds else currentSeconds
        val hour = value / 3600
        val minute = (value % 3600) / 60
        val second = value % 60
        return if (durationSeconds >= 3600)
            String.format(Locale.US, "%d:%02d:%02d", hour, minute, second)
        else
            String.format(Locale.US, "%d:%02d", hour * 60 + minute, second)
    }

    fun englishToPersian(text: String): String = StringFormatPersian.format(text)

    fun persianToEnglish(text: String): String = StringFormatPersian.toEnglish(text)

    /**
     * Days since 1970-01-01 of the calendar's own year, month and day.
     */
    private fun epochDay(calendar: Calendar): Long {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear()
            set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }
        return Math.floorDiv(utc.timeInMillis, TimeUnit.DAYS.toMillis(1))
    }
}
