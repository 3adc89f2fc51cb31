package com.talvelio.service.downloader

/**
 * downloadId, total and error are body properties, outside equals, hashCode and copy.
 */
data class SimpleDownloadRequest(val url: String, val path: String) {
    var downloadId: Int = 0
    var total: Long = 0
    var error = 0
}
