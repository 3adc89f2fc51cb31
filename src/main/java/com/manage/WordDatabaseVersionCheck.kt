/*
 * Handles the reply to a word database version request. It parses a JSON body with an int version
 * and lets DatabaseManager.UpdateWordDatabaseRequired choose the branch. For WDB_UPDATE it
 * downloads the database to a new_ prefixed file in filesDir, opens it read-only and checks its
 * version. It then posts to outer.h a submitted task that copies it into wpDatabase. For
 * WDB_UPGRADE it logs and sends WP_DB_UPGRADE to outer.handler, and any other result just stops.
 * The failure, upgrade and no-update branches and the end of the copy clear
 * DatabaseManager.UpdateWordDatabaseRunning.
 */
package com.manage

import android.database.sqlite.SQLiteDatabase
import com.database.WPDatabase
import com.exception.EelException
import com.exception.ELog
import com.talvelio.R
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.ZApplication
import org.json.JSONObject
import java.io.File

internal class WordDatabaseVersionCheck(
    private val outer: WordDatabaseUpdate,
    internal val onProgress: (Int, Int, String?, Boolean?) -> Unit
) : Function2<Boolean, ByteArray, Unit> {
    override fun invoke(success: Boolean, it: ByteArray) {
        if (success) {
            try {
                // Reports 20 of 100 once a reply arrives. The failure branches below report 80 of
                // 100 with the localized failed text and a null fourth argument.
                onProgress.invoke(20, 100, null, true)

                // The body is decoded with the default charset. A non-JSON body or a missing
                // version key throws and lands in the catch below.
                val s = String(it)
                val jsonObject = JSONObject(s)
                val newVersion = jsonObject.getInt("version")

                when (DatabaseManager.UpdateWordDatabaseRequired(newVersion)) {
                    DatabaseManager.WDB_UPDATE -> {
                        // The download target is new_ followed by WPDatabase.GetDBName() inside
                        // the app's files directory.
                        val newWordsDBFile = File(
                            ZApplication.appContext
                                .filesDir, "new_" + WPDatabase.GetDBName()
                        )
                        // This instance is given to WordDatabaseDownloadProgress as the download
                        // progress handler.
                        NetworkIO(
                            "download word database",
                            "database.php",
                            "GET",
                            returnType = NetworkIO.RETURN_FILE,
                            outputFilePath = newWordsDBFile.absolutePath,
                            onProgress = WordDatabaseDownloadProgress(this),
                            onFinish = { downloaded: Boolean, rs2: ByteArray ->
                                if (!downloaded) {
                                    // A failed download logs its payload as text before reporting
                                    // failure.
                                    ELog.Log("*** download word database failed ***")
                                    ELog.Log(String(rs2))
                                    onProgress.invoke(
                                        80,
                                        100,
                                        ZApplication.appLocaleContext
                                            .resources.getString(R.string.failed),
                                        null
                                    )
                                    DatabaseManager.UpdateWordDatabaseRunning = false
                                } else {
                                    // the completion payload holds the downloaded database path
                                    val newWordsDatabase = SQLiteDatabase.openDatabase(
                                        String(rs2),
                                        null,
                                        SQLiteDatabase.NO_LOCALIZED_COLLATORS or SQLiteDatabase.OPEN_READONLY
                                    )

                                    // The SQLite user version of the downloaded file must equal
                                    // the version the server announced. On a mismatch the database
                                    // is closed, the flag cleared and an AssertionError thrown
                                    // from the download callback.
                                    if (newWordsDatabase.version != newVersion) {
                                        ELog.Log("*** WDB download and request version mismatch ***")
                                        onProgress.invoke(
                                            80,
                                            100,
                                            ZApplication.appLocaleContext
                                                .resources.getString(R.string.failed),
                                            null
                                        )
                                        newWordsDatabase.close()
                                        DatabaseManager.UpdateWordDatabaseRunning = false
                                        throw AssertionError("version mismatch")
                                    }
                                    // CacheWPsIfDidnt runs on h's thread before the copy is
                                    // submitted.
                                    outer.h.post(
                                        Runnable {

                                            DatabaseManager.CacheWPsIfDidnt()
                                            DatabaseManager.submit(
                                                "updating word db",
                                                R.string.updateWordDatabase,
                                                true,
                                                true
                                            ) { innerOnProgress: (Int, Int, String?, Boolean?) -> Unit ->
                                                newWordsDatabase.version
                                                try {
                                                // Copy progress flows through
                                                // WordDatabaseProgressForwarder to the submitted
                                                // task's own progress function, not to onProgress.
                                                DatabaseManager.wpDatabase.UpdateDatabase(
                                                    newWordsDatabase,
                                                    WordDatabaseProgressForwarder(innerOnProgress)
                                                )
                                                } finally {
                                                // Cleared only after UpdateDatabase returns or throws,
                                                // so the running flag covers the whole copy.
                                                DatabaseManager.UpdateWordDatabaseRunning =
                                                    false
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                        ).Start()
                    }
                    DatabaseManager.WDB_UPGRADE -> {
                        // The upgrade branch downloads nothing; it logs the local and server
                        // versions for comparison.
                        ELog.Log(
                            "Word database need to be upgraded first" + "  local ver: " + DatabaseManager.wpDatabase.GetVersion()
                                    + "  server ver:" + newVersion
                        )
                        DatabaseManager.SendMessage(
                            outer.handler,
                            DatabaseManager.MessageType.WP_DB_UPGRADE, null
                        )
                        DatabaseManager.UpdateWordDatabaseRunning = false
                    }
                    else -> DatabaseManager.UpdateWordDatabaseRunning = false
                }
            } catch (e: Exception) {
                // Parse and dispatch errors log the raw body and the error info.
                ELog.Log("*** get word database version error ***")
                ELog.Log(String(it))
                ELog.Log(EelException.GetErrorInfo(e))
                DatabaseManager.UpdateWordDatabaseRunning = false
            }
        } else {
            // A failed version request logs its payload and ends the update without reporting
            // progress.
            ELog.Log("*** get word database version failed ***")
            ELog.Log(String(it))
            DatabaseManager.UpdateWordDatabaseRunning = false
        }
    }
}
