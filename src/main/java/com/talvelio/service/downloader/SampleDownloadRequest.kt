/*
 * Holds a short path, full path and mutable row id; equality compares all three.
 */
package com.talvelio.service.downloader

data class SampleDownloadRequest(
    val shortPath: String,
    val path: String,
    var rowId: Long,
)
