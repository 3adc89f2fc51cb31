package com.talvelio.data.source.local.entities

data class DictionaryEntity(var id: String,
                            var title: String,
                            val onlineUrl: String,
                            val offlineUrl: String,
                            val filePath: String? = null,
                            var offlineSelected: Boolean = false,
                            var priority: Int = 0,
) {
    /**
     * isDownloading and onlineSelected are declared outside the constructor, so equals, hashCode
     * and copy ignore them.
     */
    var isDownloading = false

    var onlineSelected: Boolean = false

    @Deprecated("use index state")
    var selected: Boolean = false

    /**
     * The label depends only on offlineSelected; onlineSelected is not consulted.
     */
    fun getOnlineOfflineState() = if (offlineSelected) "(offline)" else "(online)"
}
