/*
 * Starts a backup upload with a null argument when run.
 */
package com.manage

internal object UploadBackupRunnable : Runnable {
    override fun run() {
        DatabaseManager.UploadBackup(null)
    }
}
