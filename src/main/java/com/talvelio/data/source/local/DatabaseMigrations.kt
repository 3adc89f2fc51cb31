package com.talvelio.data.source.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// The tables and indices of the current schema, as AppDatabase_Impl creates them.
private val CURRENT_SCHEMA = listOf(
    "CREATE TABLE IF NOT EXISTS `GeneralSearchHistoryEntity` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `thumbnailPathSquare` TEXT NOT NULL)",
    "CREATE UNIQUE INDEX IF NOT EXISTS `index_GeneralSearchHistoryEntity_id` ON `GeneralSearchHistoryEntity` (`id`)",
    "CREATE TABLE IF NOT EXISTS `DefinitionEntity` (`wid` INTEGER NOT NULL, `englishDefinitions` TEXT NOT NULL, `persianDefinitions` TEXT NOT NULL, PRIMARY KEY(`wid`))",
    "CREATE TABLE IF NOT EXISTS `VersionEntity` (`title` TEXT NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`title`))",
    "CREATE TABLE IF NOT EXISTS `AppUsageLogEntity` (`timestamp` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))",
    "CREATE TABLE IF NOT EXISTS `AudioContentEntity` (`id` INTEGER NOT NULL, `size` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`id`))",
    "CREATE TABLE IF NOT EXISTS `CollectionCoverInfoEntity` (`pid` INTEGER NOT NULL, `author` TEXT NOT NULL, `publisherLink` TEXT NOT NULL, `publisher` TEXT NOT NULL, `publisherDesc` TEXT NOT NULL, PRIMARY KEY(`pid`))",
    "CREATE TABLE IF NOT EXISTS `ExperienceEntity` (`date` INTEGER NOT NULL, `did` INTEGER NOT NULL, `studyTimeMinute` REAL NOT NULL, `xp` REAL NOT NULL, `hasUpdate` INTEGER NOT NULL, PRIMARY KEY(`date`, `did`))",
    "CREATE TABLE IF NOT EXISTS `LessonContentEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `partId` INTEGER NOT NULL, `size` TEXT NOT NULL, `type` TEXT NOT NULL, `mediaPath` TEXT NOT NULL)",
    "CREATE TABLE IF NOT EXISTS `PartEntity` (`pid` INTEGER NOT NULL, `slug` TEXT NOT NULL, `parentId` INTEGER, `parents` TEXT NOT NULL, `children` TEXT NOT NULL, `license` TEXT NOT NULL, `licenses` TEXT NOT NULL, `title` TEXT NOT NULL, `textPath` TEXT, `jsonPath` TEXT, `duration` INTEGER NOT NULL, `thumbnailUrlModel` TEXT NOT NULL, `difficultyModel` TEXT NOT NULL, `translate` INTEGER NOT NULL, `descEntity` TEXT NOT NULL, `hasChild` INTEGER NOT NULL, `partWord` TEXT NOT NULL, `indexInParent` INTEGER NOT NULL, `checksum` TEXT NOT NULL, `version` INTEGER, `appName` TEXT NOT NULL, `typeName` TEXT NOT NULL, `childTypeName` TEXT NOT NULL, `categories` TEXT NOT NULL, `tags` TEXT NOT NULL, `readability` REAL NOT NULL, PRIMARY KEY(`pid`))",
    "CREATE TABLE IF NOT EXISTS `PartStudiesEntity` (`pid` INTEGER NOT NULL, `did` INTEGER NOT NULL, `time` REAL NOT NULL, `hasUpdate` INTEGER NOT NULL, PRIMARY KEY(`did`, `pid`))",
    "CREATE TABLE IF NOT EXISTS `DictionaryEntity` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `onlineUrl` TEXT NOT NULL, `offlineUrl` TEXT NOT NULL, `filePath` TEXT, `offlineSelected` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`id`))",
    "CREATE TABLE IF NOT EXISTS `SessionStartEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetime` TEXT NOT NULL, `did` INTEGER NOT NULL, `hasUpdate` INTEGER NOT NULL)",
    "CREATE TABLE IF NOT EXISTS `StatisticsEntity` (`date` INTEGER NOT NULL, `knownOrGraduatedCount` TEXT NOT NULL, `learningCount` TEXT NOT NULL, `xpGoal` INTEGER NOT NULL, `hasUpdate` INTEGER NOT NULL, `streakFreezed` INTEGER NOT NULL, PRIMARY KEY(`date`))",
    "CREATE TABLE IF NOT EXISTS `UserCollectionEntity` (`pid` INTEGER NOT NULL, `thumbnailUrlModel` TEXT NOT NULL, `title` TEXT NOT NULL, `hasUpdate` INTEGER NOT NULL, `isVisible` INTEGER NOT NULL, PRIMARY KEY(`pid`))",
    "CREATE TABLE IF NOT EXISTS `UserPartEntity` (`pid` INTEGER NOT NULL, `lastVisit` INTEGER NOT NULL, `playerPos` INTEGER NOT NULL, `hasUpdate` INTEGER NOT NULL, PRIMARY KEY(`pid`))",
    "CREATE TABLE IF NOT EXISTS `UserWordEntity` (`wid` INTEGER NOT NULL, `comment` TEXT NOT NULL, `delay` REAL NOT NULL, `last_study_date` INTEGER NOT NULL, `nextReviewDate` INTEGER NOT NULL, `easiness` REAL NOT NULL, `address` TEXT NOT NULL, `sentence` TEXT NOT NULL, `skipped` INTEGER NOT NULL, `hasUpdate` INTEGER NOT NULL, `translateInContext` TEXT, PRIMARY KEY(`wid`))",
    "CREATE TABLE IF NOT EXISTS `VideoContentEntity` (`id` INTEGER NOT NULL, `size` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`id`))",
    "CREATE TABLE IF NOT EXISTS `WordEntity` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `text` TEXT NOT NULL, `definition` TEXT NOT NULL, PRIMARY KEY(`id`))",
    "CREATE TABLE IF NOT EXISTS `StudySyncVersionEntity` (`accountId` TEXT NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`accountId`))",
    "CREATE TABLE IF NOT EXISTS `LessonCompletionEntity` (`accountId` TEXT NOT NULL, `lessonId` INTEGER NOT NULL, `date` TEXT, `isSynced` INTEGER NOT NULL, `uploadStarted` INTEGER NOT NULL, `progress` INTEGER NOT NULL DEFAULT 100, PRIMARY KEY(`accountId`, `lessonId`))",
    "CREATE TABLE IF NOT EXISTS `SessionCompletionEntity` (`accountId` TEXT NOT NULL, `sessionId` INTEGER NOT NULL, `date` TEXT, `gainedXp` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `uploadStarted` INTEGER NOT NULL, `accuracy` INTEGER NOT NULL DEFAULT 100, `passedTimes` INTEGER NOT NULL DEFAULT 1, `activityLaunchId` TEXT, `activityQuestions` TEXT, PRIMARY KEY(`accountId`, `sessionId`))",
    "CREATE TABLE IF NOT EXISTS `CatalogCacheEntity` (`accountId` TEXT NOT NULL, `kind` TEXT NOT NULL, `id` INTEGER NOT NULL, `payload` TEXT NOT NULL, PRIMARY KEY(`accountId`, `kind`, `id`))",
    "CREATE TABLE IF NOT EXISTS `CourseStateEntity` (`accountId` TEXT NOT NULL, `courseId` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `bookmarked` INTEGER, `hidden` INTEGER, `selectionPendingAt` INTEGER, `selectionUploadStarted` INTEGER NOT NULL, `lastSessionId` INTEGER, `lastSessionAt` INTEGER, `lastStudyAt` INTEGER, `pendingHidden` INTEGER, `finishDate` TEXT, `progressPendingAt` INTEGER, `pendingBookmark` INTEGER, PRIMARY KEY(`accountId`, `courseId`))",
    "CREATE TABLE IF NOT EXISTS `DailyExperienceEntity` (`accountId` TEXT NOT NULL, `date` TEXT NOT NULL, `did` INTEGER NOT NULL, `gainedXp` REAL NOT NULL, `dailyGoalXp` INTEGER NOT NULL, `frozen` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `uploadStarted` INTEGER NOT NULL, `studyTimeMinute` REAL NOT NULL, PRIMARY KEY(`accountId`, `date`, `did`))",
    "CREATE TABLE IF NOT EXISTS `MediacastProgressEntity` (`accountId` TEXT NOT NULL, `mediacastId` INTEGER NOT NULL, `positionMillis` INTEGER NOT NULL, `listenMillis` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `uploadStarted` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `mediacastId`))",
    "CREATE TABLE IF NOT EXISTS `LexemeExampleEntity` (`accountId` TEXT NOT NULL, `lexemeId` INTEGER NOT NULL, `mediacastId` INTEGER NOT NULL, `sentence` TEXT NOT NULL, `startMillis` INTEGER NOT NULL, `endMillis` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `lexemeId`, `mediacastId`))",
    "CREATE TABLE IF NOT EXISTS `ActivityAnswerEntity` (`accountId` TEXT NOT NULL, `submissionId` TEXT NOT NULL, `questionId` INTEGER NOT NULL, `state` TEXT NOT NULL, `date` TEXT NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `submissionId`, `questionId`))",
    "CREATE INDEX IF NOT EXISTS `index_ActivityAnswerEntity_accountId_isSynced` ON `ActivityAnswerEntity` (`accountId`, `isSynced`)"
)

/**
 * Brings a database of an earlier version to the current schema: a missing table is created, a table whose columns
 * differ is rebuilt and keeps the rows whose shared columns fit the new one (OR IGNORE skips the rest). Once the first
 * step has run, the later steps find every table current and change nothing.
 */
private fun migrateToCurrentSchema(database: SupportSQLiteDatabase) {
    // List order matters: a table must be reconciled before the index statement that follows it.
    for (sql in CURRENT_SCHEMA) {
        // Takes the first backticked name followed by a space and parenthesis: the table in CREATE
        // TABLE, or the indexed table in CREATE INDEX, where the value goes unused. Every list
        // entry has such a match, so the !! does not throw.
        val table = Regex("`(\\w+)` \\(").find(sql)!!.groupValues[1]
        // Index statements carry IF NOT EXISTS, so each step creates only the indexes that are
        // missing.
        if (!sql.startsWith("CREATE TABLE")) {
            database.execSQL(sql)
            continue
        }
        // A column is a backticked word followed by an upper-case type, so names inside PRIMARY
        // KEY(...) are not counted; for PartStudiesEntity this yields pid, did, time, hasUpdate.
        val wanted = Regex("`(\\w+)` [A-Z]+").findAll(sql.substringAfter("(")).map { it.groupValues[1] }.toList()
        // Column 1 of table_info is the name, in declared order; a table that does not exist
        // returns no rows, so present is empty.
        val present = database.query("PRAGMA table_info(`$table`)").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(1) else null }.toList()
        }
        // Only names and their order are compared: the same columns in another order still cause a
        // rebuild, while a change of type or default under the same names leaves the table as it
        // is.
        if (present == wanted) continue
        // Renaming carries the old table's indexes along; dropping the _old copy later removes
        // them, and the index statements that follow in the list recreate them on the new table.
        if (present.isNotEmpty()) database.execSQL("ALTER TABLE `$table` RENAME TO `${table}_old`")
        // Succeeds because the name was either just freed by the rename or never existed.
        database.execSQL(sql)
        // Shared columns keep the new table's order; columns no longer in the schema are lost with
        // the old table.
        val shared = wanted.filter { it in present }.joinToString(", ") { "`$it`" }
        // Only a renamed table has rows to copy and an _old copy to drop; a newly created table
        // stays empty.
        if (present.isNotEmpty()) {
            // With no column names in common the rows are lost and only the drop below runs.
            if (shared.isNotEmpty()) {
                // New columns take their DEFAULT, so an older LessonCompletionEntity without
                // progress gets 100 in each row, while a new NOT NULL column with no default makes
                // every copied row fail and be skipped.
                database.execSQL("INSERT OR IGNORE INTO `$table` ($shared) SELECT $shared FROM `${table}_old`")
            }
            // Dropped even when nothing was copied, so no _old table remains for a later rename to
            // collide with.
            database.execSQL("DROP TABLE `${table}_old`")
        }
    }
}

/**
 * Each step declares a single version hop so Room can chain them; a database at 12 passes through
 * fifteen steps to reach 27.
 */
private fun schemaStep(from: Int) = object : Migration(from, from + 1) {
    // The version numbers are not consulted; the outcome depends only on the columns the database
    // has now.
    override fun migrate(database: SupportSQLiteDatabase) = migrateToCurrentSchema(database)
}

/**
 * Steps for versions 12 through 26, each moving up by exactly one version.
 */
val MIGRATION_12_13 = schemaStep(12)
val MIGRATION_13_14 = schemaStep(13)
val MIGRATION_14_15 = schemaStep(14)
val MIGRATION_15_16 = schemaStep(15)
val MIGRATION_16_17 = schemaStep(16)
val MIGRATION_17_18 = schemaStep(17)
val MIGRATION_18_19 = schemaStep(18)
val MIGRATION_19_20 = schemaStep(19)
val MIGRATION_20_21 = schemaStep(20)
val MIGRATION_21_22 = schemaStep(21)
val MIGRATION_22_23 = schemaStep(22)
val MIGRATION_23_24 = schemaStep(23)
val MIGRATION_24_25 = schemaStep(24)
val MIGRATION_25_26 = schemaStep(25)
val MIGRATION_26_27 = schemaStep(26)
