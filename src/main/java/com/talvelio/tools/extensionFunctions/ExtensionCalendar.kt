/*
 * Top-level forms of the Calendar goBackwardDay and goForwardDay extensions, moving one day unless
 * dayCount says otherwise.
 */
package com.talvelio.tools.extensionFunctions

import java.util.Calendar

fun goBackwardDay(calendar: Calendar, dayCount: Int = 1): Calendar = calendar.goBackwardDay(dayCount)

fun goForwardDay(calendar: Calendar, dayCount: Int = 1): Calendar = calendar.goForwardDay(dayCount)
