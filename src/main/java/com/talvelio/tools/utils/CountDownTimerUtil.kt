/*
 * Emits a per-second countdown as a cold Flow and formats remaining seconds as a minutes:seconds
 * string.
 */
package com.talvelio.tools.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun createCountDownTimer(secondTime: Int): Flow<Int> = flow {
    var tick = secondTime
    while (true) {
        emit(tick)
        if (tick == 0) break
        delay(1000)
        tick--
    }
}

fun secondsToTimeString(seconds: Int): String = if (seconds > 0) {
    try {
        // Hours are dropped: 3725 gives 3725 % 3600 = 125 and 125 / 60 = 2 minutes, then 3725 % 60
        // = 5 seconds, so "02:05".
        String.format(OTP_TIMER_PATTERN, (seconds % 3600) / 60, (seconds % 60))
    } catch (e: Exception) {
        e.printStackTrace()
        OTP_TIMER_DEFAULT
    }
} else {
    OTP_TIMER_DEFAULT
}

private const val OTP_TIMER_DEFAULT = "00:00"
private const val OTP_TIMER_PATTERN = "%02d:%02d"
