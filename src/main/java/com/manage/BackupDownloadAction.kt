/*
 * Fetches the server backup with a GET request to backup.php and saves it as backup.zip in the
 * app's files directory. Each progress step goes both to the caller's onProgress and to the
 * handler as a RESTORE_PROGRESS message with progress and total in arg1 and arg2. The result goes
 * to a BackupDownloadCallback, which gets this action so it can reach the same handler.
 */
package com.manage

import android.os.Handler
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.ZApplication
import java.io.File

class BackupDownloadAction(
    val handler:Handler?
) : (((Int, Int, String, Boolean) -> Unit) -> Unit) {
    override fun invoke(onProgress: (progress: Int, total: Int, text: String, status: Boolean) -> Unit) {
        NetworkIO(
            jobTitle = "backup download",
            method = "GET",
            returnType = NetworkIO.RETURN_FILE,
            outputFilePath = File(ZApplication.appContext.filesDir, "backup.zip").absolutePath,
            api = "backup.php",
            onProgress = { progress, total, text ->
                onProgress(progress, total, text ?: "", true)
                DatabaseManager.SendMessage(
                    handler = handler,
                    type = DatabaseManager.MessageType.RESTORE_PROGRESS,
                    obj = "downloading",
                    arg1 = progress,
                    arg2 = total
                )
            },
            onFinish = BackupDownloadCallback(this)
        ).Start()
    }
}
