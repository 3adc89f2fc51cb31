/*
 * Keeps a persistent queue of GELF-style log entries and posts them one at a time to a log
 * endpoint over HTTP. The queue lives in an AppLog that is cached in memory and saved as JSON in
 * SharedPreferences on change, so entries outlive the process. The public sendLog builds an entry
 * and enqueues it, and startCheckLogPeriodically then schedules a single coroutine that waits the
 * current interval, removes the head entry and posts it. The OkHttp callback clears the running
 * flag and either continues the loop after a response or doubles the interval and re-queues the
 * entry after a network failure, which restarts the loop in turn.
 */
package com.talvelio.usecase.appLogManager

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.google.gson.Gson
import com.talvelio.data.models.GrayLogModel
import com.talvelio.tools.utils.FileManager
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.appSettingManager.AppSettingManager
import dagger.hilt.android.qualifiers.ApplicationContext
import io.sentry.Sentry
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

@Singleton
class AppLogManagerImpl @Inject constructor(@ApplicationContext context: Context) : AppLogManager {

    /**
     * In-memory copy of the queue; null until first read and again after deleteAppLog, so the next
     * read reloads it from preferences.
     */
    private var appLogCache: AppLog? = null

    override val appLog: AppLog
        get() {
            if (appLogCache == null)
                try {
                    // The !! turns a null parse result into an exception, so both unparsable and
                    // absent data fall through to the catch and start a fresh AppLog.
                    appLogCache = gson.fromJson(sharedPreferences.getString(LOG_QUEUE_KEY, ""), AppLog::class.java)!!
                    AppLog.setOnChange {
                        updateAppLog()
                    }
                } catch (ex: Exception) {
                    appLogCache = AppLog { updateAppLog() }
                }
            return appLogCache!!
        }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_KEY_APP_LOG, 0)

    /**
     * Copied into every entry built by sendLog; while null, the account fields of each entry are
     * null and ip is empty.
     */
    private var accountData: AccountData? = null

    @Inject
    lateinit var fileManager: dagger.Lazy<FileManager>

    override fun setAccountData(accountData: AccountData?) {
        this.accountData = accountData
    }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().build()
    }

    internal val gson: Gson by lazy { Gson() }
    /**
     * Shared scratch buffer, used only to read a failed request body back into text.
     */
    val buffer: Buffer by lazy { Buffer() }

    /**
     * Writes the cached queue as JSON with apply(), so the disk write is asynchronous; does
     * nothing when nothing is cached.
     */
    @Synchronized
    private fun updateAppLog() {
        appLogCache?.also { appLog ->
            sharedPreferences.edit().apply {
                putString(LOG_QUEUE_KEY, gson.toJson(appLog).toString())
                apply()
            }
        }
    }

    override fun deleteAppLog() {
        sharedPreferences.edit().apply {
            remove(LOG_QUEUE_KEY)
            // clear() wipes every key in this preference file, not only the queue.
            clear()
            apply()
        }
        appLogCache = null
    }

    private val logRequestCallback by lazy {
        object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                ZLog.i("sendLog- onFailure, body => $e", tag = "ffsdn101")
                e.printStackTrace()
                isRunningLogCheck = false

                // Back off after a failure, within the allowed bounds
                logIntervalDelayMillis = min(INTERVAL_MAXIMUM, max(INTERVAL_FAILED_MINIMUM, logIntervalDelayMillis * 2))

                // Put the failed log back into the queue
                try {
                    val newRequest = call.request().newBuilder().build()
                    // The buffer is shared, so leftover bytes must be dropped before the body is
                    // written into it.
                    buffer.clear()
                    newRequest.body?.writeTo(buffer)
                    val json = buffer.readUtf8()
                    // The tag holds the entry without the count prefix added in the private
                    // sendLog, so retries do not stack prefixes; the body is parsed only when no
                    // tag is present.
                    val grayLogModel = call.request().tag(GrayLogModel::class.java)
                        ?: gson.fromJson(json, GrayLogModel::class.java)
                    addLogToQueue(grayLogModel)
                } catch (ex: Exception) {
                    ZLog.i(ex.toString(), tag = "ffsdn")
                }

            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    // A non-successful status keeps the current interval, and the entry is not
                    // re-queued because it was already removed before sending.
                    logIntervalDelayMillis = INTERVAL_DEFAULT_MILLIS
                }
                response.close()

                isRunningLogCheck = false
                // Continues the loop with the next queued entry, if any.
                startCheckLogPeriodically()
            }
        }
    }

    @Synchronized
    override fun addLogToQueue(log: GrayLogModel) {
        appLog.run {
            // Once 500 entries are queued, new ones are dropped without notice.
            if (logQueues.size < LOG_QUEUE_MAX) {
                with(logQueues) {
                    add(log)
                }
                // Assigns the list back through the property rather than calling updateAppLog
                // directly.
                this.logQueues = logQueues
                startCheckLogPeriodically()
            }
        }
    }

    @Synchronized
    override fun removeLogFromQueue(log: GrayLogModel) {
        appLog.run {
            logQueues.remove(log)
            updateAppLog()
        }

    }

    /**
     * Removing the head before posting keeps it from being sent twice; a failed send re-adds it at
     * the tail, so order can change.
     */
    private suspend fun checkQueueAndSendLog() {
        appLog.run {
            if (logQueues.isNotEmpty()) {
                logQueues.first().also {
                    removeLogFromQueue(it)
                    sendLog(it)
                }
            }
        }
    }

    override fun logContentStorages(context: Context, appSettingManager: AppSettingManager, fileUtil: FileUtil) {
        val storageDirectories = fileManager.get().getStorageDirectories(context)
        val defaultStorage =
            if (appSettingManager.appSetting.generalAppSetting.defaultStorageIsDevice) {
                "DEVICE"
            } else {
                "SD-CARD"
            }
        val contentFilesList = fileUtil.contentFilesListMessage

        sendLog(
            description = "Device files = ${contentFilesList.first},\nSD files = ${contentFilesList.second}",
            message = "defaultStorage = $defaultStorage, StorageDirectories = ${storageDirectories.toList()},"
        )

        // Only with more than two storage directories is the second one checked and created, and a
        // failed mkdirs is reported as its own entry.
        if (storageDirectories.size > 2) {
            val internalDir = File(storageDirectories[1])
            if (!internalDir.exists() && !internalDir.mkdirs()) {
                sendLog(
                    description = "Storages",
                    message = "sd directory creation failed (${internalDir.path})"
                )
            }
        }
    }

    @Synchronized
    override fun sendLog(description: String, message: String) {
        // Milliseconds become fractional seconds, as GELF expects; for example, 12345 ms gives
        // 12.345.
        val currentTimeInSeconds = System.currentTimeMillis().div(1000.0)
        val data = GrayLogModel(
            version = "1.1",
            host = "android",
            short_message = message,
            full_message = description,
            timestamp = currentTimeInSeconds,
            uid = accountData?.uid,
            email = accountData?.email,
            username = accountData?.username,
            phone = accountData?.phone,
            fcmToken = accountData?.fcmToken,
            did = accountData?.did,
            versionNumber = 410,
            versionName = "8.13.39",
            androidVersion = "API ${Build.VERSION.SDK_INT}, (android ${Build.VERSION.RELEASE})",
            flavor = "googleEnglish",
            model = Build.MANUFACTURER + "(${Build.BRAND})- MODEL: " + Build.MODEL + "- PRODUCT: " + Build.PRODUCT,
            ip = accountData?.ip ?: ""
        )
        addLogToQueue(data)
    }

    /**
     * True while a delayed send is scheduled or a request is in flight; it keeps a second loop
     * from starting.
     */
    @Volatile
    var isRunningLogCheck = false

    /**
     * This block must stay below sharedPreferences and isRunningLogCheck, since Kotlin runs
     * initializers in declaration order; it drains any queue left from an earlier run.
     */
    init {
        startCheckLogPeriodically()
    }

    @Synchronized
    internal fun startCheckLogPeriodically() {
        try {
            if (!isRunningLogCheck) {
                isRunningLogCheck = true
                if (appLog.logQueues.isNotEmpty()) {
                    // Each launch sends one entry only; the HTTP callback schedules the next.
                    GlobalScope.launch(Dispatchers.IO) {
                        delay(logIntervalDelayMillis)
                        checkQueueAndSendLog()
                    }
                } else {
                    isRunningLogCheck = false
                }
            }
        } catch (ex: Exception) {
            // Clearing the flag lets a later call try again instead of leaving the loop blocked.
            isRunningLogCheck = false
            Sentry.captureException(ex)
        }
    }

    private suspend fun sendLog(logModel: GrayLogModel) {
        // The prefix is the count still queued after removal, so with three entries waiting "msg"
        // is sent as "(3)msg".
        val newLogModel = logModel.copy(short_message = "(${appLog.logQueues.size})" + logModel.short_message)
        ZLog.i("sendLog -> ${newLogModel.full_message}, ${newLogModel.short_message}", tag = "ffsdn101")
        val jsonMessage = gson.toJson(newLogModel).toString()
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), jsonMessage)

        val request = Request.Builder()
            .url(System.getProperty(LOGS_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: "https://logs.example/log/gelf")
            .post(body)
            .tag(GrayLogModel::class.java, logModel)
            .build()

        // Runs asynchronously; the callback is the only place the running flag is cleared after a
        // send.
        client.newCall(request).enqueue(logRequestCallback)
    }

    companion object {
        /** The system property [LOGS_URL_PROPERTY] points the log posts at another log host. */
        const val LOGS_URL_PROPERTY = "talvelio.logs.url"

        /**
         * Stored in the companion object, so every instance shares one interval, which the
         * callback resets or doubles.
         */
        private var logIntervalDelayMillis = INTERVAL_DEFAULT_MILLIS

        private const val INTERVAL_DEFAULT_MILLIS = 50L
        private const val INTERVAL_FAILED_MINIMUM = 1000L
        private const val INTERVAL_MAXIMUM = 60_000L
        const val PREFERENCE_FILE_KEY_APP_LOG = "com.talvelio_preference_logs"
        const val LOG_QUEUE_KEY = "com.talvelio.graylog.queue"
        private const val LOG_QUEUE_MAX = 500
    }
}
