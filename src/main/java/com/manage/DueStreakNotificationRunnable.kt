/*
 * Asks for the due-streak notification for the next day when run.
 */
package com.manage

internal object DueStreakNotificationRunnable : Runnable {
    override fun run() {
        NotificationManager.DueStreakNotificationForNextDay()
    }
}
