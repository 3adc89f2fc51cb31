/*
 * Room row for one dictionary, with two URLs, an optional local file path, an offline flag and a
 * sort priority. The companion holds SQL to find rows by title, list all rows by ascending
 * priority and set one row's priority by id.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class DictionaryEntity(@PrimaryKey var id: String,
                            var title: String,
                            val onlineUrl: String,
                            val offlineUrl: String,
                            val filePath: String? = null,
                            var offlineSelected: Boolean = false,
                            var priority: Int = 0,
) {
    @Ignore var isDownloading = false

    @Ignore var onlineSelected: Boolean = false

    @Deprecated("use index state")
    @Ignore var selected: Boolean = false

    /**
     * The label comes from offlineSelected alone; onlineSelected plays no part.
     */
    fun getOnlineOfflineState() = if (offlineSelected) "(offline)" else "(online)"

    companion object {
        const val GET_ITEM =
            "SELECT * FROM DictionaryEntity WHERE title = :title"
        const val GET_ALL =
            "SELECT * FROM DictionaryEntity ORDER BY priority ASC"
        const val UPDATE_PRIORITY =
            "update DictionaryEntity set priority =:priority WHERE id = :id"
    }
}
