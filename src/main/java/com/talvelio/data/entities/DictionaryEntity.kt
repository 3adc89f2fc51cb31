/*
 * Describes a dictionary by its online and offline URLs, with selection and download flags.
 */
package com.talvelio.data.entities

data class DictionaryEntity(
    var id: String,
    var title: String,
    val onlineUrl: String,
    val offlineUrl: String,
    val filePath: String? = null,
    var offlineSelected: Boolean = false
) {
    /**
     * These body properties fall outside equals, hashCode, toString and copy.
     */
    var onlineSelected = false
    var isDownloading = false
    var selected = false
    val onlineOfflineState: String get() = if (offlineSelected) "(offline)" else "(online)"
}
