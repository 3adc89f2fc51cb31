package com.talvelio.usecase.downloadManager

/**
 * At most three downloads run at the same time.
 */
private const val DOWNLOAD_CONCURRENT_LIMIT = 3

private const val PROGRESS_REPORTING_INTERVAL = 1_000L  // ms

private const val AUTO_RETRY_MAX_ATTEMPT = 2
