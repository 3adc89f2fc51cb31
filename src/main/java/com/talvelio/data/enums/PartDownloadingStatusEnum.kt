/*
 * Names the download states of a part and its files, plus NONE and RESET.
 */
package com.talvelio.data.enums

enum class PartDownloadingStatusEnum {
    DOWNLOADED, PART_NOT_DOWNLOADED, FILE_NOT_DOWNLOADED, DOWNLOADING, NONE, RESET
}
