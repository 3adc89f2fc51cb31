package com.talvelio.ui.main.home.calendar

import kotlin.math.floor

/**
 * Dates here use 0-based months (0..11) and 1-based days; years are counted from a 2820-year cycle
 * starting at year 475.
 */
object PersianCalendarUtils {
    @JvmStatic
    fun persianToJulian(year: Long, month: Int, day: Int): Long {
        val epochAstronomical = 1948320
        val persianEpoch = 1029983

        var x: Long = 0

        // Months 0..5 have 31 days, later ones 30, so month 6 gives 186 from either branch.
        x += (day + if (month < 7) month * 31 else month * 30 + 6) // days till this month

        val y = (year - 474).toDouble()

        x += persianEpoch * floor(y / 2820.0).toLong() // days till 2820th persian year
        // year within the current 2820-year cycle
        val cycleYear = ceil(y, 2820.0)

        val metonicCycle = floor(((682 * (cycleYear + 474)) - 110) / 2816.0).toLong()

        val days = (epochAstronomical + 365 * (cycleYear + 473)) + metonicCycle
        x += days

        return x
    }

    @JvmStatic
    fun isPersianLeapYear(persianYear: Int): Boolean {
        // Leap when the year's cycle position, shifted by 474 + 38 and times 682, leaves a
        // remainder below 682 modulo 2816.
        return ceil((ceil((persianYear - 474).toDouble(), 2820.0) + 474 + 38) * 682.0, 2816.0) < 682
    }

    @JvmStatic
    fun julianToPersian(julianDate: Long): Long {
        val persianEpoch = 1029983

        val days = julianDate - persianToJulian(475, 0, 1) // days from persian epoch
        val daysA = ceil(days.toDouble(), persianEpoch.toDouble())

        // 1029982 days is last day of 2820th year of persian epoch
        val yK =
            if (daysA != 1029982L) floor((2816 * daysA + 1031337) / 1028522.0).toLong() else 2820L
        val year = 474 + 2820 * floor(days / persianEpoch.toDouble()).toLong() + yK

        // age of persian year in julian calendar
        val ageJ = julianDate + 1 - persianToJulian(year, 0, 1)
        // Example: ageJ 32 gives month 1; ageJ 187 gives (187 - 6) / 30 rounded up, minus 1, month
        // 6.
        val month =
            kotlin.math.ceil(if (ageJ > 186) (ageJ - 6) / 30.0 else ageJ / 31.0).toInt() - 1
        val day = (julianDate - persianToJulian(year, month, 1)).toInt() + 1

        // Packs year into bits 16 and up, month into bits 8..15, day into bits 0..7.
        return (year shl 16) or (month.toLong() shl 8) or day.toLong()
    }

    /**
     * Floored remainder of x by y, so a positive y always gives a result in 0 until y, even for
     * negative x.
     */
    @JvmStatic
    fun ceil(x: Double, y: Double) = (x - (y * floor(x / y))).toLong()
}
