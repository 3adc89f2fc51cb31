/*
 * Parses a text of count and unit pairs, such as "1 day, 2 hours", into a total of seconds once,
 * in the constructor. getSeconds returns that total. toString(context) splits it back into years,
 * months and days using the shared units table and localized string resources.
 */
package com.talvelio.tools.utils

import android.content.Context
import com.talvelio.R

/**
 * 秒化成 ymd
 */
class TimeInterval(interval: String) {
    private var seconds: Long = 0

    init {
        convertPurchaseTitle(interval)
    }

    private fun convertPurchaseTitle(interval: String) {
        // Splits on runs of spaces or commas, so "1 day, 2 hours" gives [1, day, 2, hours]; an
        // empty input ends as an empty array.
        val times = interval.split("[\\s,]+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // 一定要是偶数个
        if (times.size % 2 != 0) {
            return
        }
        if (times.isEmpty()) {
            return
        }
        var i = 0
        while (i < times.size) {
            // A count that is not a number counts as 0, and so does an unknown unit, so a bad pair
            // adds nothing; "hours" loses its trailing s, so 2 hours adds 2 × 3600 = 7200.
            val timeNum = times[i].toIntOrNull() ?: 0
            val timeUnit = times[i + 1].replace("s$".toRegex(), "")
            seconds += (timeNum * (units[timeUnit] ?: 0)).toLong()
            i += 2
        }
    }

    fun getSeconds(): Long {
        return seconds
    }

    /**
     * 转换为相对时间 一年 一个月 一天
     */
    fun toString(context: Context): String {
        // Months are 31 days and years 365 days, and anything under a day is dropped: 400 days
        // gives 1 year, leaving 35 days, then 1 month and 4 days. A total of zero gives an empty
        // string.
        var seconds = seconds
        val years = seconds / units["year"]!!
        seconds -= (years * units["year"]!!)
        val months = seconds / units["month"]!!
        seconds -= months * units["month"]!!
        val days = seconds / units["day"]!!
        val buf = StringBuffer()
        if (years != 0L) {
            buf.append(years.toString())
            buf.append(context.getString(R.string.text_year))
        }
        if (months != 0L) {
            if (years != 0L) {
                buf.append(context.getString(R.string.text_and))
            }
            buf.append(months.toString())
            buf.append(context.getString(R.string.text_month))
        }
        if (days != 0L) {
            if (years != 0L || months != 0L) {
                buf.append(context.getString(R.string.text_and))
            }
            buf.append(days.toString())
            buf.append(context.getString(R.string.text_day))
        }
        return buf.toString()
    }

    companion object {
        /**
         * Seconds per unit name. Keys are singular because the parser strips a trailing s.
         */
        private val units: Map<String, Int?> = object : HashMap<String, Int?>() {
            init {
                put("second", 1)
                put("minute", 60)
                put("hour", 60 * 60)
                put("day", 24 * 60 * 60)
                put("month", 31 * 24 * 60 * 60)
                put("year", 365 * 24 * 60 * 60)
            }
        }
    }
}
