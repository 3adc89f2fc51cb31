package com.manage

import android.os.Handler
import com.talvelio.common.util.NetworkIO

/**
 * Asks the server for the word database's version; WordDatabaseVersionCheck handles the answer
 * and downloads a newer database. handler gets WP_DB_UPGRADE when the local database must be
 * upgraded first; h runs the follow-up work.
 */
internal class WordDatabaseUpdate(
    internal val handler: Handler,
    internal val h: Handler
) : ((Int, Int, String?, Boolean?) -> Unit) -> Unit {
    override fun invoke(onProgress: (Int, Int, String?, Boolean?) -> Unit) {
        onProgress(0, 100, null, true)
        NetworkIO(
            "word database version",
            "database.php",
            "GET",
            returnType = NetworkIO.RETURN_BYTE_ARRAY,
            getParameters = hashMapOf("request" to "version"),
            onFinish = WordDatabaseVersionCheck(this, onProgress)
        ).Start()
    }
}
