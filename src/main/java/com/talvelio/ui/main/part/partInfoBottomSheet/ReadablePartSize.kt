/*
 * Holds three display strings for storage figures, and empty() fills each with "-" until real
 * values exist.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

data class ReadablePartSize(
    val requiredSpace: String,
    val devUsedStorage: String,
    val sdUsedStorage: String,
) {
    companion object {
        fun empty(): ReadablePartSize = ReadablePartSize(
            requiredSpace = "-",
            devUsedStorage = "-",
            sdUsedStorage = "-"
        )
    }
}
