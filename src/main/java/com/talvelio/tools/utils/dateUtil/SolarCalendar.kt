package com.talvelio.tools.utils.dateUtil

import java.util.Calendar

/**
 * The solar (Persian) date of a Gregorian calendar's day. month is 1-based (1 is Farvardin) and
 * date is the day of the month. Leap years follow the 33-year cycles between the known break
 * years, which matches the official calendar for the years 1-3177.
 */
class SolarCalendar(calendar: Calendar) {

    val year: Int
    val month: Int
    val date: Int

    init {
        val gy = calendar.get(Calendar.YEAR)
        val jdn = gregorianToJdn(gy, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
        var jy = gy - 621
        val cal = jalCal(jy)
        var k = jdn - gregorianToJdn(gy, 3, cal.march)
        if (k >= 0 && k <= 185) {
            year = jy
            month = 1 + k / 31
            date = k % 31 + 1
        } else {
            if (k >= 0) {
                k -= 186
            } else {
                jy -= 1
                k += 179
                if (cal.leap == 1) k += 1
            }
            year = jy
            month = 7 + k / 30
            date = k % 30 + 1
        }
    }

    /**
     * 31 days for the first six months, 30 for the next five, and 30 or 29 for Esfand in leap and
     * common years.
     */
    val daysInMonth: Int
        get() = when {
            month <= 6 -> 31
            month <= 11 -> 30
            jalCal(year).leap == 0 -> 30
            else -> 29
        }

    fun getMonthStr(persian: Boolean): String =
        if (persian) MONTH_NAMES_FA[month - 1] else MONTH_NAMES_EN[month - 1]

    private class JalCal(val leap: Int, val march: Int)

    companion object {
        private val BREAKS = intArrayOf(
            -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178
        )

        private val MONTH_NAMES_FA = arrayOf(
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
        )
        private val MONTH_NAMES_EN = arrayOf(
            "Farvardin", "Ordibehesht", "Khordad", "Tir", "Mordad", "Shahrivar",
            "Mehr", "Aban", "Azar", "Dey", "Bahman", "Esfand"
        )
        private val WEEK_DAY_NAMES_FA = arrayOf("ی", "د", "س", "چ", "پ", "ج", "ش")
        private val WEEK_DAY_NAMES_EN = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

        /**
         * Short week day name; dayOfWeek 0 is Sunday and 6 is Saturday (Calendar.DAY_OF_WEEK - 1).
         */
        fun getWeekDayStr(persian: Boolean, dayOfWeek: Int): String =
            if (persian) WEEK_DAY_NAMES_FA[dayOfWeek] else WEEK_DAY_NAMES_EN[dayOfWeek]

        /**
         * leap is 0 in a leap solar year (years since the last leap year otherwise); march is the
         * March day of the Gregorian year gy + 621 on which Farvardin 1 of jy falls.
         */
        private fun jalCal(jy: Int): JalCal {
            val gy = jy + 621
            var leapJ = -14
            var jp = BREAKS[0]
            var jump = 0
            for (i in 1 until BREAKS.size) {
                val jm = BREAKS[i]
                jump = jm - jp
                if (jy < jm) break
                leapJ += jump / 33 * 8 + jump % 33 / 4
                jp = jm
            }
            var n = jy - jp
            leapJ += n / 33 * 8 + (n % 33 + 3) / 4
            if (jump % 33 == 4 && jump - n == 4) leapJ += 1
            val leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150
            val march = 20 + leapJ - leapG
            if (jump - n < 6) n = n - jump + (jump + 4) / 33 * 33
            var leap = ((n + 1) % 33 - 1) % 4
            if (leap == -1) leap = 4
            return JalCal(leap, march)
        }

        /**
         * Julian day number of a Gregorian date (month 1-based).
         */
        private fun gregorianToJdn(gy: Int, gm: Int, gd: Int): Int {
            val d = (gy + (gm - 8) / 6 + 100100) * 1461 / 4 + (153 * ((gm + 9) % 12) + 2) / 5 + gd - 34840408
            return d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752
        }
    }
}
