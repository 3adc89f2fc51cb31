package com.talvelio.ui.main.home.calendar

import java.util.GregorianCalendar
import java.util.Locale

/**
 * Gregorian calendar that also reads and writes its date as a Persian (solar hijri) date. Persian
 * months are 0-based (0..11) and days 1-based, as in [PersianCalendarUtils]. Setting a Persian
 * field outside its range moves the date on, so day 0 is the last day of the month before and
 * month 12 is the first month of the next year. The time of day is kept.
 */
class PersianCalendar : GregorianCalendar {

    constructor() : super()

    constructor(persianYear: Int, persianMonth: Int, persianDay: Int) : super() {
        setPersianDate(persianYear, persianMonth, persianDay)
    }

    private val persianDate: Long
        get() = PersianCalendarUtils.julianToPersian(julianDay())

    var persianYear: Int
        get() = (persianDate shr 16).toInt()
        set(value) = setPersianDate(value, persianMonth, persianDay)

    var persianMonth: Int
        get() = ((persianDate shr 8) and 0xFF).toInt()
        set(value) = setPersianDate(persianYear, value, persianDay)

    var persianDay: Int
        get() = (persianDate and 0xFF).toInt()
        set(value) = setPersianDate(persianYear, persianMonth, value)

    val persianMonthName: String
        get() = persianMonthNames[persianMonth]

    /** The date as yyyy/MM/dd with a 1-based month, e.g. 1403/01/05. */
    val persianShortDate: String
        get() = String.format(Locale.US, "%04d/%02d/%02d", persianYear, persianMonth + 1, persianDay)

    fun setPersianDate(persianYear: Int, persianMonth: Int, persianDay: Int) {
        val year = persianYear + Math.floorDiv(persianMonth, 12)
        val month = Math.floorMod(persianMonth, 12)
        val julian = PersianCalendarUtils.persianToJulian(year.toLong(), month, 1) + (persianDay - 1)
        setJulianDay(julian)
    }

    private fun julianDay(): Long {
        val y = get(YEAR)
        val m = get(MONTH) + 1
        val d = get(DAY_OF_MONTH)
        val a = (14 - m) / 12
        val y2 = y + 4800 - a
        val m2 = m + 12 * a - 3
        return (d + (153 * m2 + 2) / 5 + 365L * y2 + y2 / 4 - y2 / 100 + y2 / 400 - 32045)
    }

    private fun setJulianDay(julian: Long) {
        val a = julian + 32044
        val b = (4 * a + 3) / 146097
        val c = a - 146097 * b / 4
        val d = (4 * c + 3) / 1461
        val e = c - 1461 * d / 4
        val m = (5 * e + 2) / 153
        val day = (e - (153 * m + 2) / 5 + 1).toInt()
        val month = (m + 3 - 12 * (m / 10)).toInt()
        val year = (100 * b + d - 4800 + m / 10).toInt()
        set(year, month - 1, day)
        // Reading a field makes the calendar recompute its time from the fields just set.
        get(DAY_OF_WEEK)
    }

    companion object {
        val persianMonthNames = arrayOf(
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
        )
    }
}
