/*
 * Handles OkHttp results for log posts from AppLogManagerImpl and sets the delay before the next
 * send. A success resets the delay to 50 ms. A failure doubles it within 1 to 60 seconds and
 * re-queues the record.
 */
package com.talvelio.tools.di.appLogManager

import com.talvelio.data.models.GrayLogModel
import com.talvelio.tools.utils.log.ZLog
import java.io.IOException
import kotlin.math.max
import kotlin.math.min
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class LogRequestCallback(private val manager: AppLogManagerImpl) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // A non-successful response keeps the delay as it is, and its record, already removed, is
        // not re-queued.
        if (response.isSuccessful) {
            val body = response.body
            // back to the default interval
            AppLogManagerImpl.log_interval_delay_millis = 50L
        }
        response.close()
        // Cleared first, otherwise startCheckLogPeriodically would return without scheduling.
        manager.isRunningLogCheck = false
        manager.startCheckLogPeriodically()
    }

    override fun onFailure(call: Call, e: IOException) {
        ZLog.i("sendLog- onFailure, body => $e", tag = "ffsdn101")
        e.printStackTrace()
        // Cleared so that addLogToQueue below starts a new cycle; the delay goes 50 → 1000 → 2000
        // … → 32000 → 60000.
        manager.isRunningLogCheck = false
        // double the delay, kept between 1 s and 60 s
        AppLogManagerImpl.log_interval_delay_millis = min(
            60000L,
            max(
                1000L,
                AppLogManagerImpl.log_interval_delay_millis * 2
            )
        )
        try {
            val request: Request = call.request().newBuilder().build()
            manager.buffer.clear()
            request.body?.writeTo(manager.buffer)
            val requestBody: String = manager.buffer.readUtf8()
            // The tag holds the original record, while the parsed body would carry the "(n)"
            // prefix.
            val log = call.request().tag(GrayLogModel::class.java) ?: manager.gson.fromJson<GrayLogModel>(
                requestBody,
                GrayLogModel::class.java
            )
            manager.addLogToQueue(log)
        } catch (e: Exception) {
            ZLog.i(e.toString(), tag = "ffsdn")
        }
    }
}
