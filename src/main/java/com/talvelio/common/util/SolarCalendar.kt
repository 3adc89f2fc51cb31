package com.talvelio.common.util

import org.joda.time.LocalDateTime
import java.util.GregorianCalendar

/**
 * The solar (Jalali) calendar of the current program, taken for the older screens.
 */
typealias SolarCalendar = com.talvelio.tools.utils.dateUtil.SolarCalendar

/**
 * The solar date of a Joda date-time.
 */
fun SolarCalendar(dateTime: LocalDateTime): SolarCalendar =
    com.talvelio.tools.utils.dateUtil.SolarCalendar(
        GregorianCalendar(dateTime.year, dateTime.monthOfYear - 1, dateTime.dayOfMonth)
    )
