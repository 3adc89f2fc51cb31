/*
 * Turns the downloaded bytes into a String with the default charset and hands it, with the
 * download action's handler, to RestoreBackup.
 */
package com.manage

class BackupRestoreAction(
    private val owner:BackupDownloadCallback,
    private val rs:ByteArray
) : (((Int, Int, String, Boolean) -> Unit) -> Unit) {
    override fun invoke(onProgress: (progress: Int, total: Int, text: String, status: Boolean) -> Unit) {
        DatabaseManager.RestoreBackup(String(rs), owner.action.handler)
    }
}
