package com.talvelio.data.enums

/**
 * Declaration order sets the ordinals; reordering changes what each ordinal means.
 */
enum class WordDownloadingStatusEnum {
    DOWNLOADED,
    PART_NOT_DOWNLOADED,//When a part is required for this word, and it hasn't been downloaded yet
    FILE_NOT_DOWNLOADED,//When all the word's parts are downloaded and the file should be downloaded
    DOWNLOADING,
    NONE,
    RESET
}
