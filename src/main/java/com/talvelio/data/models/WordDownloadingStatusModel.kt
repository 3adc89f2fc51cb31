/*
 * Mutable download state defaulting to status NONE, percent 0 and downloadId -1.
 */
package com.talvelio.data.models

import com.talvelio.data.enums.PartDownloadingStatusEnum

data class WordDownloadingStatusModel(
    var status: PartDownloadingStatusEnum = PartDownloadingStatusEnum.NONE,
    var percent: Int = 0,
    var downloadId: Int = -1
)
