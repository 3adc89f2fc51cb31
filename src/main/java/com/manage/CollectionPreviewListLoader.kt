/*
 * Delivers the main page preview list to the client's Handler in two stages: first from a cached
 * local copy of the collection list, if one exists, then from a fresh server download that also
 * overwrites that cache. Both stages lock on the same shared file object, so reading, deleting and
 * rewriting the cache never overlap. Raw text from either source goes through parsPreviewFile
 * before it is sent as MAIN_PAGE_PREVIEW_LIST with appNum. An error message is sent only when the
 * download fails and no cached file exists, so a client that already has the cached list is not
 * told of the failure.
 */
package com.manage

import android.os.Handler
import com.exception.ELog
import com.exception.EelException
import com.manage.DatabaseManager.Errors
import com.manage.DatabaseManager.MessageType
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.ZApplication
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

/**
 * The result reaches the client only through messages posted on handler, never through a return
 * value.
 */
internal class CollectionPreviewListLoader(
    private val handler: Handler,
    private val parsPreviewFile: (String) -> Any?,
    private val appNum: Int
) : () -> Unit {

    override fun invoke() {
        // check if the collection file already exists as local copy, send it to the client
        synchronized(DatabaseManager.collectionListFile) {
            // The file object is both the lock and the cache. The onFinish callback locks the same
            // object.
            val collectionListFile: File = DatabaseManager.collectionListFile
            if (collectionListFile.exists()) {
                // if it exists, read the file and send the parsed preview to the client
                try {
                    var data = ""
                    // Reads the whole cache as UTF-8 text. The use block closes the reader even if
                    // readText throws.
                    BufferedReader(
                        InputStreamReader(FileInputStream(collectionListFile), Charsets.UTF_8), 8192
                    ).use { f ->
                        data = f.readText()
                    }
                    // Parsing runs inside the try. A cached file that makes parsPreviewFile throw
                    // is handled like an unreadable one and is deleted below.
                    DatabaseManager.SendMessage(
                        handler,
                        MessageType.MAIN_PAGE_PREVIEW_LIST,
                        parsPreviewFile(data),
                        appNum
                    )
                } catch (e: Exception) {
                    // if something wrong with file, remove it
                    ELog.Log("*** using cached collection list error ***")
                    ELog.Log(EelException.GetErrorInfo(e))
                    // With the bad cache gone, a later failed download sends an error instead of
                    // staying silent, because the error branches check exists().
                    DatabaseManager.collectionListFile.delete()
                }
            }
        }
        // try to access server to download the updated collection list
        NetworkIO(
            "get collection list", "collection.php",
            "GET", ZApplication.AppCodeToName[appNum]!!,
            NetworkIO.RETURN_BYTE_ARRAY,
            null,
            1,
            5000,
            onFinish = { conStatus, rs ->
                var performed = false
                // if can't access server, send fail message to client
                synchronized(DatabaseManager.collectionListFile) {
                    if (conStatus) {
                        try {
                            // The response body is decoded as UTF-8, the same charset used to read
                            // and write the cache.
                            val data = String(rs, Charsets.UTF_8)
                            // The fresh list is sent before the cache is rewritten. A client that
                            // had a cached copy can therefore receive MAIN_PAGE_PREVIEW_LIST
                            // twice: once from the cache and once from the server.
                            DatabaseManager.SendMessage(
                                handler,
                                MessageType.MAIN_PAGE_PREVIEW_LIST,
                                parsPreviewFile(data),
                                appNum
                            )
                            // The raw server text is cached, not the parsed form. The next invoke
                            // parses it again with parsPreviewFile.
                            BufferedWriter(
                                OutputStreamWriter(
                                    FileOutputStream(DatabaseManager.collectionListFile),
                                    Charsets.UTF_8
                                ), 8192
                            ).use { s ->
                                s.write(data)
                            }
                            performed = true
                        } catch (e: Exception) {
                            ELog.Log("*** error on parsing collection preview ***")
                            // Logs the unparsable body as text to help diagnose bad server
                            // responses.
                            ELog.Log(String(rs, Charsets.UTF_8))
                            ELog.Log(EelException.GetErrorInfo(e))
                            // if preview list wasn't found yet, and page loading was failed, send failed message
                            if (!DatabaseManager.collectionListFile.exists()) {
                                // On error, the slot that carries appNum on success carries the
                                // Errors ordinal, and the payload is null.
                                DatabaseManager.SendMessage(
                                    handler,
                                    MessageType.MAIN_PAGE_PREVIEW_LIST,
                                    null,
                                    Errors.SERVER_BAD_RESPONSE.ordinal
                                )
                            }
                            // This is set even though parsing failed, so the connection-failure
                            // branch below does not also send SERVER_CONNECTION.
                            performed = true
                        }
                    }
                    // Reached whenever conStatus is
                    // false.
                    if (!performed) {
                        ELog.Log("*** download collection list failed ***")
                        ELog.Log(String(rs, Charsets.UTF_8))
                        // if preview list wasn't found yet, and page loading was failed, send failed message
                        if (!DatabaseManager.collectionListFile.exists()) {
                            // SERVER_CONNECTION marks a failed connection, while
                            // SERVER_BAD_RESPONSE above marks an unusable reply.
                            DatabaseManager.SendMessage(
                                handler,
                                MessageType.MAIN_PAGE_PREVIEW_LIST,
                                null,
                                Errors.SERVER_CONNECTION.ordinal
                            )
                        }
                    }
                }
            }
        ).Start()
    }
}
