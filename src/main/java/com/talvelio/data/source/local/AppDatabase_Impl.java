/*
 * Declares the SQLite schema of the local database and hands out its data-access objects. The
 * delegate built in createOpenDelegate creates 27 tables on a fresh file and can drop them all. On
 * each open it compares every table's live shape with the shape declared here, in a fixed order,
 * and stops at the first difference. The same 27 table names appear in the create, drop, validate,
 * invalidation-tracker and clear lists, so a table added or renamed in one list must be changed in
 * all five. Each DAO getter builds its implementation lazily, once per database instance, under a
 * lock held on the database object.
 */
package com.talvelio.data.source.local;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.talvelio.data.source.local.dao.AppUsageLogDao;
import com.talvelio.data.source.local.dao.AppUsageLogDao_Impl;
import com.talvelio.data.source.local.dao.CatalogCacheDao;
import com.talvelio.data.source.local.dao.CatalogCacheDao_Impl;
import com.talvelio.data.source.local.dao.DefinitionDao;
import com.talvelio.data.source.local.dao.DefinitionDao_Impl;
import com.talvelio.data.source.local.dao.DictionaryDao;
import com.talvelio.data.source.local.dao.DictionaryDao_Impl;
import com.talvelio.data.source.local.dao.EntitiesDao;
import com.talvelio.data.source.local.dao.EntitiesDao_Impl;
import com.talvelio.data.source.local.dao.ExperienceDao;
import com.talvelio.data.source.local.dao.ExperienceDao_Impl;
import com.talvelio.data.source.local.dao.GeneralSearchHistoryDao;
import com.talvelio.data.source.local.dao.GeneralSearchHistoryDao_Impl;
import com.talvelio.data.source.local.dao.LexemeExampleDao;
import com.talvelio.data.source.local.dao.LexemeExampleDao_Impl;
import com.talvelio.data.source.local.dao.PartDao;
import com.talvelio.data.source.local.dao.PartDao_Impl;
import com.talvelio.data.source.local.dao.PartStudiesDao;
import com.talvelio.data.source.local.dao.PartStudiesDao_Impl;
import com.talvelio.data.source.local.dao.SessionStartDao;
import com.talvelio.data.source.local.dao.SessionStartDao_Impl;
import com.talvelio.data.source.local.dao.StatisticsDao;
import com.talvelio.data.source.local.dao.StatisticsDao_Impl;
import com.talvelio.data.source.local.dao.StudyProgressDao;
import com.talvelio.data.source.local.dao.StudyProgressDao_Impl;
import com.talvelio.data.source.local.dao.UserCollectionDao;
import com.talvelio.data.source.local.dao.UserCollectionDao_Impl;
import com.talvelio.data.source.local.dao.UserPartDao;
import com.talvelio.data.source.local.dao.UserPartDao_Impl;
import com.talvelio.data.source.local.dao.UserWordDao;
import com.talvelio.data.source.local.dao.UserWordDao_Impl;
import com.talvelio.data.source.local.dao.VersionDao;
import com.talvelio.data.source.local.dao.VersionDao_Impl;
import com.talvelio.data.source.local.dao.WordDao;
import com.talvelio.data.source.local.dao.WordDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The suppression covers the whole class, so unchecked or deprecation warnings from any code added
 * later inside it will stay silent as well.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Null until appUsageLogDao() first runs. It is volatile so that a thread reading a non-null
  // value outside the lock also sees the fully constructed DAO, not a half-built one.
  private volatile AppUsageLogDao _appUsageLogDao;

  // Filled by partDao(). It is written only inside the synchronized block and read without the
  // lock on the fast path.
  private volatile PartDao _partDao;

  // Holds the single PartStudiesDao for this database once partStudiesDao() has been called.
  private volatile PartStudiesDao _partStudiesDao;

  // Filled on the first call to catalogCacheDao() and returned unchanged on every later call.
  private volatile CatalogCacheDao _catalogCacheDao;

  // Cached StudyProgressDao, null until studyProgressDao() creates it under the database lock.
  private volatile StudyProgressDao _studyProgressDao;

  // Cached LexemeExampleDao. Like the other DAO fields it is set at most once per database
  // instance.
  private volatile LexemeExampleDao _lexemeExampleDao;

  // Backs selectedDictionaryDao(). The getter and the field have different names, so trace this
  // field by its DictionaryDao type.
  private volatile DictionaryDao _dictionaryDao;

  // Cached SessionStartDao, filled on demand by sessionStartDao().
  private volatile SessionStartDao _sessionStartDao;

  // Cached StatisticsDao. The volatile write inside the lock publishes it to threads taking the
  // unlocked path.
  private volatile StatisticsDao _statisticsDao;

  // Cached UserCollectionDao, created by userCollectionDao() on first use.
  private volatile UserCollectionDao _userCollectionDao;

  // Backs userPartDataDao(). As with the dictionary DAO, the getter name differs from the field
  // name.
  private volatile UserPartDao _userPartDao;

  // Cached UserWordDao, null before the first call to userWordDao().
  private volatile UserWordDao _userWordDao;

  // Cached WordDao, created once and shared by every caller of wordDao().
  private volatile WordDao _wordDao;

  // Cached ExperienceDao, filled by experienceDao().
  private volatile ExperienceDao _experienceDao;

  // Cached EntitiesDao, filled by entitiesDao().
  private volatile EntitiesDao _entitiesDao;

  // Cached VersionDao, filled by versionDao().
  private volatile VersionDao _versionDao;

  // Cached DefinitionDao, filled by definitionDao().
  private volatile DefinitionDao _definitionDao;

  // Cached GeneralSearchHistoryDao, the last of the 18 lazily built DAO fields.
  private volatile GeneralSearchHistoryDao _generalSearchHistoryDao;

  // Builds the delegate the base class uses whenever it opens a connection. Its hooks create or
  // drop the schema, start invalidation tracking and check every table's shape before the database
  // is handed out.
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // 27 is the schema version compared with the version stored in the file. The first string is
    // the identity value that createAllTables also writes into room_master_table, and on later
    // opens the stored value is compared with the expected one. The second string is a further
    // identity value that the library accepts in the same check.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(27, "1242dbe345ddefa0a62b5dd46a7fdba4", "1002194bc8ccc32730d069f6a3b470c9") {
      // Runs when the file holds no schema yet, and again after dropAllTables when the database is
      // rebuilt destructively. Every statement uses IF NOT EXISTS, so running it against tables
      // that already exist leaves them and their rows as they are instead of failing.
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // primaryId is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite never hands out a value twice,
        // even after rows are deleted. The text id column is what the unique index on the next
        // statement keeps distinct.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `GeneralSearchHistoryEntity` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `thumbnailPathSquare` TEXT NOT NULL)");
        // A second row with the same id text violates this unique index. Validation later expects
        // exactly this index name, its uniqueness and its single id column.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_GeneralSearchHistoryEntity_id` ON `GeneralSearchHistoryEntity` (`id`)");
        // Keyed by wid alone, so each word id has at most one row of definitions. Both definition
        // columns are NOT NULL, so a missing definition has to be stored as some non-null text.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DefinitionEntity` (`wid` INTEGER NOT NULL, `englishDefinitions` TEXT NOT NULL, `persianDefinitions` TEXT NOT NULL, PRIMARY KEY(`wid`))");
        // Text primary key on title, so each title has exactly one version number and a duplicate
        // title conflicts on insert.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `VersionEntity` (`title` TEXT NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`title`))");
        // A one-column table whose timestamp is also its whole primary key, so two log rows with
        // the same timestamp value cannot coexist.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AppUsageLogEntity` (`timestamp` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT. The caller normally supplies
        // it, and SQLite may reuse the id of a deleted row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AudioContentEntity` (`id` INTEGER NOT NULL, `size` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // One cover-info row per pid. The author and all three publisher columns are required
        // text.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CollectionCoverInfoEntity` (`pid` INTEGER NOT NULL, `author` TEXT NOT NULL, `publisherLink` TEXT NOT NULL, `publisher` TEXT NOT NULL, `publisherDesc` TEXT NOT NULL, PRIMARY KEY(`pid`))");
        // Composite key (date, did), so each date and did pair holds one row. The key order, date
        // first, is what the validation map records as positions 1 and 2.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ExperienceEntity` (`date` INTEGER NOT NULL, `did` INTEGER NOT NULL, `studyTimeMinute` REAL NOT NULL, `xp` REAL NOT NULL, `hasUpdate` INTEGER NOT NULL, PRIMARY KEY(`date`, `did`))");
        // Rows are identified by an AUTOINCREMENT id. partId is an ordinary column with no index
        // or foreign key, so the schema does not require it to match any pid in PartEntity.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `LessonContentEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `partId` INTEGER NOT NULL, `size` TEXT NOT NULL, `type` TEXT NOT NULL, `mediaPath` TEXT NOT NULL)");
        // The widest table, with 26 columns. Only parentId, textPath, jsonPath and version lack
        // NOT NULL. Those four must also be marked nullable in the validation map, or every open
        // fails the comparison.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `PartEntity` (`pid` INTEGER NOT NULL, `slug` TEXT NOT NULL, `parentId` INTEGER, `parents` TEXT NOT NULL, `children` TEXT NOT NULL, `license` TEXT NOT NULL, `licenses` TEXT NOT NULL, `title` TEXT NOT NULL, `textPath` TEXT, `jsonPath` TEXT, `duration` INTEGER NOT NULL, `thumbnailUrlModel` TEXT NOT NULL, `difficultyModel` TEXT NOT NULL, `translate` INTEGER NOT NULL, `descEntity` TEXT NOT NULL, `hasChild` INTEGER NOT NULL, `partWord` TEXT NOT NULL, `indexInParent` INTEGER NOT NULL, `checksum` TEXT NOT NULL, `version` INTEGER, `appName` TEXT NOT NULL, `typeName` TEXT NOT NULL, `childTypeName` TEXT NOT NULL, `categories` TEXT NOT NULL, `tags` TEXT NOT NULL, `readability` REAL NOT NULL, PRIMARY KEY(`pid`))");
        // The primary key lists did before pid even though pid is declared first. The key clause,
        // not the column order, decides the key positions checked during validation.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `PartStudiesEntity` (`pid` INTEGER NOT NULL, `did` INTEGER NOT NULL, `time` REAL NOT NULL, `hasUpdate` INTEGER NOT NULL, PRIMARY KEY(`did`, `pid`))");
        // Text id primary key. filePath is the only nullable column, while offlineSelected and
        // priority are required integers.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DictionaryEntity` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `onlineUrl` TEXT NOT NULL, `offlineUrl` TEXT NOT NULL, `filePath` TEXT, `offlineSelected` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Another AUTOINCREMENT table. datetime is TEXT, so sorting or comparing by it in SQL
        // works on strings, not numbers.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SessionStartEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetime` TEXT NOT NULL, `did` INTEGER NOT NULL, `hasUpdate` INTEGER NOT NULL)");
        // One row per integer date. The two count columns are declared TEXT, so whatever they hold
        // is stored and read back as text.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `StatisticsEntity` (`date` INTEGER NOT NULL, `knownOrGraduatedCount` TEXT NOT NULL, `learningCount` TEXT NOT NULL, `xpGoal` INTEGER NOT NULL, `hasUpdate` INTEGER NOT NULL, `streakFreezed` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        // Keyed by pid, like PartEntity, but it keeps its own title and thumbnailUrlModel columns,
        // and no constraint ties the two tables together.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `UserCollectionEntity` (`pid` INTEGER NOT NULL, `thumbnailUrlModel` TEXT NOT NULL, `title` TEXT NOT NULL, `hasUpdate` INTEGER NOT NULL, `isVisible` INTEGER NOT NULL, PRIMARY KEY(`pid`))");
        // One row per pid, with lastVisit and playerPos as required integers.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `UserPartEntity` (`pid` INTEGER NOT NULL, `lastVisit` INTEGER NOT NULL, `playerPos` INTEGER NOT NULL, `hasUpdate` INTEGER NOT NULL, PRIMARY KEY(`pid`))");
        // Keyed by wid. last_study_date is the only snake_case column name and translateInContext
        // the only nullable column. Both must be spelled the same way in the validation map.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `UserWordEntity` (`wid` INTEGER NOT NULL, `comment` TEXT NOT NULL, `delay` REAL NOT NULL, `last_study_date` INTEGER NOT NULL, `nextReviewDate` INTEGER NOT NULL, `easiness` REAL NOT NULL, `address` TEXT NOT NULL, `sentence` TEXT NOT NULL, `skipped` INTEGER NOT NULL, `hasUpdate` INTEGER NOT NULL, `translateInContext` TEXT, PRIMARY KEY(`wid`))");
        // Same three-column shape as AudioContentEntity, but a separate table, so the same id
        // value can appear in both.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `VideoContentEntity` (`id` INTEGER NOT NULL, `size` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by id, with an integer type column and required text and definition columns.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `WordEntity` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `text` TEXT NOT NULL, `definition` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Holds one version number per accountId text key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `StudySyncVersionEntity` (`accountId` TEXT NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`accountId`))");
        // Composite key (accountId, lessonId). progress has DEFAULT 100, so an INSERT that leaves
        // it out stores 100. date is the only nullable column.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `LessonCompletionEntity` (`accountId` TEXT NOT NULL, `lessonId` INTEGER NOT NULL, `date` TEXT, `isSynced` INTEGER NOT NULL, `uploadStarted` INTEGER NOT NULL, `progress` INTEGER NOT NULL DEFAULT 100, PRIMARY KEY(`accountId`, `lessonId`))");
        // An INSERT that omits accuracy stores 100, and one that omits passedTimes stores 1. date,
        // activityLaunchId and activityQuestions accept NULL, and the validation map records the
        // two defaults as the strings "100" and "1".
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SessionCompletionEntity` (`accountId` TEXT NOT NULL, `sessionId` INTEGER NOT NULL, `date` TEXT, `gainedXp` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `uploadStarted` INTEGER NOT NULL, `accuracy` INTEGER NOT NULL DEFAULT 100, `passedTimes` INTEGER NOT NULL DEFAULT 1, `activityLaunchId` TEXT, `activityQuestions` TEXT, PRIMARY KEY(`accountId`, `sessionId`))");
        // Three-part key (accountId, kind, id), so the same numeric id can be stored once per kind
        // for each account. payload is required text.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CatalogCacheEntity` (`accountId` TEXT NOT NULL, `kind` TEXT NOT NULL, `id` INTEGER NOT NULL, `payload` TEXT NOT NULL, PRIMARY KEY(`accountId`, `kind`, `id`))");
        // Fourteen columns, of which only accountId, courseId, progress and selectionUploadStarted
        // are NOT NULL. The other ten accept NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CourseStateEntity` (`accountId` TEXT NOT NULL, `courseId` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `bookmarked` INTEGER, `hidden` INTEGER, `selectionPendingAt` INTEGER, `selectionUploadStarted` INTEGER NOT NULL, `lastSessionId` INTEGER, `lastSessionAt` INTEGER, `lastStudyAt` INTEGER, `pendingHidden` INTEGER, `finishDate` TEXT, `progressPendingAt` INTEGER, `pendingBookmark` INTEGER, PRIMARY KEY(`accountId`, `courseId`))");
        // Key (accountId, date, did), with date as TEXT here, whereas ExperienceEntity stores its
        // date as INTEGER. Date values in the two tables are therefore of different types.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DailyExperienceEntity` (`accountId` TEXT NOT NULL, `date` TEXT NOT NULL, `did` INTEGER NOT NULL, `gainedXp` REAL NOT NULL, `dailyGoalXp` INTEGER NOT NULL, `frozen` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `uploadStarted` INTEGER NOT NULL, `studyTimeMinute` REAL NOT NULL, PRIMARY KEY(`accountId`, `date`, `did`))");
        // Keyed per account and mediacast. positionMillis and listenMillis are required integers.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `MediacastProgressEntity` (`accountId` TEXT NOT NULL, `mediacastId` INTEGER NOT NULL, `positionMillis` INTEGER NOT NULL, `listenMillis` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `uploadStarted` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `mediacastId`))");
        // Key (accountId, lexemeId, mediacastId), which allows one sentence per lexeme per
        // mediacast per account. startMillis and endMillis are required.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `LexemeExampleEntity` (`accountId` TEXT NOT NULL, `lexemeId` INTEGER NOT NULL, `mediacastId` INTEGER NOT NULL, `sentence` TEXT NOT NULL, `startMillis` INTEGER NOT NULL, `endMillis` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `lexemeId`, `mediacastId`))");
        // The key (accountId, submissionId, questionId) has two TEXT parts and one INTEGER part,
        // and every column is NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ActivityAnswerEntity` (`accountId` TEXT NOT NULL, `submissionId` TEXT NOT NULL, `questionId` INTEGER NOT NULL, `state` TEXT NOT NULL, `date` TEXT NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `submissionId`, `questionId`))");
        // Non-unique index, so many rows may share one account and sync-flag pair. It lets SQLite
        // find rows by accountId, or by accountId and isSynced together, without scanning the
        // table.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_ActivityAnswerEntity_accountId_isSynced` ON `ActivityAnswerEntity` (`accountId`, `isSynced`)");
        // Bookkeeping table read by the library on later opens. It is not one of the 27 entity
        // tables and appears in neither the drop list nor the clear list.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps a single row however often creation runs. The
        // stored string is the first identity string passed to the delegate constructor.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1242dbe345ddefa0a62b5dd46a7fdba4')");
      }

      // Drops the 27 entity tables in the order they were created. IF EXISTS lets it run on a file
      // where some tables are missing. All rows in these tables are lost, while room_master_table
      // stays.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `GeneralSearchHistoryEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DefinitionEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `VersionEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AppUsageLogEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AudioContentEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CollectionCoverInfoEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ExperienceEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `LessonContentEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PartEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PartStudiesEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DictionaryEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SessionStartEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `StatisticsEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `UserCollectionEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `UserPartEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `UserWordEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `VideoContentEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `WordEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `StudySyncVersionEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `LessonCompletionEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SessionCompletionEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CatalogCacheEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CourseStateEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DailyExperienceEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `MediacastProgressEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `LexemeExampleEntity`");
        // Last of the 27 drops. A table that createAllTables creates but this list omits would
        // survive a destructive rebuild with its old columns, because the IF NOT EXISTS create
        // would then leave it unchanged.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ActivityAnswerEntity`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // Runs on every open once the schema is in place. It starts the invalidation tracker on this
      // connection so that observers learn of writes to the tables listed in
      // createInvalidationTracker.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
      }

      // Before any migration runs, removes the triggers the library uses to keep full-text-search
      // tables in step. No shadow tables are registered in createInvalidationTracker for this
      // schema.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Checks the 27 tables one after another. For each it builds the expected TableInfo, reads
      // the live one with TableInfo.read and compares them with equals. The first mismatch returns
      // false with an Expected and Found message naming that table and its entity class, and the
      // tables after it are not checked.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // The capacity of 6 equals the column count. It is only a sizing hint for the HashMap and
        // plays no part in the comparison.
        final Map<String, TableInfo.Column> _columnsGeneralSearchHistoryEntity = new HashMap<String, TableInfo.Column>(6);
        // The Column arguments are name, SQL type, not-null flag, primary-key position, default
        // value and origin. Position 0 means the column is not in the key, and otherwise it is the
        // 1-based place within the key. primaryId is the only key column, so its position is 1.
        _columnsGeneralSearchHistoryEntity.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralSearchHistoryEntity.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralSearchHistoryEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralSearchHistoryEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralSearchHistoryEntity.put("subtitle", new TableInfo.Column("subtitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralSearchHistoryEntity.put("thumbnailPathSquare", new TableInfo.Column("thumbnailPathSquare", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty foreign-key set matches the CREATE TABLE statement, which declares no foreign
        // keys. A live table that had one would fail the comparison.
        final Set<TableInfo.ForeignKey> _foreignKeysGeneralSearchHistoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesGeneralSearchHistoryEntity = new HashSet<TableInfo.Index>(1);
        // The index is expected to be unique, over id ascending, under the same name used in
        // createAllTables. Renaming it in only one of the two places makes validation fail.
        _indicesGeneralSearchHistoryEntity.add(new TableInfo.Index("index_GeneralSearchHistoryEntity_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoGeneralSearchHistoryEntity = new TableInfo("GeneralSearchHistoryEntity", _columnsGeneralSearchHistoryEntity, _foreignKeysGeneralSearchHistoryEntity, _indicesGeneralSearchHistoryEntity);
        // Reads the live columns, keys and indices of the table through the connection. A table
        // that does not exist reads back without columns and so cannot equal the expected info.
        final TableInfo _existingGeneralSearchHistoryEntity = TableInfo.read(connection, "GeneralSearchHistoryEntity");
        // TableInfo equality compares the column map, foreign keys and indices. One differing
        // type, nullability, key position or index is enough to fail.
        if (!_infoGeneralSearchHistoryEntity.equals(_existingGeneralSearchHistoryEntity)) {
          // The message carries the table name, the entity class path and both descriptions, so
          // the table and column that differ can be read straight from the error. Returning here
          // skips every later table.
          return new RoomOpenDelegate.ValidationResult(false, "GeneralSearchHistoryEntity(com.talvelio.data.source.local.entities.GeneralSearchHistoryEntity).\n"
                  + " Expected:\n" + _infoGeneralSearchHistoryEntity + "\n"
                  + " Found:\n" + _existingGeneralSearchHistoryEntity);
        }
        // DefinitionEntity expects three columns: wid at key position 1 and two required text
        // columns. No index is expected.
        final Map<String, TableInfo.Column> _columnsDefinitionEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsDefinitionEntity.put("wid", new TableInfo.Column("wid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinitionEntity.put("englishDefinitions", new TableInfo.Column("englishDefinitions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinitionEntity.put("persianDefinitions", new TableInfo.Column("persianDefinitions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysDefinitionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesDefinitionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDefinitionEntity = new TableInfo("DefinitionEntity", _columnsDefinitionEntity, _foreignKeysDefinitionEntity, _indicesDefinitionEntity);
        final TableInfo _existingDefinitionEntity = TableInfo.read(connection, "DefinitionEntity");
        // Reached only when GeneralSearchHistoryEntity already matched, because checks run in the
        // same order as the CREATE statements.
        if (!_infoDefinitionEntity.equals(_existingDefinitionEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "DefinitionEntity(com.talvelio.data.source.local.entities.DefinitionEntity).\n"
                  + " Expected:\n" + _infoDefinitionEntity + "\n"
                  + " Found:\n" + _existingDefinitionEntity);
        }
        // VersionEntity expects title as a TEXT key at position 1. A live title column of another
        // type would differ and fail.
        final Map<String, TableInfo.Column> _columnsVersionEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsVersionEntity.put("title", new TableInfo.Column("title", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersionEntity.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysVersionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesVersionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVersionEntity = new TableInfo("VersionEntity", _columnsVersionEntity, _foreignKeysVersionEntity, _indicesVersionEntity);
        final TableInfo _existingVersionEntity = TableInfo.read(connection, "VersionEntity");
        if (!_infoVersionEntity.equals(_existingVersionEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "VersionEntity(com.talvelio.data.source.local.entities.VersionEntity).\n"
                  + " Expected:\n" + _infoVersionEntity + "\n"
                  + " Found:\n" + _existingVersionEntity);
        }
        // A single-entry map, since timestamp is both the only column and the whole key.
        final Map<String, TableInfo.Column> _columnsAppUsageLogEntity = new HashMap<String, TableInfo.Column>(1);
        _columnsAppUsageLogEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAppUsageLogEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAppUsageLogEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppUsageLogEntity = new TableInfo("AppUsageLogEntity", _columnsAppUsageLogEntity, _foreignKeysAppUsageLogEntity, _indicesAppUsageLogEntity);
        final TableInfo _existingAppUsageLogEntity = TableInfo.read(connection, "AppUsageLogEntity");
        if (!_infoAppUsageLogEntity.equals(_existingAppUsageLogEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "AppUsageLogEntity(com.talvelio.data.source.local.entities.AppUsageLogEntity).\n"
                  + " Expected:\n" + _infoAppUsageLogEntity + "\n"
                  + " Found:\n" + _existingAppUsageLogEntity);
        }
        // Expected shape of the audio table. VideoContentEntity declares the same shape again
        // further down, and each table is read and compared on its own.
        final Map<String, TableInfo.Column> _columnsAudioContentEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsAudioContentEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioContentEntity.put("size", new TableInfo.Column("size", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioContentEntity.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAudioContentEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAudioContentEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioContentEntity = new TableInfo("AudioContentEntity", _columnsAudioContentEntity, _foreignKeysAudioContentEntity, _indicesAudioContentEntity);
        final TableInfo _existingAudioContentEntity = TableInfo.read(connection, "AudioContentEntity");
        if (!_infoAudioContentEntity.equals(_existingAudioContentEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "AudioContentEntity(com.talvelio.data.source.local.entities.AudioContentEntity).\n"
                  + " Expected:\n" + _infoAudioContentEntity + "\n"
                  + " Found:\n" + _existingAudioContentEntity);
        }
        // Five columns with pid alone as the key. The author and the three publisher columns are
        // each required text.
        final Map<String, TableInfo.Column> _columnsCollectionCoverInfoEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsCollectionCoverInfoEntity.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionCoverInfoEntity.put("author", new TableInfo.Column("author", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionCoverInfoEntity.put("publisherLink", new TableInfo.Column("publisherLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionCoverInfoEntity.put("publisher", new TableInfo.Column("publisher", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionCoverInfoEntity.put("publisherDesc", new TableInfo.Column("publisherDesc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysCollectionCoverInfoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCollectionCoverInfoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCollectionCoverInfoEntity = new TableInfo("CollectionCoverInfoEntity", _columnsCollectionCoverInfoEntity, _foreignKeysCollectionCoverInfoEntity, _indicesCollectionCoverInfoEntity);
        final TableInfo _existingCollectionCoverInfoEntity = TableInfo.read(connection, "CollectionCoverInfoEntity");
        if (!_infoCollectionCoverInfoEntity.equals(_existingCollectionCoverInfoEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "CollectionCoverInfoEntity(com.talvelio.data.source.local.entities.CollectionCoverInfoEntity).\n"
                  + " Expected:\n" + _infoCollectionCoverInfoEntity + "\n"
                  + " Found:\n" + _existingCollectionCoverInfoEntity);
        }
        final Map<String, TableInfo.Column> _columnsExperienceEntity = new HashMap<String, TableInfo.Column>(5);
        // date takes key position 1 and did takes position 2, following PRIMARY KEY(date, did).
        // Swapping the numbers would describe a different key and fail against the live table.
        _columnsExperienceEntity.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExperienceEntity.put("did", new TableInfo.Column("did", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // studyTimeMinute and xp must carry the type name REAL, exactly as declared in the CREATE
        // statement.
        _columnsExperienceEntity.put("studyTimeMinute", new TableInfo.Column("studyTimeMinute", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExperienceEntity.put("xp", new TableInfo.Column("xp", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExperienceEntity.put("hasUpdate", new TableInfo.Column("hasUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysExperienceEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesExperienceEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExperienceEntity = new TableInfo("ExperienceEntity", _columnsExperienceEntity, _foreignKeysExperienceEntity, _indicesExperienceEntity);
        final TableInfo _existingExperienceEntity = TableInfo.read(connection, "ExperienceEntity");
        if (!_infoExperienceEntity.equals(_existingExperienceEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "ExperienceEntity(com.talvelio.data.source.local.entities.ExperienceEntity).\n"
                  + " Expected:\n" + _infoExperienceEntity + "\n"
                  + " Found:\n" + _existingExperienceEntity);
        }
        final Map<String, TableInfo.Column> _columnsLessonContentEntity = new HashMap<String, TableInfo.Column>(5);
        // id is key position 1 even though the table uses AUTOINCREMENT. No Column argument
        // records the autoincrement setting, so this comparison does not look at it.
        _columnsLessonContentEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonContentEntity.put("partId", new TableInfo.Column("partId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonContentEntity.put("size", new TableInfo.Column("size", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonContentEntity.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonContentEntity.put("mediaPath", new TableInfo.Column("mediaPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLessonContentEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLessonContentEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLessonContentEntity = new TableInfo("LessonContentEntity", _columnsLessonContentEntity, _foreignKeysLessonContentEntity, _indicesLessonContentEntity);
        final TableInfo _existingLessonContentEntity = TableInfo.read(connection, "LessonContentEntity");
        if (!_infoLessonContentEntity.equals(_existingLessonContentEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "LessonContentEntity(com.talvelio.data.source.local.entities.LessonContentEntity).\n"
                  + " Expected:\n" + _infoLessonContentEntity + "\n"
                  + " Found:\n" + _existingLessonContentEntity);
        }
        // The capacity of 26 matches PartEntity's 26 columns. Only pid takes part in the key.
        final Map<String, TableInfo.Column> _columnsPartEntity = new HashMap<String, TableInfo.Column>(26);
        _columnsPartEntity.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // parentId passes false for not-null because its CREATE clause has no NOT NULL. textPath,
        // jsonPath and version below do the same.
        _columnsPartEntity.put("parentId", new TableInfo.Column("parentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("parents", new TableInfo.Column("parents", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("children", new TableInfo.Column("children", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("license", new TableInfo.Column("license", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("licenses", new TableInfo.Column("licenses", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("textPath", new TableInfo.Column("textPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("jsonPath", new TableInfo.Column("jsonPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("thumbnailUrlModel", new TableInfo.Column("thumbnailUrlModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("difficultyModel", new TableInfo.Column("difficultyModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("translate", new TableInfo.Column("translate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("descEntity", new TableInfo.Column("descEntity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("hasChild", new TableInfo.Column("hasChild", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("partWord", new TableInfo.Column("partWord", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("indexInParent", new TableInfo.Column("indexInParent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("checksum", new TableInfo.Column("checksum", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // version is the fourth and last nullable column of PartEntity.
        _columnsPartEntity.put("version", new TableInfo.Column("version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("appName", new TableInfo.Column("appName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("typeName", new TableInfo.Column("typeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("childTypeName", new TableInfo.Column("childTypeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartEntity.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // readability is the only REAL column in this table, so its type string must stay REAL.
        _columnsPartEntity.put("readability", new TableInfo.Column("readability", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPartEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPartEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPartEntity = new TableInfo("PartEntity", _columnsPartEntity, _foreignKeysPartEntity, _indicesPartEntity);
        final TableInfo _existingPartEntity = TableInfo.read(connection, "PartEntity");
        if (!_infoPartEntity.equals(_existingPartEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "PartEntity(com.talvelio.data.source.local.entities.PartEntity).\n"
                  + " Expected:\n" + _infoPartEntity + "\n"
                  + " Found:\n" + _existingPartEntity);
        }
        final Map<String, TableInfo.Column> _columnsPartStudiesEntity = new HashMap<String, TableInfo.Column>(4);
        // pid gets key position 2 and did position 1 because PRIMARY KEY(did, pid) puts did first.
        // The order of the put calls does not matter, only these numbers.
        _columnsPartStudiesEntity.put("pid", new TableInfo.Column("pid", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartStudiesEntity.put("did", new TableInfo.Column("did", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartStudiesEntity.put("time", new TableInfo.Column("time", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartStudiesEntity.put("hasUpdate", new TableInfo.Column("hasUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPartStudiesEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPartStudiesEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPartStudiesEntity = new TableInfo("PartStudiesEntity", _columnsPartStudiesEntity, _foreignKeysPartStudiesEntity, _indicesPartStudiesEntity);
        final TableInfo _existingPartStudiesEntity = TableInfo.read(connection, "PartStudiesEntity");
        if (!_infoPartStudiesEntity.equals(_existingPartStudiesEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "PartStudiesEntity(com.talvelio.data.source.local.entities.PartStudiesEntity).\n"
                  + " Expected:\n" + _infoPartStudiesEntity + "\n"
                  + " Found:\n" + _existingPartStudiesEntity);
        }
        // Seven columns. id is a TEXT key, so the expected type here is TEXT, unlike the integer
        // ids of most other tables.
        final Map<String, TableInfo.Column> _columnsDictionaryEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsDictionaryEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryEntity.put("onlineUrl", new TableInfo.Column("onlineUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryEntity.put("offlineUrl", new TableInfo.Column("offlineUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // filePath is the only column of the dictionary table that passes false for not-null.
        _columnsDictionaryEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryEntity.put("offlineSelected", new TableInfo.Column("offlineSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryEntity.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysDictionaryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesDictionaryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDictionaryEntity = new TableInfo("DictionaryEntity", _columnsDictionaryEntity, _foreignKeysDictionaryEntity, _indicesDictionaryEntity);
        final TableInfo _existingDictionaryEntity = TableInfo.read(connection, "DictionaryEntity");
        if (!_infoDictionaryEntity.equals(_existingDictionaryEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "DictionaryEntity(com.talvelio.data.source.local.entities.DictionaryEntity).\n"
                  + " Expected:\n" + _infoDictionaryEntity + "\n"
                  + " Found:\n" + _existingDictionaryEntity);
        }
        // Four columns. datetime is expected as TEXT, and did is a required integer outside the
        // key.
        final Map<String, TableInfo.Column> _columnsSessionStartEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsSessionStartEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionStartEntity.put("datetime", new TableInfo.Column("datetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionStartEntity.put("did", new TableInfo.Column("did", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionStartEntity.put("hasUpdate", new TableInfo.Column("hasUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysSessionStartEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSessionStartEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionStartEntity = new TableInfo("SessionStartEntity", _columnsSessionStartEntity, _foreignKeysSessionStartEntity, _indicesSessionStartEntity);
        final TableInfo _existingSessionStartEntity = TableInfo.read(connection, "SessionStartEntity");
        if (!_infoSessionStartEntity.equals(_existingSessionStartEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "SessionStartEntity(com.talvelio.data.source.local.entities.SessionStartEntity).\n"
                  + " Expected:\n" + _infoSessionStartEntity + "\n"
                  + " Found:\n" + _existingSessionStartEntity);
        }
        final Map<String, TableInfo.Column> _columnsStatisticsEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsStatisticsEntity.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // knownOrGraduatedCount and learningCount are expected as TEXT, matching the types in
        // their CREATE statement.
        _columnsStatisticsEntity.put("knownOrGraduatedCount", new TableInfo.Column("knownOrGraduatedCount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsEntity.put("learningCount", new TableInfo.Column("learningCount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsEntity.put("xpGoal", new TableInfo.Column("xpGoal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsEntity.put("hasUpdate", new TableInfo.Column("hasUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // streakFreezed must keep this exact spelling to match the live column name, because the
        // column map is keyed by name.
        _columnsStatisticsEntity.put("streakFreezed", new TableInfo.Column("streakFreezed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysStatisticsEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesStatisticsEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisticsEntity = new TableInfo("StatisticsEntity", _columnsStatisticsEntity, _foreignKeysStatisticsEntity, _indicesStatisticsEntity);
        final TableInfo _existingStatisticsEntity = TableInfo.read(connection, "StatisticsEntity");
        if (!_infoStatisticsEntity.equals(_existingStatisticsEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "StatisticsEntity(com.talvelio.data.source.local.entities.StatisticsEntity).\n"
                  + " Expected:\n" + _infoStatisticsEntity + "\n"
                  + " Found:\n" + _existingStatisticsEntity);
        }
        // Five columns, with pid as the only key. hasUpdate and isVisible are required integers.
        final Map<String, TableInfo.Column> _columnsUserCollectionEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsUserCollectionEntity.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCollectionEntity.put("thumbnailUrlModel", new TableInfo.Column("thumbnailUrlModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCollectionEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCollectionEntity.put("hasUpdate", new TableInfo.Column("hasUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCollectionEntity.put("isVisible", new TableInfo.Column("isVisible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysUserCollectionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUserCollectionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserCollectionEntity = new TableInfo("UserCollectionEntity", _columnsUserCollectionEntity, _foreignKeysUserCollectionEntity, _indicesUserCollectionEntity);
        final TableInfo _existingUserCollectionEntity = TableInfo.read(connection, "UserCollectionEntity");
        if (!_infoUserCollectionEntity.equals(_existingUserCollectionEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserCollectionEntity(com.talvelio.data.source.local.entities.UserCollectionEntity).\n"
                  + " Expected:\n" + _infoUserCollectionEntity + "\n"
                  + " Found:\n" + _existingUserCollectionEntity);
        }
        // Four columns. pid is key position 1 and lastVisit, playerPos and hasUpdate are required
        // integers.
        final Map<String, TableInfo.Column> _columnsUserPartEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsUserPartEntity.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPartEntity.put("lastVisit", new TableInfo.Column("lastVisit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPartEntity.put("playerPos", new TableInfo.Column("playerPos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPartEntity.put("hasUpdate", new TableInfo.Column("hasUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysUserPartEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUserPartEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPartEntity = new TableInfo("UserPartEntity", _columnsUserPartEntity, _foreignKeysUserPartEntity, _indicesUserPartEntity);
        final TableInfo _existingUserPartEntity = TableInfo.read(connection, "UserPartEntity");
        if (!_infoUserPartEntity.equals(_existingUserPartEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserPartEntity(com.talvelio.data.source.local.entities.UserPartEntity).\n"
                  + " Expected:\n" + _infoUserPartEntity + "\n"
                  + " Found:\n" + _existingUserPartEntity);
        }
        // Eleven columns, with wid as the only key column.
        final Map<String, TableInfo.Column> _columnsUserWordEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsUserWordEntity.put("wid", new TableInfo.Column("wid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWordEntity.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWordEntity.put("delay", new TableInfo.Column("delay", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The name last_study_date is matched exactly as written, underscores included.
        _columnsUserWordEntity.put("last_study_date", new TableInfo.Column("last_study_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWordEntity.put("nextReviewDate", new TableInfo.Column("nextReviewDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWordEntity.put("easiness", new TableInfo.Column("easiness", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWordEntity.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWordEntity.put("sentence", new TableInfo.Column("sentence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWordEntity.put("skipped", new TableInfo.Column("skipped", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWordEntity.put("hasUpdate", new TableInfo.Column("hasUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // translateInContext is the one nullable column of UserWordEntity.
        _columnsUserWordEntity.put("translateInContext", new TableInfo.Column("translateInContext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysUserWordEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUserWordEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserWordEntity = new TableInfo("UserWordEntity", _columnsUserWordEntity, _foreignKeysUserWordEntity, _indicesUserWordEntity);
        final TableInfo _existingUserWordEntity = TableInfo.read(connection, "UserWordEntity");
        if (!_infoUserWordEntity.equals(_existingUserWordEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserWordEntity(com.talvelio.data.source.local.entities.UserWordEntity).\n"
                  + " Expected:\n" + _infoUserWordEntity + "\n"
                  + " Found:\n" + _existingUserWordEntity);
        }
        // Expected three-column shape of VideoContentEntity, read and compared separately from the
        // audio table.
        final Map<String, TableInfo.Column> _columnsVideoContentEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsVideoContentEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoContentEntity.put("size", new TableInfo.Column("size", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoContentEntity.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysVideoContentEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesVideoContentEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoContentEntity = new TableInfo("VideoContentEntity", _columnsVideoContentEntity, _foreignKeysVideoContentEntity, _indicesVideoContentEntity);
        final TableInfo _existingVideoContentEntity = TableInfo.read(connection, "VideoContentEntity");
        if (!_infoVideoContentEntity.equals(_existingVideoContentEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "VideoContentEntity(com.talvelio.data.source.local.entities.VideoContentEntity).\n"
                  + " Expected:\n" + _infoVideoContentEntity + "\n"
                  + " Found:\n" + _existingVideoContentEntity);
        }
        // Four columns. id is the key, and type, text and definition are all required.
        final Map<String, TableInfo.Column> _columnsWordEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsWordEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordEntity.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordEntity.put("definition", new TableInfo.Column("definition", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysWordEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesWordEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWordEntity = new TableInfo("WordEntity", _columnsWordEntity, _foreignKeysWordEntity, _indicesWordEntity);
        final TableInfo _existingWordEntity = TableInfo.read(connection, "WordEntity");
        if (!_infoWordEntity.equals(_existingWordEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "WordEntity(com.talvelio.data.source.local.entities.WordEntity).\n"
                  + " Expected:\n" + _infoWordEntity + "\n"
                  + " Found:\n" + _existingWordEntity);
        }
        final Map<String, TableInfo.Column> _columnsStudySyncVersionEntity = new HashMap<String, TableInfo.Column>(2);
        // accountId is a TEXT key at position 1, paired with one required version number.
        _columnsStudySyncVersionEntity.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudySyncVersionEntity.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysStudySyncVersionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesStudySyncVersionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudySyncVersionEntity = new TableInfo("StudySyncVersionEntity", _columnsStudySyncVersionEntity, _foreignKeysStudySyncVersionEntity, _indicesStudySyncVersionEntity);
        final TableInfo _existingStudySyncVersionEntity = TableInfo.read(connection, "StudySyncVersionEntity");
        if (!_infoStudySyncVersionEntity.equals(_existingStudySyncVersionEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "StudySyncVersionEntity(com.talvelio.data.source.local.entities.StudySyncVersionEntity).\n"
                  + " Expected:\n" + _infoStudySyncVersionEntity + "\n"
                  + " Found:\n" + _existingStudySyncVersionEntity);
        }
        // Six columns. accountId and lessonId hold key positions 1 and 2.
        final Map<String, TableInfo.Column> _columnsLessonCompletionEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsLessonCompletionEntity.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonCompletionEntity.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // date passes false for not-null here, whereas ActivityAnswerEntity's date column is
        // required.
        _columnsLessonCompletionEntity.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonCompletionEntity.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonCompletionEntity.put("uploadStarted", new TableInfo.Column("uploadStarted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is recorded as the string "100", the same literal as the DEFAULT clause in
        // createAllTables. A default changed in only one of the two places can make this check
        // fail.
        _columnsLessonCompletionEntity.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, "100", TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLessonCompletionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLessonCompletionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLessonCompletionEntity = new TableInfo("LessonCompletionEntity", _columnsLessonCompletionEntity, _foreignKeysLessonCompletionEntity, _indicesLessonCompletionEntity);
        final TableInfo _existingLessonCompletionEntity = TableInfo.read(connection, "LessonCompletionEntity");
        if (!_infoLessonCompletionEntity.equals(_existingLessonCompletionEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "LessonCompletionEntity(com.talvelio.data.source.local.entities.LessonCompletionEntity).\n"
                  + " Expected:\n" + _infoLessonCompletionEntity + "\n"
                  + " Found:\n" + _existingLessonCompletionEntity);
        }
        // Ten columns. accountId and sessionId hold key positions 1 and 2.
        final Map<String, TableInfo.Column> _columnsSessionCompletionEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsSessionCompletionEntity.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionCompletionEntity.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionCompletionEntity.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionCompletionEntity.put("gainedXp", new TableInfo.Column("gainedXp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionCompletionEntity.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionCompletionEntity.put("uploadStarted", new TableInfo.Column("uploadStarted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // accuracy carries default "100" and passedTimes on the next line carries "1", each
        // matching its DEFAULT clause.
        _columnsSessionCompletionEntity.put("accuracy", new TableInfo.Column("accuracy", "INTEGER", true, 0, "100", TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionCompletionEntity.put("passedTimes", new TableInfo.Column("passedTimes", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        // activityLaunchId and activityQuestions are nullable text, like date above.
        _columnsSessionCompletionEntity.put("activityLaunchId", new TableInfo.Column("activityLaunchId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionCompletionEntity.put("activityQuestions", new TableInfo.Column("activityQuestions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysSessionCompletionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSessionCompletionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionCompletionEntity = new TableInfo("SessionCompletionEntity", _columnsSessionCompletionEntity, _foreignKeysSessionCompletionEntity, _indicesSessionCompletionEntity);
        final TableInfo _existingSessionCompletionEntity = TableInfo.read(connection, "SessionCompletionEntity");
        if (!_infoSessionCompletionEntity.equals(_existingSessionCompletionEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "SessionCompletionEntity(com.talvelio.data.source.local.entities.SessionCompletionEntity).\n"
                  + " Expected:\n" + _infoSessionCompletionEntity + "\n"
                  + " Found:\n" + _existingSessionCompletionEntity);
        }
        final Map<String, TableInfo.Column> _columnsCatalogCacheEntity = new HashMap<String, TableInfo.Column>(4);
        // The three key columns are numbered 1 to 3 in the order of the PRIMARY KEY clause:
        // accountId, kind, id. payload gets 0 because it is not part of the key.
        _columnsCatalogCacheEntity.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogCacheEntity.put("kind", new TableInfo.Column("kind", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogCacheEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogCacheEntity.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysCatalogCacheEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCatalogCacheEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatalogCacheEntity = new TableInfo("CatalogCacheEntity", _columnsCatalogCacheEntity, _foreignKeysCatalogCacheEntity, _indicesCatalogCacheEntity);
        final TableInfo _existingCatalogCacheEntity = TableInfo.read(connection, "CatalogCacheEntity");
        if (!_infoCatalogCacheEntity.equals(_existingCatalogCacheEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "CatalogCacheEntity(com.talvelio.data.source.local.entities.CatalogCacheEntity).\n"
                  + " Expected:\n" + _infoCatalogCacheEntity + "\n"
                  + " Found:\n" + _existingCatalogCacheEntity);
        }
        // Fourteen columns. Only the two key columns, progress and selectionUploadStarted pass
        // true for not-null.
        final Map<String, TableInfo.Column> _columnsCourseStateEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsCourseStateEntity.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseStateEntity.put("courseId", new TableInfo.Column("courseId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseStateEntity.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseStateEntity.put("bookmarked", new TableInfo.Column("bookmarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseStateEntity.put("hidden", new TableInfo.Column("hidden", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseStateEntity.put("selectionPendingAt", new TableInfo.Column("selectionPendingAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseStateEntity.put("selectionUploadStarted", new TableInfo.Column("selectionUploadStarted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseStateEntity.put("lastSessionId", new TableInfo.Column("lastSessionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseStateEntity.put("lastSessionAt", new TableInfo.Column("lastSessionAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseStateEntity.put("lastStudyAt", new TableInfo.Column("lastStudyAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseStateEntity.put("pendingHidden", new TableInfo.Column("pendingHidden", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Besides accountId, finishDate is the only TEXT column of CourseStateEntity.
        _columnsCourseStateEntity.put("finishDate", new TableInfo.Column("finishDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseStateEntity.put("progressPendingAt", new TableInfo.Column("progressPendingAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseStateEntity.put("pendingBookmark", new TableInfo.Column("pendingBookmark", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysCourseStateEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCourseStateEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourseStateEntity = new TableInfo("CourseStateEntity", _columnsCourseStateEntity, _foreignKeysCourseStateEntity, _indicesCourseStateEntity);
        final TableInfo _existingCourseStateEntity = TableInfo.read(connection, "CourseStateEntity");
        if (!_infoCourseStateEntity.equals(_existingCourseStateEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "CourseStateEntity(com.talvelio.data.source.local.entities.CourseStateEntity).\n"
                  + " Expected:\n" + _infoCourseStateEntity + "\n"
                  + " Found:\n" + _existingCourseStateEntity);
        }
        // Nine columns. date is a TEXT key part at position 2, between accountId and did.
        final Map<String, TableInfo.Column> _columnsDailyExperienceEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsDailyExperienceEntity.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyExperienceEntity.put("date", new TableInfo.Column("date", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyExperienceEntity.put("did", new TableInfo.Column("did", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyExperienceEntity.put("gainedXp", new TableInfo.Column("gainedXp", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyExperienceEntity.put("dailyGoalXp", new TableInfo.Column("dailyGoalXp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyExperienceEntity.put("frozen", new TableInfo.Column("frozen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyExperienceEntity.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyExperienceEntity.put("uploadStarted", new TableInfo.Column("uploadStarted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyExperienceEntity.put("studyTimeMinute", new TableInfo.Column("studyTimeMinute", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysDailyExperienceEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesDailyExperienceEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyExperienceEntity = new TableInfo("DailyExperienceEntity", _columnsDailyExperienceEntity, _foreignKeysDailyExperienceEntity, _indicesDailyExperienceEntity);
        final TableInfo _existingDailyExperienceEntity = TableInfo.read(connection, "DailyExperienceEntity");
        if (!_infoDailyExperienceEntity.equals(_existingDailyExperienceEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "DailyExperienceEntity(com.talvelio.data.source.local.entities.DailyExperienceEntity).\n"
                  + " Expected:\n" + _infoDailyExperienceEntity + "\n"
                  + " Found:\n" + _existingDailyExperienceEntity);
        }
        // Six columns with a two-part key: accountId, then mediacastId.
        final Map<String, TableInfo.Column> _columnsMediacastProgressEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsMediacastProgressEntity.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediacastProgressEntity.put("mediacastId", new TableInfo.Column("mediacastId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediacastProgressEntity.put("positionMillis", new TableInfo.Column("positionMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediacastProgressEntity.put("listenMillis", new TableInfo.Column("listenMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediacastProgressEntity.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediacastProgressEntity.put("uploadStarted", new TableInfo.Column("uploadStarted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysMediacastProgressEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesMediacastProgressEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediacastProgressEntity = new TableInfo("MediacastProgressEntity", _columnsMediacastProgressEntity, _foreignKeysMediacastProgressEntity, _indicesMediacastProgressEntity);
        final TableInfo _existingMediacastProgressEntity = TableInfo.read(connection, "MediacastProgressEntity");
        if (!_infoMediacastProgressEntity.equals(_existingMediacastProgressEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "MediacastProgressEntity(com.talvelio.data.source.local.entities.MediacastProgressEntity).\n"
                  + " Expected:\n" + _infoMediacastProgressEntity + "\n"
                  + " Found:\n" + _existingMediacastProgressEntity);
        }
        final Map<String, TableInfo.Column> _columnsLexemeExampleEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsLexemeExampleEntity.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLexemeExampleEntity.put("lexemeId", new TableInfo.Column("lexemeId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // mediacastId is key position 3 in this table, while in MediacastProgressEntity the same
        // column name is position 2.
        _columnsLexemeExampleEntity.put("mediacastId", new TableInfo.Column("mediacastId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLexemeExampleEntity.put("sentence", new TableInfo.Column("sentence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLexemeExampleEntity.put("startMillis", new TableInfo.Column("startMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLexemeExampleEntity.put("endMillis", new TableInfo.Column("endMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLexemeExampleEntity.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLexemeExampleEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLexemeExampleEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLexemeExampleEntity = new TableInfo("LexemeExampleEntity", _columnsLexemeExampleEntity, _foreignKeysLexemeExampleEntity, _indicesLexemeExampleEntity);
        final TableInfo _existingLexemeExampleEntity = TableInfo.read(connection, "LexemeExampleEntity");
        if (!_infoLexemeExampleEntity.equals(_existingLexemeExampleEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "LexemeExampleEntity(com.talvelio.data.source.local.entities.LexemeExampleEntity).\n"
                  + " Expected:\n" + _infoLexemeExampleEntity + "\n"
                  + " Found:\n" + _existingLexemeExampleEntity);
        }
        // Six columns, all passing true for not-null, three of which form the key.
        final Map<String, TableInfo.Column> _columnsActivityAnswerEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsActivityAnswerEntity.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswerEntity.put("submissionId", new TableInfo.Column("submissionId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswerEntity.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswerEntity.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswerEntity.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswerEntity.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysActivityAnswerEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesActivityAnswerEntity = new HashSet<TableInfo.Index>(1);
        // One index is expected: non-unique, over accountId then isSynced, both ascending, under
        // the same name as in createAllTables.
        _indicesActivityAnswerEntity.add(new TableInfo.Index("index_ActivityAnswerEntity_accountId_isSynced", false, Arrays.asList("accountId", "isSynced"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoActivityAnswerEntity = new TableInfo("ActivityAnswerEntity", _columnsActivityAnswerEntity, _foreignKeysActivityAnswerEntity, _indicesActivityAnswerEntity);
        final TableInfo _existingActivityAnswerEntity = TableInfo.read(connection, "ActivityAnswerEntity");
        if (!_infoActivityAnswerEntity.equals(_existingActivityAnswerEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "ActivityAnswerEntity(com.talvelio.data.source.local.entities.ActivityAnswerEntity).\n"
                  + " Expected:\n" + _infoActivityAnswerEntity + "\n"
                  + " Found:\n" + _existingActivityAnswerEntity);
        }
        // Reached only when all 27 comparisons pass. A valid result carries no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // Builds the tracker that records writes to the listed tables so observers can be notified. Both
  // maps are empty: no table is tracked through a shadow table, and the schema declares no views.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the CREATE statements exactly. A table left out here would not report
    // its changes through the tracker.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GeneralSearchHistoryEntity","DefinitionEntity","VersionEntity","AppUsageLogEntity","AudioContentEntity","CollectionCoverInfoEntity","ExperienceEntity","LessonContentEntity","PartEntity","PartStudiesEntity","DictionaryEntity","SessionStartEntity","StatisticsEntity","UserCollectionEntity","UserPartEntity","UserWordEntity","VideoContentEntity","WordEntity","StudySyncVersionEntity","LessonCompletionEntity","SessionCompletionEntity","CatalogCacheEntity","CourseStateEntity","DailyExperienceEntity","MediacastProgressEntity","LexemeExampleEntity","ActivityAnswerEntity");
  }

  // Deletes the rows of all 27 entity tables but keeps the tables themselves. room_master_table is
  // not listed, so the stored identity value survives a clear.
  @Override
  public void clearAllTables() {
    // false states that no table has foreign keys, which matches the empty foreign-key sets
    // expected in onValidateSchema.
    super.performClear(false, "GeneralSearchHistoryEntity", "DefinitionEntity", "VersionEntity", "AppUsageLogEntity", "AudioContentEntity", "CollectionCoverInfoEntity", "ExperienceEntity", "LessonContentEntity", "PartEntity", "PartStudiesEntity", "DictionaryEntity", "SessionStartEntity", "StatisticsEntity", "UserCollectionEntity", "UserPartEntity", "UserWordEntity", "VideoContentEntity", "WordEntity", "StudySyncVersionEntity", "LessonCompletionEntity", "SessionCompletionEntity", "CatalogCacheEntity", "CourseStateEntity", "DailyExperienceEntity", "MediacastProgressEntity", "LexemeExampleEntity", "ActivityAnswerEntity");
  }

  // Maps each of the 18 DAO interfaces to the converter classes its implementation reports
  // needing, so the library can check that those converters were supplied when the database was
  // built.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // One entry per DAO getter below. A new DAO getter needs a matching entry here, or its
    // converters are not checked.
    _typeConvertersMap.put(AppUsageLogDao.class, AppUsageLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PartDao.class, PartDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PartStudiesDao.class, PartStudiesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CatalogCacheDao.class, CatalogCacheDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StudyProgressDao.class, StudyProgressDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LexemeExampleDao.class, LexemeExampleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DictionaryDao.class, DictionaryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SessionStartDao.class, SessionStartDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StatisticsDao.class, StatisticsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserCollectionDao.class, UserCollectionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserPartDao.class, UserPartDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserWordDao.class, UserWordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WordDao.class, WordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExperienceDao.class, ExperienceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EntitiesDao.class, EntitiesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VersionDao.class, VersionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DefinitionDao.class, DefinitionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GeneralSearchHistoryDao.class, GeneralSearchHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns a new, empty set, so this class asks for no auto-migration spec objects.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns a new, empty list whatever specs are passed in, so this class contributes no automatic
  // migrations between schema versions.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked lazy getter. The unlocked read returns an existing DAO at once. Otherwise it
  // takes the lock on this database and rechecks the field, so two threads arriving together still
  // create only one AppUsageLogDao_Impl.
  @Override
  public AppUsageLogDao appUsageLogDao() {
    // The fast path takes no lock once the field is set and depends on the field being volatile to
    // see a complete object.
    if (_appUsageLogDao != null) {
      return _appUsageLogDao;
    } else {
      synchronized(this) {
        // The second check is needed because another thread may have created the DAO while this
        // one waited for the lock.
        if(_appUsageLogDao == null) {
          // The implementation receives this database, so it is tied to this instance and is never
          // shared with another database object.
          _appUsageLogDao = new AppUsageLogDao_Impl(this);
        }
        return _appUsageLogDao;
      }
    }
  }

  // Same lazy pattern. The lock is this database object, shared by all 18 getters, so a slow
  // first-time construction here briefly blocks first-time calls to the other getters too.
  @Override
  public PartDao partDao() {
    if (_partDao != null) {
      return _partDao;
    } else {
      synchronized(this) {
        if(_partDao == null) {
          _partDao = new PartDao_Impl(this);
        }
        return _partDao;
      }
    }
  }

  // Returns the one PartStudiesDao_Impl for this database, creating it under the lock on first
  // use.
  @Override
  public PartStudiesDao partStudiesDao() {
    if (_partStudiesDao != null) {
      return _partStudiesDao;
    } else {
      synchronized(this) {
        if(_partStudiesDao == null) {
          _partStudiesDao = new PartStudiesDao_Impl(this);
        }
        return _partStudiesDao;
      }
    }
  }

  // Returns the cached CatalogCacheDao, or builds it under the database lock if no thread has done
  // so yet.
  @Override
  public CatalogCacheDao catalogCacheDao() {
    if (_catalogCacheDao != null) {
      return _catalogCacheDao;
    } else {
      synchronized(this) {
        if(_catalogCacheDao == null) {
          _catalogCacheDao = new CatalogCacheDao_Impl(this);
        }
        return _catalogCacheDao;
      }
    }
  }

  // Lazily builds StudyProgressDao_Impl once. Later calls skip the lock entirely.
  @Override
  public StudyProgressDao studyProgressDao() {
    if (_studyProgressDao != null) {
      return _studyProgressDao;
    } else {
      synchronized(this) {
        if(_studyProgressDao == null) {
          _studyProgressDao = new StudyProgressDao_Impl(this);
        }
        return _studyProgressDao;
      }
    }
  }

  // Returns the single LexemeExampleDao for this database, using the same check, lock and recheck
  // sequence.
  @Override
  public LexemeExampleDao lexemeExampleDao() {
    if (_lexemeExampleDao != null) {
      return _lexemeExampleDao;
    } else {
      synchronized(this) {
        if(_lexemeExampleDao == null) {
          _lexemeExampleDao = new LexemeExampleDao_Impl(this);
        }
        return _lexemeExampleDao;
      }
    }
  }

  // Getter for the dictionary DAO, despite the "selected" in its name. It fills _dictionaryDao
  // with a DictionaryDao_Impl on first use.
  @Override
  public DictionaryDao selectedDictionaryDao() {
    if (_dictionaryDao != null) {
      return _dictionaryDao;
    } else {
      synchronized(this) {
        if(_dictionaryDao == null) {
          _dictionaryDao = new DictionaryDao_Impl(this);
        }
        return _dictionaryDao;
      }
    }
  }

  // Lazily creates SessionStartDao_Impl. Concurrent first calls are serialized by the lock on this
  // object.
  @Override
  public SessionStartDao sessionStartDao() {
    if (_sessionStartDao != null) {
      return _sessionStartDao;
    } else {
      synchronized(this) {
        if(_sessionStartDao == null) {
          _sessionStartDao = new SessionStartDao_Impl(this);
        }
        return _sessionStartDao;
      }
    }
  }

  // Returns the cached StatisticsDao, creating it on the first call.
  @Override
  public StatisticsDao statisticsDao() {
    if (_statisticsDao != null) {
      return _statisticsDao;
    } else {
      synchronized(this) {
        if(_statisticsDao == null) {
          _statisticsDao = new StatisticsDao_Impl(this);
        }
        return _statisticsDao;
      }
    }
  }

  // Builds UserCollectionDao_Impl at most once per database instance.
  @Override
  public UserCollectionDao userCollectionDao() {
    if (_userCollectionDao != null) {
      return _userCollectionDao;
    } else {
      synchronized(this) {
        if(_userCollectionDao == null) {
          _userCollectionDao = new UserCollectionDao_Impl(this);
        }
        return _userCollectionDao;
      }
    }
  }

  // Getter for the user-part DAO, stored in _userPartDao. The getter name ends in DataDao while
  // the field does not.
  @Override
  public UserPartDao userPartDataDao() {
    if (_userPartDao != null) {
      return _userPartDao;
    } else {
      synchronized(this) {
        if(_userPartDao == null) {
          _userPartDao = new UserPartDao_Impl(this);
        }
        return _userPartDao;
      }
    }
  }

  // Returns the single UserWordDao, creating it under the lock if it is still null.
  @Override
  public UserWordDao userWordDao() {
    if (_userWordDao != null) {
      return _userWordDao;
    } else {
      synchronized(this) {
        if(_userWordDao == null) {
          _userWordDao = new UserWordDao_Impl(this);
        }
        return _userWordDao;
      }
    }
  }

  // Lazily creates and then reuses WordDao_Impl for every caller.
  @Override
  public WordDao wordDao() {
    if (_wordDao != null) {
      return _wordDao;
    } else {
      synchronized(this) {
        if(_wordDao == null) {
          _wordDao = new WordDao_Impl(this);
        }
        return _wordDao;
      }
    }
  }

  // Returns the cached ExperienceDao, built on first use under the shared lock.
  @Override
  public ExperienceDao experienceDao() {
    if (_experienceDao != null) {
      return _experienceDao;
    } else {
      synchronized(this) {
        if(_experienceDao == null) {
          _experienceDao = new ExperienceDao_Impl(this);
        }
        return _experienceDao;
      }
    }
  }

  // Lazily creates EntitiesDao_Impl, passing this database as its only argument.
  @Override
  public EntitiesDao entitiesDao() {
    if (_entitiesDao != null) {
      return _entitiesDao;
    } else {
      synchronized(this) {
        if(_entitiesDao == null) {
          _entitiesDao = new EntitiesDao_Impl(this);
        }
        return _entitiesDao;
      }
    }
  }

  // Returns the single VersionDao for this database instance.
  @Override
  public VersionDao versionDao() {
    if (_versionDao != null) {
      return _versionDao;
    } else {
      synchronized(this) {
        if(_versionDao == null) {
          _versionDao = new VersionDao_Impl(this);
        }
        return _versionDao;
      }
    }
  }

  // Builds DefinitionDao_Impl on the first call and returns the same object afterwards.
  @Override
  public DefinitionDao definitionDao() {
    if (_definitionDao != null) {
      return _definitionDao;
    } else {
      synchronized(this) {
        if(_definitionDao == null) {
          _definitionDao = new DefinitionDao_Impl(this);
        }
        return _definitionDao;
      }
    }
  }

  // Last of the 18 lazy getters. It returns the cached GeneralSearchHistoryDao or creates it under
  // the lock.
  @Override
  public GeneralSearchHistoryDao generalSearchHistoryDao() {
    if (_generalSearchHistoryDao != null) {
      return _generalSearchHistoryDao;
    } else {
      synchronized(this) {
        if(_generalSearchHistoryDao == null) {
          _generalSearchHistoryDao = new GeneralSearchHistoryDao_Impl(this);
        }
        return _generalSearchHistoryDao;
      }
    }
  }
}
