/*
 * Plays a downloaded pronunciation file, but only when it belongs to the most recent pronunciation
 * request. The shared request name is cleared before playing, so a repeat callback for the same
 * name plays nothing. A failed download (null path) is ignored, and playback errors are logged.
 */
package com.manage

import com.exception.ELog
import com.exception.EelException
import com.talvelio.common.util.ZActivity
import java.io.File
import kotlin.jvm.internal.Ref

internal class WordInformationManagerPronounceDownloadCallback(
    private val fileName: Ref.ObjectRef<String>,
    private val act: ZActivity
) : Function3<String, String?, DownloadManager.DownloadErrorCode?, Unit> {

    override fun invoke(
        downloadUrl: String,
        filePath: String?,
        errorCode: DownloadManager.DownloadErrorCode?
    ) {
        if (filePath != null) {
            try {
                if (fileName.element == WordInformationManager.lastPronounceRequestName) {
                    WordInformationManager.lastPronounceRequestName = null
                    WordInformationManager.PlayFile(act, File(filePath))
                }
            } catch (e: Exception) {
                ELog.Log("*** get pronounciation io error ***")
                ELog.Log(EelException.GetErrorInfo(e))
            }
        }
    }
}
