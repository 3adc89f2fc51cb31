/*
 * Wraps one of three download request kinds together with a priority flag. Each secondary
 * constructor sets only its own request field and leaves the other two null. The id, error and
 * total fields start at zero and stay mutable.
 */
package com.talvelio.data.models

import com.talvelio.service.downloader.PartDownloadRequest
import com.talvelio.service.downloader.SampleDownloadRequest
import com.talvelio.service.downloader.SimpleDownloadRequest

data class DownloadRequestItemModel(
        //mark is it high priority(true) or low priority(false)
        val highPriority: Boolean = false
) {
    /**
     * These properties are declared in the body, not the primary constructor. So equals, hashCode,
     * copy and toString ignore them and the request fields, and two items with the same priority
     * compare equal.
     */
    var downloadId: Int = 0
    var error: Int = 0
    var total: Long = 0L

    var partDownloadRequest: PartDownloadRequest? = null
    var sampleDownloadRequest: SampleDownloadRequest? = null
    var simpleDownloadRequest: SimpleDownloadRequest? = null

    constructor(
            sampleDownloadRequest: SampleDownloadRequest,
            highPriority: Boolean = false
    ) :
            this(highPriority) {
        this.sampleDownloadRequest = sampleDownloadRequest
    }

    constructor(
            partDownloadRequest: PartDownloadRequest,
            highPriority: Boolean = false
    ) :
            this(highPriority) {
        this.partDownloadRequest = partDownloadRequest
    }

    constructor(
            simpleDownloadRequest: SimpleDownloadRequest,
            highPriority: Boolean = false
    ) :
            this(highPriority) {
        this.simpleDownloadRequest = simpleDownloadRequest
    }
}
