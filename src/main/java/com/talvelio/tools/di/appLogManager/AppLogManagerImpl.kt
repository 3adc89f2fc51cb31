/*
 * Keeps log records in a queue that is stored in shared preferences, and sends them one at a time
 * as JSON POSTs to a remote endpoint. sendLog(description, message) builds a GrayLogModel from
 * device, build and account fields and adds it to the queue held by AppLog. Every queue change is
 * written back as JSON. startCheckLogPeriodically uses the isRunningLogCheck flag to start a
 * single coroutine that waits log_interval_delay_millis, takes the oldest record out of the queue
 * and enqueues an OkHttp call. LogRequestCallback then clears the flag and starts the next cycle,
 * and after a failure it also puts the record back in the queue.
 */
package com.talvelio.tools.di.appLogManager

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import androidx.core.content.edit
import com.google.gson.Gson
import com.talvelio.data.models.GrayLogModel
import com.talvelio.tools.di.accountManager.AccountData
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import io.sentry.Sentry
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer

class AppLogManagerImpl(
    context: Context
) : AppLogManager {
    /**
     * This preferences file holds only the serialized queue under LOG_QUEUE_KEY, so deleteAppLog
     * can clear the whole file.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCE_FILE_KEY_APP_LOG, Context.MODE_PRIVATE)
    private val client: OkHttpClient by lazy { OkHttpClient.Builder().build() }
    internal val gson: Gson by lazy { Gson() }
    /**
     * LogRequestCallback.onFailure shares this buffer to read back the body of a failed request,
     * and it clears the buffer before each use.
     */
    val buffer: Buffer by lazy { Buffer() }
    private val logRequestCallback: LogRequestCallback by lazy { LogRequestCallback(this) }

    /**
     * Copied into each record when the record is built, so later changes don't touch records
     * already queued; when it is null the account fields stay null and ip becomes "".
     */
    private var accountData: AccountData? = null
    private var appLog: AppLog? = null

    /**
     * Read and written from the OkHttp callback thread, the IO coroutine and callers; it stays
     * true from scheduling a send until the callback resets it or the queue is found empty.
     */
    @Volatile
    internal var isRunningLogCheck: Boolean = false

    init {
        // Starts sending records stored by an earlier instance; with an empty queue it only resets
        // the flag.
        startCheckLogPeriodically()
    }

    override fun setAccountData(accountData: AccountData?) {
        this.accountData = accountData
    }

    override fun getAppLog(): AppLog {
        // Loaded lazily; if the stored entry is missing or can't be parsed, the parser or !!
        // throws and the catch starts an empty AppLog; both branches register updateAppLog as
        // AppLog's change callback.
        if (appLog == null) {
            appLog = try {
                gson.fromJson(sharedPreferences.getString(LOG_QUEUE_KEY, ""), AppLog::class.java)!!
                    .also {
                        AppLog.setOnChange {
                            updateAppLog()
                        }
                    }
            } catch (e: Exception) {
                Log.i("ffsdn2580", "catch grayLog = $e ")
                AppLog {
                    updateAppLog()
                }
            }
        }
        return appLog!!
    }

    @Synchronized
    private fun updateAppLog() {
        if (appLog != null) {
            sharedPreferences.edit {
                this.putString(LOG_QUEUE_KEY, gson.toJson(appLog).toString())
            }
        }
    }

    @Synchronized
    override fun addLogToQueue(log: GrayLogModel) {
        // Once 500 records are queued, new ones are dropped without notice, and this includes
        // records re-queued after a failed send.
        if (getAppLog().logQueues.size < LOG_QUEUE_MAX) {
            Log.i("ffsdn2580", "addLogToQueue , size = ${getAppLog().logQueues.size}")
            val logQueue = getAppLog().logQueues
            logQueue.add(log)
            getAppLog().logQueues = logQueue
            // Does nothing if a cycle is already pending.
            startCheckLogPeriodically()
        }
    }

    @Synchronized
    override fun removeLogFromQueue(log: GrayLogModel) {
        // Removes the first element equal to log, then saves the queue.
        getAppLog().logQueues.remove(log)
        updateAppLog()
    }

    override fun deleteAppLog() {
        // Clears every key in the file and commits asynchronously; nulling appLog makes the next
        // getAppLog reload from the now empty store.
        sharedPreferences.edit().apply {
            remove(LOG_QUEUE_KEY)
            clear()
            apply()
        }
        appLog = null
    }

    private suspend fun sendLog(logModel: GrayLogModel) {
        // The record was already taken out of the queue, so a prefix of "(3)" means three other
        // records are still waiting.
        val log = logModel.copy(
            short_message = "(" + getAppLog().logQueues.size + ")" + logModel.short_message
        )
        ZLog.i(
            message = "sendLog -> ${log.full_message}, ${log.short_message}",
            tag = "ffsdn101"
        )
        val jsonString = gson.toJson(log).toString()
        val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
        val requestBody: RequestBody = RequestBody.create(mediaType, jsonString)
        val request = Request.Builder()
            .url("https://graylog.applogs.example/log/gelf")
            .post(requestBody)
            .tag(GrayLogModel::class.java, logModel)
            .build()
        // Asynchronous: this method never suspends, and logRequestCallback continues the cycle.
        client.newCall(request).enqueue(logRequestCallback)
    }

    override fun sendLog(description: String, message: String) {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Seconds with a fractional part, e.g. 1234567 ms becomes 1234.567.
        val secondsSinceEpoch: Double = currentTimeMillis / 1000.0
        addLogToQueue(
            GrayLogModel(
                version = "1.1",
                host = "android",
                short_message = message,
                full_message = description,
                timestamp = secondsSinceEpoch,
                uid = accountData?.uid,
                email = accountData?.email,
                username = accountData?.username,
                phone = accountData?.phone,
                fcmToken = accountData?.fcmToken,
                did = accountData?.did,
                versionNumber = 293,
                versionName = "8.10.43",
                androidVersion = "API ${Build.VERSION.SDK_INT}, (android ${Build.VERSION.RELEASE})",
                flavor = "googleEnglish",
                model = "${Build.MANUFACTURER}(${Build.BRAND})" +
                        "- MODEL: ${Build.MODEL}" +
                        "- PRODUCT: ${Build.PRODUCT}",
                ip = accountData?.ip ?: ""
            )
        )
    }

    @Synchronized
    internal fun startCheckLogPeriodically() {
        try {
            if (!isRunningLogCheck) {
                isRunningLogCheck = true
                if (getAppLog().logQueues.isNotEmpty()) {
                    GlobalScope.launch(Dispatchers.IO) {
                        Log.i(
                            "ffsdn54s2s1",
                            "startCheckPeriodically - wait $log_interval_delay_millis ms"
                        )
                        // Read after launch, so a value the callback changes applies to the next
                        // cycle.
                        delay(log_interval_delay_millis)
                        checkQueueAndSendLog()
                    }
                } else {
                    isRunningLogCheck = false
                }
            }
        } catch (e: Exception) {
            isRunningLogCheck = false
            Sentry.captureException(e)
        }
    }

    private suspend fun checkQueueAndSendLog() {
        if (getAppLog().logQueues.isNotEmpty()) {
            // Oldest record first; removing it before the send saves it out of the queue, and a
            // failure adds it back at the end.
            val log = getAppLog().logQueues.first()
            removeLogFromQueue(log)
            sendLog(log)
        } else {
            // The cycle stops here; the next addLogToQueue starts a new one.
            isRunningLogCheck = false
        }
    }

    override fun logContentStorages(
        context: Context,
        appSettingManager: AppSettingManager,
        fileUtil: FileUtil
    ) {
        val zFileStorageDirectories = fileUtil.getStorageDirectories(context)
        // The first log always reports the default storage and the directory list.
        val defaultStorage =
            if (appSettingManager.getAppSetting().generalAppSetting.defaultStorageIsDevice) "DEVICE" else "SD-CARD"
        val contentFilesListMessage = fileUtil.contentFilesListMessage
        sendLog(
            description = "Device files = ${contentFilesListMessage.first}," +
                    "\n" +
                    "SD files = ${contentFilesListMessage.second}",
            message = "defaultStorage = $defaultStorage, " +
                    "StorageDirectories = ${zFileStorageDirectories.toList()},"
        )

        // Only with more than two storage directories does it try to create the one at index 1,
        // and it logs a second record if that fails.
        if (zFileStorageDirectories.size > 2) {
            File(zFileStorageDirectories[1]).also {
                if (!it.exists() && !it.mkdirs()) {
                    sendLog(
                        "Storages",
                        "sd directory creation failed (${it.path})"
                    )
                }
            }
        }
    }

    companion object {
        const val PREFERENCE_FILE_KEY_APP_LOG = "com.talvelio_preference_logs"
        const val LOG_QUEUE_KEY = "com.talvelio.graylog.queue"
        private const val LOG_QUEUE_MAX = 500

        private const val INTERVAL_DEFAULT_MILLIS: Long = 50L
        private const val INTERVAL_MAXIMUM: Long = 60000L
        private const val INTERVAL_FAILED_MINIMUM: Long = 1000L

        /**
         * Shared by all instances; LogRequestCallback resets it to 50 after a success and grows it
         * after a failure.
         */
        internal var log_interval_delay_millis: Long = INTERVAL_DEFAULT_MILLIS
    }
}
