/*
 * Room table of app-usage timestamps, plus SQL strings for reading all rows, reading the newest
 * row and trimming old rows.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AppUsageLogEntity(
    @PrimaryKey val timestamp: Long,
) {
    companion object {
        const val GET_ALL =
            "SELECT * FROM AppUsageLogEntity"
        const val GET_LAST =
            "SELECT * FROM AppUsageLogEntity WHERE timestamp = (SELECT MAX(timestamp) FROM AppUsageLogEntity)"
        /**
         * Keeps the newest :sizeAfterTruncatet rows. LIMIT -1 means no limit in SQLite, so with 5
         * rows and 3 kept, the 2 oldest are deleted.
         */
        const val TRUNCATE_OLD_ITEMS_KEEP_N_RECENT_DAYS =
            "DELETE FROM AppUsageLogEntity WHERE timestamp in (SELECT timestamp FROM AppUsageLogEntity ORDER BY timestamp DESC LIMIT -1 OFFSET :sizeAfterTruncatet)"
    }
}
