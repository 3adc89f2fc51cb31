/*
 * Describes one media file to download: its source, local path, size in kilobytes, file type and a
 * mutable pid.
 */
package com.talvelio.service.downloader

import com.talvelio.tools.utils.fileUtil.FileUtil

data class MediaDownloadRequest(
    val mediaPath: String,
    val path: String,
    val sizeKb: Long,
    val type: FileUtil.FileType,
    var pid: Long,
)
