/*
 * Ends the backup download. On success it submits a visible BackupRestoreAction holding the
 * returned bytes, and on failure it sends a RESTORE message with a null object.
 */
package com.manage

import com.talvelio.R

class BackupDownloadCallback(
    val action:BackupDownloadAction
) : ((Boolean, ByteArray) -> Unit) {
    override fun invoke(status: Boolean, rs: ByteArray) {
        if (status) {
            DatabaseManager.submit(
                name = "unpacking backup",
                stringResId = R.string.restore,
                visible = true,
                checkSync = true,
                function = BackupRestoreAction(this, rs)
            )
        } else {
            DatabaseManager.SendMessage(action.handler, DatabaseManager.MessageType.RESTORE, null)
        }
    }
}
