/*
 * Holds Room schema migrations from version 2 up to 12, each a Migration object keyed by its start
 * and end versions. When registered with a Room builder, Room runs them in a chain, so a version-4
 * database runs 4_5, then 5_6 and so on, up to the current schema. Most steps are plain SQL: they
 * add columns, create tables, or wipe or reset data. The 4_5 and 10_11 steps instead walk
 * UserWordEntity with a cursor and rewrite rows one at a time. In those two steps a failing row is
 * reported to Sentry and left as it was, and the migration keeps going.
 */
package com.talvelio.tools.di

import android.database.Cursor
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talvelio.tools.utils.Utils
import io.sentry.Sentry
import org.json.JSONObject

val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // All part rows are removed before appName is added, so every row comes later with its own
        // value. Only the default, a JSON object with empty en and fa entries, is left in place.
        database.execSQL("DELETE FROM PartEntity")
        database.execSQL("ALTER TABLE PartEntity ADD COLUMN appName TEXT not null DEFAULT '{\"en\":\"\",\"fa\":\"\"}' ")
    }
}

val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Sets hasUpdate to 1 on every row of seven user-data tables, with no WHERE clause.
        database.execSQL("UPDATE UserWordEntity SET hasUpdate = 1")
        database.execSQL("UPDATE UserPartEntity SET hasUpdate = 1")
        database.execSQL("UPDATE UserCollectionEntity SET hasUpdate = 1")
        database.execSQL("UPDATE StatisticsEntity SET hasUpdate = 1")
        database.execSQL("UPDATE SessionStartEntity SET hasUpdate = 1")
        database.execSQL("UPDATE PartStudiesEntity SET hasUpdate = 1")
        database.execSQL("UPDATE ExperienceEntity SET hasUpdate = 1")
    }
}

val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Only values above 3,000,000,000 are divided, so 1,600,000,000,000 becomes 1,600,000,000,
        // while smaller values stay as they are.
        database.execSQL(
            "UPDATE UserPartEntity SET lastVisit = lastVisit/1000 WHERE lastVisit > 3000000000"
        )
        val cursor = database.query("SELECT * FROM UserWordEntity")
        if (cursor != null) {
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val indexWid = cursor.getColumnIndex("wid")
                val indexAddress = cursor.getColumnIndex("address")
                if (indexWid >= 0 && indexAddress >= 0) {
                    val wid = cursor.getLong(indexWid)
                    val address = cursor.getString(indexAddress)
                    // Each address is stored as JSON text. Its start and end are read as doubles
                    // and written back as ints, which truncates, so 4.0 becomes 4 and 2.7 becomes
                    // 2.
                    if (address.isNotEmpty()) {
                        try {
                            val json = JSONObject(address)
                            json.put("start", json.getDouble("start").toInt())
                            json.put("end", json.getDouble("end").toInt())
                            // The new JSON and wid are bound as arguments, not joined into the SQL
                            // text.
                            database.execSQL(
                                "UPDATE UserWordEntity SET address = ? WHERE wid = ?",
                                arrayOf<Any>(json.toString(), wid)
                            )
                        } catch (e: Exception) {
                            // A row whose address fails to parse, or lacks start or end, keeps its
                            // old address.
                            Sentry.captureException(e)
                        }

                    }
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }
    }
}

val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE PartEntity ADD COLUMN typeName TEXT NOT NULL DEFAULT '{\"en\":\"\",\"fa\":\"\"}' ")
        database.execSQL("ALTER TABLE PartEntity ADD COLUMN childTypeName TEXT NOT NULL DEFAULT '{\"en\":\"\",\"fa\":\"\"}' ")
        // Rows that already exist get the same JSON value the new columns default to.
        database.execSQL("UPDATE PartEntity SET typeName ='{\"en\":\"\",\"fa\":\"\"}' ")
        database.execSQL("UPDATE PartEntity SET childTypeName ='{\"en\":\"\",\"fa\":\"\"}' ")
        // Clears checksum only for rows with no parentId. Rows with a parent keep theirs.
        database.execSQL("UPDATE PartEntity SET checksum = '' WHERE parentId IS NULL ")
    }
}

val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Deletes every part row, as 2_3 does, before adding the licenses column with an empty
        // JSON array as its default.
        database.execSQL("DELETE FROM PartEntity")
        database.execSQL("ALTER TABLE PartEntity ADD COLUMN licenses TEXT not null DEFAULT '[]' ")
    }
}

val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `DefinitionEntity` (`wid` INTEGER NOT NULL, `englishDefinitions` TEXT NOT NULL, `persianDefinitions` TEXT NOT NULL, PRIMARY KEY(`wid`))")
        // Resets time to 0 outside the range 0 to 1,000,000 and marks the row with hasUpdate. For
        // example, -5 or 2,000,000 become 0, while 1,000,000 itself is kept.
        database.execSQL("UPDATE PartStudiesEntity SET time = 0,hasUpdate=1 WHERE time > 1000000 OR time < 0")
    }
}

val MIGRATION_8_9 = object : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS GeneralSearchHistoryEntity (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `thumbnailPathSquare` TEXT NOT NULL)")
        // The unique index means two history rows can't share the same id text, even though
        // primaryId is the table's key.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_GeneralSearchHistoryEntity_id` ON GeneralSearchHistoryEntity (`id`)")
    }
}

val MIGRATION_9_10 = object : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Applies the same time reset as 7_8 again, and adds new caps. An xp of 3500 becomes 0 and
        // 3000 is kept. A studyTimeMinute of 1401 becomes 0 and 1400 is kept. Every row changed
        // here is also flagged with hasUpdate.
        database.execSQL("UPDATE PartStudiesEntity SET time = 0,hasUpdate=1 WHERE time > 1000000 OR time < 0")
        database.execSQL("UPDATE ExperienceEntity SET xp = 0,hasUpdate=1 WHERE xp > 3000 OR xp < 0")
        database.execSQL("UPDATE ExperienceEntity SET studyTimeMinute = 0,hasUpdate=1 WHERE studyTimeMinute > 1400 OR studyTimeMinute < 0")
    }
}

val MIGRATION_10_11 = object : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Every existing row starts at 0 here, and the cursor loop below then fills in the real
        // value from lastStudyDate and delay.
        database.execSQL("ALTER TABLE UserWordEntity ADD COLUMN nextReviewDate INTEGER NOT NULL DEFAULT 0 ")
        val cursor = database.query("SELECT * FROM UserWordEntity")
        if (cursor != null) {
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val indexWid = cursor.getColumnIndex("wid")
                val indexDelay = cursor.getColumnIndex("delay")
                val indexLastStudyDate = cursor.getColumnIndex("last_study_date")
                if (indexWid >= 0 && indexDelay >= 0 && indexLastStudyDate >= 0) {
                    val wid = cursor.getLong(indexWid)
                    val delay = cursor.getFloat(indexDelay)
                    val lastStudyDate = cursor.getLong(indexLastStudyDate)
                    try {
                            // The computed value is put inside quotes, but SQLite's INTEGER column
                            // affinity stores numeric text as an integer. If an exception is
                            // thrown, the row keeps the default 0.
                            database.execSQL(
                                "UPDATE UserWordEntity SET nextReviewDate = '${
                                Utils.computeNextReviewDate(lastStudyDate, delay)
                            }' WHERE wid = $wid"
                            )
                    } catch (e: Exception) {
                        Sentry.captureException(e)
                    }
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }
    }
}

val MIGRATION_11_12 = object : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Clears checksum on every part row, not only the top-level ones as 5_6 did, then adds the
        // tags and categories columns with empty JSON array defaults.
        database.execSQL("UPDATE PartEntity SET checksum=''")
        database.execSQL("ALTER TABLE PartEntity ADD COLUMN tags TEXT NOT NULL DEFAULT '[]' ")
        database.execSQL("ALTER TABLE PartEntity ADD COLUMN categories TEXT NOT NULL DEFAULT '[]' ")
    }
}
