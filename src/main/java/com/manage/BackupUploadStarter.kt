/*
 * Starts a backup upload when invoked. It takes the backup file, then posts to h a task handed to
 * DatabaseManager.submit that sends the file by POST to backup.php. Upload progress goes to the
 * progress function the submitted task receives and, when handler is set, to handler as
 * BACKUP_PROGRESS messages. When the upload ends, the file is deleted and DatabaseManager's upload
 * future and in-progress flag are reset.
 */
package com.manage

import android.os.Handler
import com.exception.ELog
import com.talvelio.R
import com.talvelio.common.util.NetworkIO
import java.io.File

internal class BackupUploadStarter(
    private val h: Handler,
    private val manualBackup: Boolean,
    private val handler: Handler?
) : ((Int, Int, String?, Boolean?) -> Unit) -> Boolean {
    override fun invoke(it: (Int, Int, String?, Boolean?) -> Unit): Boolean {
        // The file is fetched on the calling thread before the post, so the posted task and
        // onFinish share this one File object.
        val bfile: File = DatabaseManager.GetBackup()
        // Returns what h.post returns, so false means the task was never queued and the cleanup in
        // onFinish never runs.
        return h.post {
            DatabaseManager.submit(
                "uploading backup",
                R.string.backup,
                true,
                false,
                DatabaseManager.Pool.LPR_DOWNLOAD,
                { onProgress: (Int, Int, String?, Boolean?) -> Unit ->
                    val io = NetworkIO(
                        "backup upload",
                        "backup.php",
                        "POST",
                        returnType = NetworkIO.RETURN_BYTE_ARRAY,
                        timeout = 25000,
                        getParameters = hashMapOf(Pair("manual", if (manualBackup) "1" else "0")),
                        file = bfile,
                        onProgress = { p1: Int, p2: Int, p3: String? ->
                            onProgress.invoke(p1, p2, p3, true)
                            if (handler != null)
                                DatabaseManager.SendMessage(
                                    handler,
                                    DatabaseManager.MessageType.BACKUP_PROGRESS,
                                    null,
                                    p1,
                                    p2
                                )
                        },
                        onFinish = { s: Boolean, result: ByteArray ->
                            ELog.Log("uploading backup finish $s")
                            if (s)
                                DatabaseManager.UploadBackup(result, handler)
                            else if (handler != null) DatabaseManager.SendMessage(
                                handler,
                                DatabaseManager.MessageType.BACKUP,
                                null,
                                DatabaseManager.Errors.SERVER_CONNECTION.ordinal
                            )
                            bfile.delete()
                            DatabaseManager.uploadingBackupFuture = null
                            DatabaseManager.uploadingBackupInProgress = false
                        }
                    )
                    // On success the server reply is handed to UploadBackup; otherwise handler
                    // gets a BACKUP message carrying the SERVER_CONNECTION ordinal.
                    io.Start()
                })
        }
    }
}
