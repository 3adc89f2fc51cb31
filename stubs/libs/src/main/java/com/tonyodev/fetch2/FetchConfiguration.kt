// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2

import android.content.Context
import com.tonyodev.fetch2core.Downloader

class FetchConfiguration private constructor(
    val appContext: Context,
    val namespace: String,
    val concurrentLimit: Int,
    val progressReportingIntervalMillis: Long,
    val retryOnNetworkGain: Boolean,
    val autoRetryMaxAttempts: Int,
    val autoStart: Boolean,
    val httpDownloader: Downloader?,
) {

    class Builder(context: Context) {
        private val appContext: Context = context.applicationContext ?: context
        private var namespace = DEFAULT_NAMESPACE
        private var concurrentLimit = 1
        private var progressReportingIntervalMillis = 2_000L
        private var retryOnNetworkGain = false
        private var autoRetryMaxAttempts = 0
        private var autoStart = true
        /**
         * Null unless setHttpDownloader is called, whereas Fetch2's own builder starts with an
         * HttpURLConnection-based downloader.
         */
        private var httpDownloader: Downloader? = null

        fun setNamespace(namespace: String?): Builder {
            this.namespace = if (namespace.isNullOrEmpty()) DEFAULT_NAMESPACE else namespace
            return this
        }

        fun setDownloadConcurrentLimit(downloadConcurrentLimit: Int): Builder {
            require(downloadConcurrentLimit >= 0) { "Concurrent limit cannot be less than 0" }
            concurrentLimit = downloadConcurrentLimit
            return this
        }

        fun setProgressReportingInterval(progressReportingIntervalMillis: Long): Builder {
            require(progressReportingIntervalMillis >= 0) { "progressReportingIntervalMillis cannot be less than 0" }
            this.progressReportingIntervalMillis = progressReportingIntervalMillis
            return this
        }

        fun enableRetryOnNetworkGain(enabled: Boolean): Builder {
            retryOnNetworkGain = enabled
            return this
        }

        fun setAutoRetryMaxAttempts(autoRetryMaxAttempts: Int): Builder {
            require(autoRetryMaxAttempts >= 0) { "The AutoRetryMaxAttempts has to be greater than -1" }
            this.autoRetryMaxAttempts = autoRetryMaxAttempts
            return this
        }

        fun enableAutoStart(enabled: Boolean): Builder {
            autoStart = enabled
            return this
        }

        fun setHttpDownloader(downloader: Downloader): Builder {
            httpDownloader = downloader
            return this
        }

        fun build(): FetchConfiguration = FetchConfiguration(
            appContext, namespace, concurrentLimit, progressReportingIntervalMillis,
            retryOnNetworkGain, autoRetryMaxAttempts, autoStart, httpDownloader
        )
    }

    companion object {
        const val DEFAULT_NAMESPACE = "LibGlobalFetchLib"
    }
}
