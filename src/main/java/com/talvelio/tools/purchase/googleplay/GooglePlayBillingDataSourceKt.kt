/*
 * Declares private millisecond constants: a one-second reconnect start, a fifteen-minute reconnect
 * cap and a four-hour product requery interval.
 */
package com.talvelio.tools.purchase.googleplay

private const val RECONNECT_TIMER_START_MILLISECONDS = 1L * 1000L

private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 1000L * 60L * 15L // 15 minutes

private const val PRODUCT_DETAILS_REQUERY_TIME = 1000L * 60L * 60L * 4L // 4 hours.
