/*
 * Pairs a download URL with its FileUtil file type.
 */
package com.talvelio.data.repository

import com.talvelio.tools.utils.fileUtil.FileUtil

data class InteractiveDownloadAsset(
    val url: String,
    val fileType: FileUtil.FileType,
)
