/*
 * Tracks a lesson file's download state; status and sizes can change in place, and storageUrl
 * defaults to url.
 */
package com.talvelio.data.models

import com.talvelio.tools.utils.fileUtil.FileUtil

data class LessonFileModel(
    val pid: Long,
    var existanceStatus: FileUtil.ResourceExistsStatus,
    val isAccess: Boolean,
    var completedSizeKb: Long,
    var downloadedSizeKb: Long,
    val fileType: FileUtil.FileType,
    val url: String?,
    val storageUrl: String? = url
)
