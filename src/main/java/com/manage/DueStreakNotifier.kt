/*
 * Runnable singleton that calls NotificationManager.DueStreakNotificationForNextDay when run.
 */
package com.manage

internal object DueStreakNotifier : Runnable {
    override fun run() {
        NotificationManager.DueStreakNotificationForNextDay()
    }
}
