/*
 * Runs one HTTP job with retries: it builds the URL, sets headers, sends a JSON body, a multipart
 * upload of a file or stream, or no body, then reads the response into memory or into a file.
 * Settings live in mutable properties that each attempt reads again. onCreateJson and onCreateFile
 * run before each attempt's body is sent, onPostProcessTask runs on each attempt's result, and
 * onFinish gets the final outcome once, after the attempts end. Create only builds the runner
 * closure, and Start calls Create and then runs it, on a new thread when the object was built on
 * the main looper, otherwise on the calling thread.
 */
package com.talvelio.common.util

import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.URLUtil
import com.exception.ELog
import com.exception.EelException
import com.manage.ApiManager
import com.manage.UserAccountManager
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.zip.GZIPInputStream

/**
 * Headers passed here or through AddHeader are merged after the account base headers and App-Sg,
 * so a key with the same name replaces those values; App-Name is set after all of them whenever
 * appName is not blank.
 */
@Suppress("unused")
class NetworkIO(
    private val jobTitle: String,
    private val api: String,
    private val method: String,
    var appName: String = ZApplication.appName,
    var returnType: Int = RETURN_NONE,
    var outputFilePath: String? = File(ZApplication.appContext.filesDir, "temp").absolutePath,
    var retryCount: Int = 1,
    var timeout: Int = 12000,
    var verbose: Boolean = true,
    var getParameters: Map<String, Any>? = null,
    var file: File? = null,
    var json: JSONObject? = null,
    var stream: Pair<InputStream, String>? = null,
    var onCreateJson: (() -> JSONObject?)? = null,
    var onCreateFile: (() -> File)? = null,
    var onPostProcessTask: ((ByteArray) -> Unit)? = null,
    var onProgress: ((Int, Int, String?) -> Unit)? = null,
    var onFinish: ((Boolean, ByteArray) -> Unit)? = null,
    val skipUserHeaders: Boolean = false,
    private val headers: MutableMap<String, String> = HashMap()
) {

    /**
     * The runner only tests returnType > RETURN_NONE to decide whether to read the response, so
     * any positive value reads it; 1 keeps the bytes and 2 writes them to outputFilePath.
     */
    companion object {
        val RETURN_NONE = 0
        var RETURN_BYTE_ARRAY = 1
            private set
        var RETURN_FILE = 2
            private set
    }

    /**
     * Assigned only by Create, which Start calls first; as a lateinit property, reading it before
     * Create throws UninitializedPropertyAccessException.
     */
    private lateinit var runner: () -> Unit
    /**
     * Present only when the object is constructed on the main thread; it makes Start use a worker
     * thread and makes progress and finish callbacks post back to the main thread.
     */
    private val handler: Handler? =
        if (Looper.myLooper() == Looper.getMainLooper()) Handler() else null

    /**
     * Takes effect on every later attempt, because each attempt copies this map into its own
     * header set.
     */
    fun AddHeader(key: String, value: String) {
        headers[key] = value
    }

    /**
     * filePath is used only when returnType is RETURN_FILE; with RETURN_BYTE_ARRAY it is stored
     * but never read.
     */
    fun SetReturnType(returnType: Int, filePath: String) {
        this.returnType = returnType
        outputFilePath = filePath
    }

    /**
     * Nothing touches the network here; the closure runs attempts with eel from 1 to retryCount
     * and stops at the first one that reaches result = true.
     */
    fun Create() {
        runner = {
            var tResult = "nothing recived from server on $jobTitle".toByteArray()
            var result = false
            var eel = 1
            while (eel <= retryCount) {
                // Reset for each attempt, so a retry does not start from the previous attempt's
                // partial or error result.
                tResult = "nothing recived from server on $jobTitle".toByteArray()
                result = false
                var httpURLConnection: HttpURLConnection? = null
                var inputStream: InputStream? = null
                var responseStream: InputStream? = null
                var outputStream: OutputStream? = null
                var lDataOutputStream: DataOutputStream? = null
                var outputFile: File? = null
                try {
                    // Anything URLUtil does not accept as a URL is treated as a key and resolved
                    // through ApiManager.
                    var apiUrl = if (!URLUtil.isValidUrl(this@NetworkIO.api)) {
                        ApiManager.GetApiUrl(this@NetworkIO.api)
                    } else {
                        this@NetworkIO.api
                    }
                    val ps = this@NetworkIO.getParameters
                    // Example: {"q" to "a", "ids" to listOf("1","2")} appends q=a, ids[]=1 and
                    // ids[]=2, with the brackets percent-encoded by the Uri builder. A value that
                    // is neither a String nor a List of Strings throws a cast exception, which
                    // fails the attempt.
                    if (ps != null && ps.isNotEmpty()) {
                        val builder = Uri.parse(apiUrl).buildUpon()
                        for ((key, value) in ps!!) {
                            if (value is String) {
                                builder.appendQueryParameter(key, value)
                            } else {
                                for (o in value as List<*>) {
                                    builder.appendQueryParameter("$key[]", o as String)
                                }
                            }
                        }
                        apiUrl = builder.build().toString()
                    }
                    val connection = URL(apiUrl).openConnection() as HttpURLConnection
                    httpURLConnection = connection
                    httpURLConnection.requestMethod = method
                    httpURLConnection.useCaches = false
                    httpURLConnection.connectTimeout = this@NetworkIO.timeout
                    httpURLConnection.readTimeout = this@NetworkIO.timeout
                    // Puts are applied in the order base headers, App-Sg, caller headers,
                    // App-Name, so the later put wins for a shared key.
                    val headers = HashMap<String, String>()
                    if (!this@NetworkIO.skipUserHeaders) {
                        headers.putAll(UserAccountManager.GetUserBaseHeaders())
                        headers["App-Sg"] = ZApplication.sg
                    }
                    headers.putAll(this@NetworkIO.headers)
                    if (appName.isNotBlank()) {
                        headers["App-Name"] = appName
                    }
                    for (header in headers.entries) {
                        httpURLConnection.setRequestProperty(header.key, header.value)
                    }

                    // Response reading is requested only when a return type asks for it.
                    httpURLConnection.doInput = this@NetworkIO.returnType > RETURN_NONE
                    // These run on every attempt, so each retry sends freshly built JSON or a
                    // fresh file. Errors are logged and rethrown, so the outer catch counts the
                    // attempt as failed.
                    try {
                        if (onCreateJson != null) {
                            json = onCreateJson!!.invoke()
                        }
                        if (onCreateFile != null) {
                            this@NetworkIO.file = onCreateFile!!.invoke()
                        }
                    } catch (e: Exception) {
                        ELog.Log("*** network io on pre process task error ***")
                        ELog.Log(EelException.GetErrorInfo(e))
                        throw e
                    }
                    val currJson = this@NetworkIO.json
                    // A JSON object with at least one key takes precedence over file and stream;
                    // an empty object is handled as if no JSON were given.
                    if (currJson == null || currJson!!.length() == 0) {
                        if (this@NetworkIO.file == null && this@NetworkIO.stream == null) {
                            httpURLConnection.setRequestProperty("Connection", "Close")
                        } else {
                            httpURLConnection.doOutput = true
                            httpURLConnection.setRequestProperty("Connection", "Keep-Alive")
                            httpURLConnection.setRequestProperty("ENCTYPE", "multipart/form-data")
                            httpURLConnection.setRequestProperty(
                                "Content-Type",
                                "multipart/form-data;boundary=*********"
                            )
                            // A stream has no name of its own, so its name is built from "temp."
                            // and the extension in the pair's second value.
                            val fileName = if (stream != null) "temp." + stream!!.second else file!!.name
                            val multipartHeader = StringBuilder()
                            multipartHeader.append("--*********\r\n")
                            multipartHeader.append("Content-Disposition: form-data; name=\"uploadedFile\";filename=\"$fileName\"\r\n")
                            multipartHeader.append("\r\n")
                            val multipartFooter = StringBuilder()
                            multipartFooter.append("\r\n")
                            multipartFooter.append("--*********--\r\n")
                            // The first two attempts of a file upload declare an exact length. A
                            // stream, and any attempt from the third on, is sent in 1024-byte chunks.
                            if (eel <= 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && stream == null) {
                                // Example: a header of 100 characters, a footer of 15 and a
                                // 2000-byte file declare 2115. writeBytes sends one byte per
                                // character, so the character counts match the bytes written.
                                var localSize = multipartHeader.length + multipartFooter.length
                                localSize += stream?.first?.available() ?: file!!.length().toInt()
                                httpURLConnection.setFixedLengthStreamingMode(localSize)
                            } else {
                                httpURLConnection.setChunkedStreamingMode(1024)
                            }
                            val out = DataOutputStream(httpURLConnection.outputStream)
                            out.writeBytes(multipartHeader.toString())
                            // A caller's stream can be read once, so it is kept in memory and every
                            // attempt sends it again from its start.
                            if (stream != null && stream!!.first !is ByteArrayInputStream) {
                                stream = Pair(stream!!.first.use { it.readBytes() }.inputStream(), stream!!.second)
                            }
                            // reset returns a ByteArrayInputStream to its mark, which is position
                            // 0 unless a mark was set, so every attempt sends the whole stream; a
                            // file is reopened on each attempt. Either stream is kept in
                            // inputStream so the finally block closes it.
                            val `is` = stream?.first?.apply { reset() } ?: FileInputStream(file!!)
                            inputStream = `is`
                            var minVal = 1024
                            val localBuffer = ByteArray(minVal)
                            // Progress is total minus what is still available. Example: for 2500
                            // bytes, the reports are 1024, 2048 and then 2500 out of 2500.
                            var biteSendedAll = `is`.available()
                            var bytesRead = `is`.read(localBuffer, 0, minVal)
                            while (bytesRead > 0) {
                                if (Thread.interrupted()) {
                                    throw Exception("interrupted")
                                }
                                out.write(localBuffer, 0, bytesRead)
                                val sended = `is`.available()
                                minVal = kotlin.math.min(sended, 1024)
                                bytesRead = `is`.read(localBuffer, 0, localBuffer.size)
                                RunOnProgress(biteSendedAll - sended, biteSendedAll, null)
                            }
                            out.writeBytes(multipartFooter.toString())
                            out.flush()
                            out.close()
                        }
                    } else {
                        httpURLConnection.doOutput = true
                        httpURLConnection.setRequestProperty("Content-Type", "application/json")
                        httpURLConnection.setRequestProperty("Connection", "Close")
                        val lStr = currJson!!.toString()
                        val out = DataOutputStream(httpURLConnection.outputStream)
                        out.write(lStr.toByteArray())
                        out.flush()
                        out.close()
                    }
                    // Thread.interrupted clears the flag when it reads it, so an interruption
                    // fails only the current attempt and a later attempt can still run.
                    if (Thread.interrupted()) {
                        throw Exception("interrupted")
                    }
                    if (this@NetworkIO.returnType > RETURN_NONE) {
                        var `is` = httpURLConnection.inputStream
                        // The stream is decompressed only when the server labels the body as gzip.
                        if ("gzip" == httpURLConnection.contentEncoding) {
                            `is` = GZIPInputStream(`is`)
                        }
                        responseStream = `is`
                        var biteSendedAll = 0
                        // The total is left at 0 when no progress callback exists; contentLength
                        // is -1 when the server gives no length.
                        if (onProgress != null) {
                            biteSendedAll = httpURLConnection.contentLength
                        }
                        val buffer = ByteArray(1024 * 10)
                        var bytesRead = 0
                        // Only RETURN_BYTE_ARRAY connects this buffer to the read loop. With
                        // RETURN_FILE, the result is instead the absolute path of the output file
                        // as bytes.
                        val tOutputStream = ByteArrayOutputStream()
                        if (returnType == RETURN_BYTE_ARRAY) {
                            outputStream = tOutputStream
                        }
                        if (returnType == RETURN_FILE) {
                            outputFile = File(this@NetworkIO.outputFilePath!!)
                            lDataOutputStream = DataOutputStream(FileOutputStream(outputFile!!))
                            tResult = outputFile!!.getAbsolutePath().toByteArray()
                        }
                        while (true) {
                            if (Thread.interrupted()) {
                                throw Exception("interrupted")
                            }
                            val read = `is`.read(buffer)
                            if (read <= 0) {
                                break
                            }
                            outputStream?.write(buffer, 0, read)
                            lDataOutputStream?.write(buffer, 0, read)
                            bytesRead += read
                            // Download progress is reported only when no upload file was set.
                            if (file == null) {
                                RunOnProgress(bytesRead, biteSendedAll, null)
                            }
                        }

                        if (returnType == RETURN_BYTE_ARRAY) {
                            tResult = tOutputStream.toByteArray()
                        }
                    }
                    // The callback gets the response bytes, the file path bytes, or the "nothing
                    // recived" text when no return type was set. An exception here fails the
                    // attempt and is eligible for retry.
                    try {
                        if (onPostProcessTask != null) {
                            onPostProcessTask!!.invoke(tResult)
                        }
                    } catch (e: Exception) {
                        ELog.Log("*** network io on post process error ***")
                        ELog.Log(EelException.GetErrorInfo(e))
                        throw e
                    }
                    // the job counts as done from here on, even if the steps below fail
                    result = true
                    // The response code is read only after the body has been sent and read.
                    ELog.Log(
                        String.format(
                            Locale.ENGLISH,
                            "network io successful job %s response %d\n",
                            jobTitle,
                            httpURLConnection.responseCode
                        )
                    )
                    // A 401 that reaches this point logs the user out while the job still counts
                    // as a success. Any other code passes the uid and token header values, which
                    // may be null, to UpdateUserInfoIfNeeded.
                    if (httpURLConnection.responseCode == 401) {
                        ELog.Log("network io reseting login  $jobTitle")
                        UserAccountManager.Logout()
                    } else {
                        val de = httpURLConnection.getHeaderField("uid")
                        val te = httpURLConnection.getHeaderField("token")
                        UserAccountManager.UpdateUserInfoIfNeeded(de, te)
                    }
                } catch (err: Exception) {
                    try {
                        // HttpURLConnection.getInputStream throws for error statuses, so a 401
                        // usually arrives on this path. getResponseCode can itself throw here, and
                        // that exception is ignored.
                        if (httpURLConnection != null && httpURLConnection!!.getResponseCode() == 401) {
                            ELog.Log("network io reseting login  $jobTitle")
                            UserAccountManager.Logout()
                        }
                    } catch (e2: Exception) {
                    }
                    // An EOFException on a job set to one attempt raises the limit to three, so
                    // the loop runs two more attempts, the third of which uses chunked mode.
                    if (err is EOFException && retryCount == 1) {
                        retryCount = 3
                    }
                    // Only the last attempt reports to ApiManager and replaces the result with the
                    // exception's class name, which onFinish then receives with false.
                    if (eel == retryCount) {
                        ApiManager.OnApiError(api)
                        tResult = err.javaClass.getName().toByteArray()
                        ELog.Log(String.format("***doing network io error on job %s***\n", jobTitle))
                        if (verbose) {
                            ELog.Log(String(tResult))
                            ELog.Log(EelException.GetErrorInfo(err))
                        }
                    } else {
                        ELog.Log(
                            String.format(
                                "***doing network io error on job %s retry: %d ***\n",
                                jobTitle,
                                eel
                            )
                        )
                        if (verbose) {
                            ELog.Log(String(tResult))
                            ELog.Log(EelException.GetErrorInfo(err))
                        }
                    }
                } finally {
                    // Runs after every attempt, whether it succeeded or not, so the next attempt
                    // opens a new connection and new streams.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect()
                    }
                    if (responseStream != null) {
                        try {
                            responseStream.close()
                        } catch (e: IOException) {
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close()
                        } catch (e: IOException) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close()
                        } catch (e: IOException) {
                        }
                    }
                    if (lDataOutputStream != null) {
                        try {
                            lDataOutputStream.close()
                        } catch (e: IOException) {
                        }
                    }
                }
                // A failed attempt removes any partly written output file, so a caller never finds
                // a truncated download at outputFilePath.
                if (!result && outputFile != null && outputFile!!.exists()) {
                    outputFile!!.delete()
                }
                if (result) {
                    break
                }
                eel++
            }
            RunOnFinish(result, tResult)
        }
    }

    /**
     * Posted to the main thread when a handler exists; otherwise it runs directly on the thread
     * doing the I/O.
     */
    private fun RunOnProgress(current: Int, max: Int, msg: String?) {
        if (onProgress == null) return
        handler?.post { onProgress?.invoke(current, max, msg) }
            ?: onProgress!!.invoke( current, max, msg)
    }

    /**
     * Runs once after the loop, with the last attempt's status and bytes.
     */
    private fun RunOnFinish(stat: Boolean, result: ByteArray?) {
        // A job that returned nothing hands its callback an empty array.
        val rs = result ?: ByteArray(0)
        // Without an onFinish callback, a failure is only logged and a success is dropped
        // silently.
        if (onFinish != null) {
            handler?.post { onFinish?.invoke(stat, rs) }
                ?: onFinish!!.invoke(stat, rs)
        } else if (!stat) {
            ELog.Log("*** no onFinish supported and io failed on $jobTitle ***")
        }
    }

    /**
     * A thread is returned only from the main looper path, so the caller can interrupt it, and the
     * loops' interruption checks respond to that. Off the main thread the job runs synchronously,
     * and asking for a daemon there throws an AssertionError.
     */
    fun Start(daemon: Boolean = false): Thread? {
        Create()
        if (handler != null) {
            val thread = Thread(Runnable { runner() })
            thread.isDaemon = daemon
            thread.start()
            return thread
        } else if (!daemon) {
            runner()
            return null
        } else {
            throw AssertionError("Wrong deamon")
        }
    }
}
