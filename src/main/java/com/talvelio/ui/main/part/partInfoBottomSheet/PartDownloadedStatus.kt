/*
 * Describes how much of a part is downloaded as a closed set of cases, so a when over it can be
 * exhaustive. Each case carries a readable size and whether moving or removing is enabled. Only
 * IsDownloading adds a progress value. None and RequiresPlan are singletons with an empty size and
 * moving disabled.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

sealed class PartDownloadedStatus(
    open val readablePartSize: ReadablePartSize,
    open val isMovingRemovingEnable: Boolean
) {

    data class DownloadedCompletely(
        override val readablePartSize: ReadablePartSize,
        override val isMovingRemovingEnable: Boolean,
    ) : PartDownloadedStatus(readablePartSize, isMovingRemovingEnable)

    data class IsDownloading(
        override val readablePartSize: ReadablePartSize,
        override val isMovingRemovingEnable: Boolean,
        val downloadPercent: Int
    ) : PartDownloadedStatus(readablePartSize, isMovingRemovingEnable)

    data class IDLE(
        override val readablePartSize: ReadablePartSize,
        override val isMovingRemovingEnable: Boolean
    ) : PartDownloadedStatus(readablePartSize, isMovingRemovingEnable)

    /**
     * A plain class rather than a data class, so two instances are equal only when they are the
     * same object.
     */
    class NothingDownloaded(
        override val readablePartSize: ReadablePartSize,
        override val isMovingRemovingEnable: Boolean
    ) : PartDownloadedStatus(readablePartSize, isMovingRemovingEnable)

    object None : PartDownloadedStatus(ReadablePartSize.empty(), false)

    object RequiresPlan : PartDownloadedStatus(ReadablePartSize.empty(), false)

}
