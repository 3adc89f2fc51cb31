package com.talvelio.tools.di.downloadManager

private const val AUTO_RETRY_MAX_ATTEMPT = 2
private const val DOWNLOAD_CONCURRENT_LIMIT = 3
/**
 * Timeouts carry no unit here; the unit is chosen where they are applied.
 */
private const val DOWNLOAD_CONNECT_TIMEOUT = 12L
private const val DOWNLOAD_READ_TIMEOUT = 20L
private const val PROGRESS_REPORTING_INTERVAL = 1000L
