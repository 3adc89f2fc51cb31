/*
 * Stores and reads course parts, collection cover info and per-part lesson, video and audio media
 * rows in a Room-managed SQLite database, implementing the suspend methods of PartDao. Five insert
 * adapters are built once in the constructor. Each pairs an INSERT OR REPLACE statement with a
 * bind step that copies an entity's fields into numbered placeholders, and every insert method
 * hands one of them a connection inside DBUtil.performSuspending with a transaction. Read methods
 * prepare their own SQL, bind arguments, look up result columns by name, walk rows with step() and
 * rebuild entities or PartModel values, closing each statement in a finally block. One shared
 * DataTypeConverters instance turns lists and nested models into text on the way in and back on
 * the way out, so a column written by an adapter is read back by the matching stringTo method. The
 * part listings also join progress and study-time data onto PartEntity rows.
 */
package com.talvelio.data.source.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.models.DifficultyModel;
import com.talvelio.data.models.DualLanguageTextModel;
import com.talvelio.data.models.PartModel;
import com.talvelio.data.models.ThumbnailUrlModel;
import com.talvelio.data.source.local.entities.AudioContentEntity;
import com.talvelio.data.source.local.entities.CollectionCoverInfoEntity;
import com.talvelio.data.source.local.entities.LessonContentEntity;
import com.talvelio.data.source.local.entities.PartEntity;
import com.talvelio.data.source.local.entities.VideoContentEntity;
import com.talvelio.tools.utils.DataTypeConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each public method takes a Kotlin Continuation and returns Object, which is how a Kotlin suspend
 * function looks from Java. The returned value is either the finished result or the coroutine
 * suspension marker, and the real result reaches the caller through the continuation. All database
 * work is handed to DBUtil.performSuspending, so callers never handle connections or statements
 * themselves.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PartDao_Impl implements PartDao {
  // Database that every method passes to DBUtil.performSuspending; it supplies the connections on
  // which statements are prepared and run, and it is never replaced after construction.
  private final RoomDatabase __db;

  // Writes PartEntity rows; its bind step must fill placeholders in exactly the order its query
  // lists the columns, 1 for pid through 26 for readability, or values land in the wrong columns
  // without any error.
  private final EntityInsertAdapter<PartEntity> __insertAdapterOfPartEntity;

  // Writes one CollectionCoverInfoEntity row keyed by pid, replacing any row that conflicts with
  // it.
  private final EntityInsertAdapter<CollectionCoverInfoEntity> __insertAdapterOfCollectionCoverInfoEntity;

  // Writes LessonContentEntity rows; insertAllMedia is the only method that uses it, passing a
  // whole list at once.
  private final EntityInsertAdapter<LessonContentEntity> __insertAdapterOfLessonContentEntity;

  // Writes VideoContentEntity rows by id, replacing a conflicting row.
  private final EntityInsertAdapter<VideoContentEntity> __insertAdapterOfVideoContentEntity;

  // Writes AudioContentEntity rows by id, with the same replace behaviour as the video adapter.
  private final EntityInsertAdapter<AudioContentEntity> __insertAdapterOfAudioContentEntity;

  // Single converter instance shared by every bind and read path in this class. Each xToString
  // used while binding has a stringToX partner used while reading, and both sides must agree on
  // the text format, or stored values will not come back as equal objects.
  private final DataTypeConverters dataTypeConverters = new DataTypeConverters();

  // Builds the five insert adapters up front, so each insert method only has to pass a connection
  // and an entity. The anonymous adapter classes use dataTypeConverters, which its field
  // initializer has already set before this constructor body runs.
  public PartDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Maps a PartEntity onto 26 placeholders. Nullable strings and boxed numbers go through an
    // explicit null check because bindText and bindLong take non-null values. Converted columns
    // bind NULL whenever the converter hands back null.
    this.__insertAdapterOfPartEntity = new EntityInsertAdapter<PartEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE means a part that conflicts with an existing row is deleted and
        // written again as a whole. A caller updating one field must therefore pass every other
        // field as well, or those fields are overwritten with whatever the entity holds.
        return "INSERT OR REPLACE INTO `PartEntity` (`pid`,`slug`,`parentId`,`parents`,`children`,`license`,`licenses`,`title`,`textPath`,`jsonPath`,`duration`,`thumbnailUrlModel`,`difficultyModel`,`translate`,`descEntity`,`hasChild`,`partWord`,`indexInParent`,`checksum`,`version`,`appName`,`typeName`,`childTypeName`,`categories`,`tags`,`readability`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PartEntity entity) {
        // pid is bound with no null check as placeholder 1, matching the first name in the column
        // list.
        statement.bindLong(1, entity.getPid());
        if (entity.getSlug() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSlug());
        }
        // parentId is a boxed Long, and a null parent is stored as SQL NULL. The parent queries
        // below filter with parentId = ?, and NULL never equals anything, so such parts never
        // appear in a child listing and come back only through pid lookups.
        if (entity.getParentId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getParentId());
        }
        // The parents list is flattened to one text value by longListToString. If the converter
        // returns null, the column is stored as NULL and reading it back hands null to
        // stringToLongList.
        final String _tmp = dataTypeConverters.longListToString(entity.getParents());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, _tmp);
        }
        final String _tmp_1 = dataTypeConverters.longListToString(entity.getChildren());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp_1);
        }
        if (entity.getLicense() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getLicense());
        }
        // The licenses list is stored in its own text column next to the single license column;
        // the two are written independently and nothing here keeps them consistent.
        final String _tmp_2 = dataTypeConverters.stringListToString(entity.getLicenses());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp_2);
        }
        // The title model is written as text by dualLanguageTextToString. The same converter is
        // reused for descEntity, appName, typeName and childTypeName, so all five columns share
        // one text format and one reader, stringToDualLanguageText.
        final String _tmp_3 = dataTypeConverters.dualLanguageTextToString(entity.getTitle());
        if (_tmp_3 == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp_3);
        }
        if (entity.getTextPath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getTextPath());
        }
        if (entity.getJsonPath() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getJsonPath());
        }
        // duration is bound as a long with no null check. Readers cast it back to int, which
        // returns any value that started as an int unchanged, e.g. 3600 stays 3600.
        statement.bindLong(11, entity.getDuration());
        // The thumbnail model is flattened to text here and rebuilt by stringToThumbnailUrlText
        // when read; changing one side of that pair without the other breaks reading of rows
        // already stored.
        final String _tmp_4 = dataTypeConverters.thumbnailUrlTextToString(entity.getThumbnailUrlModel());
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, _tmp_4);
        }
        // The difficulty model uses its own converter pair, difficultyModelTextToString here and
        // stringToDifficultyModelText on read.
        final String _tmp_5 = dataTypeConverters.difficultyModelTextToString(entity.getDifficultyModel());
        if (_tmp_5 == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, _tmp_5);
        }
        // SQLite has no boolean type, so translate is stored as 1 for true and 0 for false.
        // Readers treat any nonzero value as true, so a stored 2 would also read back as true.
        final int _tmp_6 = entity.getTranslate() ? 1 : 0;
        statement.bindLong(14, _tmp_6);
        final String _tmp_7 = dataTypeConverters.dualLanguageTextToString(entity.getDescEntity());
        if (_tmp_7 == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmp_7);
        }
        // hasChild is stored as 1 or 0, separately from the children list. Nothing here checks
        // that the two agree, so hasChild true with an empty children list is stored exactly as
        // given.
        final int _tmp_8 = entity.getHasChild() ? 1 : 0;
        statement.bindLong(16, _tmp_8);
        if (entity.getPartWord() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getPartWord());
        }
        // indexInParent is always bound. The parent listings below sort by this value, so it sets
        // the order of the lists they return.
        statement.bindLong(18, entity.getIndexInParent());
        if (entity.getChecksum() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getChecksum());
        }
        // version is bound only when present. A null version stays NULL and is read back as a null
        // Integer, not as 0.
        if (entity.getVersion() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getVersion());
        }
        final String _tmp_9 = dataTypeConverters.dualLanguageTextToString(entity.getAppName());
        if (_tmp_9 == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, _tmp_9);
        }
        final String _tmp_10 = dataTypeConverters.dualLanguageTextToString(entity.getTypeName());
        if (_tmp_10 == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, _tmp_10);
        }
        final String _tmp_11 = dataTypeConverters.dualLanguageTextToString(entity.getChildTypeName());
        if (_tmp_11 == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, _tmp_11);
        }
        // categories and tags, like licenses, are flattened string lists and must be read back
        // with stringToStringList.
        final String _tmp_12 = dataTypeConverters.stringListToString(entity.getCategories());
        if (_tmp_12 == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, _tmp_12);
        }
        final String _tmp_13 = dataTypeConverters.stringListToString(entity.getTags());
        if (_tmp_13 == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, _tmp_13);
        }
        // readability closes the list as placeholder 26 and is bound as a double with no null
        // check.
        statement.bindDouble(26, entity.getReadability());
      }
    };
    // Binds five placeholders for a cover-info row: pid, three optional text fields, and
    // publisherDesc converted to text. Absent text values become NULL.
    this.__insertAdapterOfCollectionCoverInfoEntity = new EntityInsertAdapter<CollectionCoverInfoEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE swaps the whole cover row, so inserting new cover info for a pid discards
        // every field of the old one.
        return "INSERT OR REPLACE INTO `CollectionCoverInfoEntity` (`pid`,`author`,`publisherLink`,`publisher`,`publisherDesc`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CollectionCoverInfoEntity entity) {
        statement.bindLong(1, entity.getPid());
        if (entity.getAuthor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAuthor());
        }
        if (entity.getPublisherLink() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPublisherLink());
        }
        if (entity.getPublisher() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getPublisher());
        }
        // publisherDesc uses the same dual-language text format as the part title columns, so
        // getCollectionCoverInfoById can read it back with stringToDualLanguageText.
        final String _tmp = dataTypeConverters.dualLanguageTextToString(entity.getPublisherDesc());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp);
        }
      }
    };
    // Lesson media adapter. Unlike the other adapters, its key placeholder passes through nullif,
    // so the database can choose the id.
    this.__insertAdapterOfLessonContentEntity = new EntityInsertAdapter<LessonContentEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity built with id 0 is inserted
        // with a NULL key, which for an integer primary key makes SQLite assign the next rowid.
        // Any nonzero id is kept as is and, with OR REPLACE, overwrites the row already holding
        // it. Example: id 0 gives a fresh id; id 12 replaces row 12.
        return "INSERT OR REPLACE INTO `LessonContentEntity` (`id`,`partId`,`size`,`type`,`mediaPath`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LessonContentEntity entity) {
        // The id is always bound, even when it is 0, because the SQL, not Java, decides whether it
        // becomes NULL.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getPartId());
        if (entity.getSize() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSize());
        }
        if (entity.getType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getType());
        }
        if (entity.getMediaPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getMediaPath());
        }
      }
    };
    // The video adapter binds id, size and path; size is handled as text, so whatever string the
    // entity carries is stored unchanged.
    this.__insertAdapterOfVideoContentEntity = new EntityInsertAdapter<VideoContentEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a second insert for a conflicting id replaces the existing video row
        // instead of failing.
        return "INSERT OR REPLACE INTO `VideoContentEntity` (`id`,`size`,`path`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final VideoContentEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getSize() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSize());
        }
        if (entity.getPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPath());
        }
      }
    };
    // Audio adapter with the same shape and replace behaviour as the video adapter, writing to
    // AudioContentEntity.
    this.__insertAdapterOfAudioContentEntity = new EntityInsertAdapter<AudioContentEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `AudioContentEntity` (`id`,`size`,`path`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AudioContentEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getSize() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSize());
        }
        if (entity.getPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPath());
        }
      }
    };
  }

  // Writes one part inside a write transaction. The continuation resumes with Unit once the row is
  // stored, and any SQLite error propagates to the caller because nothing here catches it.
  @Override
  public Object insertPart(@NonNull final PartEntity part,
      @NonNull final Continuation<? super Unit> $completion) {
    // Passing false, true asks for a writable connection with a transaction around the block. The
    // read methods below pass true, false instead, for a read-only connection with no transaction.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPartEntity.insert(_connection, part);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Stores or replaces the cover info for one collection pid in its own transaction.
  @Override
  public Object insertCollectionCoverInfo(
      @NonNull final CollectionCoverInfoEntity collectionCoverInfo,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfCollectionCoverInfoEntity.insert(_connection, collectionCoverInfo);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Inserts every element of the list inside one transaction. If any row fails, the whole batch is
  // rolled back. An empty list writes nothing and still completes with Unit.
  @Override
  public Object insertAllMedia(@NonNull final List<LessonContentEntity> lessonContentEntities,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfLessonContentEntity.insert(_connection, lessonContentEntities);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Stores or replaces the video row for its id, in its own transaction.
  @Override
  public Object insertVideo(@NonNull final VideoContentEntity videoContentEntity,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfVideoContentEntity.insert(_connection, videoContentEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Stores or replaces the audio row for its id, in its own transaction.
  @Override
  public Object insertAudio(@NonNull final AudioContentEntity audioContentEntity,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfAudioContentEntity.insert(_connection, audioContentEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Loads one part by pid, or returns null when none exists. The SQL text is fixed, so only the
  // bound pid varies between calls.
  @Override
  public Object getPartById(final long pid,
      @NonNull final Continuation<? super PartEntity> $completion) {
    final String _sql = "SELECT * FROM PartEntity WHERE pid==(?)";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      // The prepared statement belongs to this block alone. The finally clause closes it whether
      // reading succeeds or throws, so no statement stays open after the block returns.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, pid);
        // Column positions are resolved by name once, before stepping, because SELECT * returns
        // columns in table order, which need not match the constructor's order.
        // getColumnIndexOrThrow fails at once if a needed column is missing, rather than reading a
        // wrong one.
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
        final int _columnIndexOfParents = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parents");
        final int _columnIndexOfChildren = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "children");
        final int _columnIndexOfLicense = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "license");
        final int _columnIndexOfLicenses = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "licenses");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfTextPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "textPath");
        final int _columnIndexOfJsonPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jsonPath");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfThumbnailUrlModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrlModel");
        final int _columnIndexOfDifficultyModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "difficultyModel");
        final int _columnIndexOfTranslate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translate");
        final int _columnIndexOfDescEntity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descEntity");
        final int _columnIndexOfHasChild = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasChild");
        final int _columnIndexOfPartWord = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "partWord");
        final int _columnIndexOfIndexInParent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "indexInParent");
        final int _columnIndexOfChecksum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checksum");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
        final int _columnIndexOfTypeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "typeName");
        final int _columnIndexOfChildTypeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "childTypeName");
        final int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categories");
        final int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfReadability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readability");
        final PartEntity _result;
        // Only the first row is stepped to; any further rows are ignored.
        if (_stmt.step()) {
          final long _tmpPid;
          _tmpPid = _stmt.getLong(_columnIndexOfPid);
          final String _tmpSlug;
          // Each nullable column is checked with isNull first, so a NULL column becomes a Java
          // null rather than whatever getText would return for it.
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _tmpSlug = null;
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfSlug);
          }
          final Long _tmpParentId;
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId);
          }
          final List<Long> _tmpParents;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfParents)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfParents);
          }
          // The converter is called even when the column is NULL, so stringToLongList decides what
          // a missing parents list becomes. Its result goes to PartEntity untouched.
          _tmpParents = dataTypeConverters.stringToLongList(_tmp);
          final List<Long> _tmpChildren;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfChildren)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfChildren);
          }
          _tmpChildren = dataTypeConverters.stringToLongList(_tmp_1);
          final String _tmpLicense;
          if (_stmt.isNull(_columnIndexOfLicense)) {
            _tmpLicense = null;
          } else {
            _tmpLicense = _stmt.getText(_columnIndexOfLicense);
          }
          final List<String> _tmpLicenses;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfLicenses)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfLicenses);
          }
          _tmpLicenses = dataTypeConverters.stringToStringList(_tmp_2);
          final DualLanguageTextModel _tmpTitle;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfTitle);
          }
          _tmpTitle = dataTypeConverters.stringToDualLanguageText(_tmp_3);
          final String _tmpTextPath;
          if (_stmt.isNull(_columnIndexOfTextPath)) {
            _tmpTextPath = null;
          } else {
            _tmpTextPath = _stmt.getText(_columnIndexOfTextPath);
          }
          final String _tmpJsonPath;
          if (_stmt.isNull(_columnIndexOfJsonPath)) {
            _tmpJsonPath = null;
          } else {
            _tmpJsonPath = _stmt.getText(_columnIndexOfJsonPath);
          }
          final int _tmpDuration;
          // Stored as a 64-bit integer and narrowed to int; a value inside int range, such as
          // 3600, comes back as 3600.
          _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          final ThumbnailUrlModel _tmpThumbnailUrlModel;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfThumbnailUrlModel)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfThumbnailUrlModel);
          }
          _tmpThumbnailUrlModel = dataTypeConverters.stringToThumbnailUrlText(_tmp_4);
          final DifficultyModel _tmpDifficultyModel;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfDifficultyModel)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfDifficultyModel);
          }
          _tmpDifficultyModel = dataTypeConverters.stringToDifficultyModelText(_tmp_5);
          final boolean _tmpTranslate;
          final int _tmp_6;
          // Any nonzero stored value reads as true. 0 reads as false, and so does a NULL column,
          // which SQLite reads as integer 0.
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfTranslate));
          _tmpTranslate = _tmp_6 != 0;
          final DualLanguageTextModel _tmpDescEntity;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfDescEntity)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfDescEntity);
          }
          _tmpDescEntity = dataTypeConverters.stringToDualLanguageText(_tmp_7);
          final boolean _tmpHasChild;
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfHasChild));
          _tmpHasChild = _tmp_8 != 0;
          final String _tmpPartWord;
          if (_stmt.isNull(_columnIndexOfPartWord)) {
            _tmpPartWord = null;
          } else {
            _tmpPartWord = _stmt.getText(_columnIndexOfPartWord);
          }
          final int _tmpIndexInParent;
          _tmpIndexInParent = (int) (_stmt.getLong(_columnIndexOfIndexInParent));
          final String _tmpChecksum;
          if (_stmt.isNull(_columnIndexOfChecksum)) {
            _tmpChecksum = null;
          } else {
            _tmpChecksum = _stmt.getText(_columnIndexOfChecksum);
          }
          final Integer _tmpVersion;
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            // version keeps the null distinction: NULL becomes a null Integer, and 7 becomes 7.
            _tmpVersion = (int) (_stmt.getLong(_columnIndexOfVersion));
          }
          final DualLanguageTextModel _tmpAppName;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfAppName)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfAppName);
          }
          _tmpAppName = dataTypeConverters.stringToDualLanguageText(_tmp_9);
          final DualLanguageTextModel _tmpTypeName;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfTypeName)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfTypeName);
          }
          _tmpTypeName = dataTypeConverters.stringToDualLanguageText(_tmp_10);
          final DualLanguageTextModel _tmpChildTypeName;
          final String _tmp_11;
          if (_stmt.isNull(_columnIndexOfChildTypeName)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _stmt.getText(_columnIndexOfChildTypeName);
          }
          _tmpChildTypeName = dataTypeConverters.stringToDualLanguageText(_tmp_11);
          final List<String> _tmpCategories;
          final String _tmp_12;
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _stmt.getText(_columnIndexOfCategories);
          }
          _tmpCategories = dataTypeConverters.stringToStringList(_tmp_12);
          final List<String> _tmpTags;
          final String _tmp_13;
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _stmt.getText(_columnIndexOfTags);
          }
          _tmpTags = dataTypeConverters.stringToStringList(_tmp_13);
          final double _tmpReadability;
          // readability is read as a double without a null check, so under SQLite's conversion
          // rules a NULL column would come back as 0.0.
          _tmpReadability = _stmt.getDouble(_columnIndexOfReadability);
          // Arguments follow the order of the 26 columns in the insert query, from pid through
          // readability. Adding a column means changing the adapter, this call, the lookups above
          // and the matching code in getPartsByIds together.
          _result = new PartEntity(_tmpPid,_tmpSlug,_tmpParentId,_tmpParents,_tmpChildren,_tmpLicense,_tmpLicenses,_tmpTitle,_tmpTextPath,_tmpJsonPath,_tmpDuration,_tmpThumbnailUrlModel,_tmpDifficultyModel,_tmpTranslate,_tmpDescEntity,_tmpHasChild,_tmpPartWord,_tmpIndexInParent,_tmpChecksum,_tmpVersion,_tmpAppName,_tmpTypeName,_tmpChildTypeName,_tmpCategories,_tmpTags,_tmpReadability);
        } else {
          // A missing pid gives null instead of an exception, so callers must handle an absent
          // part.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Loads every part whose pid is in ids, in one query with one placeholder per id.
  @Override
  public Object getPartsByIds(@NonNull final List<Long> ids,
      @NonNull final Continuation<? super List<PartEntity>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // The IN list is built at call time from the list's current size; for ids [5, 9, 12], the SQL
    // becomes SELECT * FROM PartEntity WHERE pid IN (?,?,?).
    _stringBuilder.append("SELECT * FROM PartEntity WHERE pid IN (");
    final int _inputSize = ids.size();
    // For an empty list, no placeholders are appended and the query reads pid IN (). SQLite
    // accepts that, it matches no rows, and the result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL string is complete before the block runs, so the block only binds arguments and
    // reads rows.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding walks ids in the same order the placeholders were counted. A null element is
        // bound as NULL, and since NULL never equals a pid, it matches nothing.
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // Same 26 column lookups as in getPartById, done once before the loop rather than once per
        // row.
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
        final int _columnIndexOfParents = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parents");
        final int _columnIndexOfChildren = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "children");
        final int _columnIndexOfLicense = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "license");
        final int _columnIndexOfLicenses = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "licenses");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfTextPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "textPath");
        final int _columnIndexOfJsonPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jsonPath");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfThumbnailUrlModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrlModel");
        final int _columnIndexOfDifficultyModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "difficultyModel");
        final int _columnIndexOfTranslate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translate");
        final int _columnIndexOfDescEntity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descEntity");
        final int _columnIndexOfHasChild = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasChild");
        final int _columnIndexOfPartWord = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "partWord");
        final int _columnIndexOfIndexInParent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "indexInParent");
        final int _columnIndexOfChecksum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checksum");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
        final int _columnIndexOfTypeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "typeName");
        final int _columnIndexOfChildTypeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "childTypeName");
        final int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categories");
        final int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfReadability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readability");
        // There is no ORDER BY, so the order follows SQLite and need not follow ids. Duplicate ids
        // still yield each matching part only once, because IN tests membership.
        final List<PartEntity> _result = new ArrayList<PartEntity>();
        // Unlike getPartById, every row is stepped through, and each becomes one PartEntity.
        while (_stmt.step()) {
          final PartEntity _item_1;
          final long _tmpPid;
          _tmpPid = _stmt.getLong(_columnIndexOfPid);
          final String _tmpSlug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _tmpSlug = null;
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfSlug);
          }
          final Long _tmpParentId;
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId);
          }
          final List<Long> _tmpParents;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfParents)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfParents);
          }
          _tmpParents = dataTypeConverters.stringToLongList(_tmp);
          final List<Long> _tmpChildren;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfChildren)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfChildren);
          }
          _tmpChildren = dataTypeConverters.stringToLongList(_tmp_1);
          final String _tmpLicense;
          if (_stmt.isNull(_columnIndexOfLicense)) {
            _tmpLicense = null;
          } else {
            _tmpLicense = _stmt.getText(_columnIndexOfLicense);
          }
          final List<String> _tmpLicenses;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfLicenses)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfLicenses);
          }
          _tmpLicenses = dataTypeConverters.stringToStringList(_tmp_2);
          final DualLanguageTextModel _tmpTitle;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfTitle);
          }
          _tmpTitle = dataTypeConverters.stringToDualLanguageText(_tmp_3);
          final String _tmpTextPath;
          if (_stmt.isNull(_columnIndexOfTextPath)) {
            _tmpTextPath = null;
          } else {
            _tmpTextPath = _stmt.getText(_columnIndexOfTextPath);
          }
          final String _tmpJsonPath;
          if (_stmt.isNull(_columnIndexOfJsonPath)) {
            _tmpJsonPath = null;
          } else {
            _tmpJsonPath = _stmt.getText(_columnIndexOfJsonPath);
          }
          final int _tmpDuration;
          _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          final ThumbnailUrlModel _tmpThumbnailUrlModel;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfThumbnailUrlModel)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfThumbnailUrlModel);
          }
          _tmpThumbnailUrlModel = dataTypeConverters.stringToThumbnailUrlText(_tmp_4);
          final DifficultyModel _tmpDifficultyModel;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfDifficultyModel)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfDifficultyModel);
          }
          _tmpDifficultyModel = dataTypeConverters.stringToDifficultyModelText(_tmp_5);
          final boolean _tmpTranslate;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfTranslate));
          _tmpTranslate = _tmp_6 != 0;
          final DualLanguageTextModel _tmpDescEntity;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfDescEntity)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfDescEntity);
          }
          _tmpDescEntity = dataTypeConverters.stringToDualLanguageText(_tmp_7);
          final boolean _tmpHasChild;
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfHasChild));
          _tmpHasChild = _tmp_8 != 0;
          final String _tmpPartWord;
          if (_stmt.isNull(_columnIndexOfPartWord)) {
            _tmpPartWord = null;
          } else {
            _tmpPartWord = _stmt.getText(_columnIndexOfPartWord);
          }
          final int _tmpIndexInParent;
          _tmpIndexInParent = (int) (_stmt.getLong(_columnIndexOfIndexInParent));
          final String _tmpChecksum;
          if (_stmt.isNull(_columnIndexOfChecksum)) {
            _tmpChecksum = null;
          } else {
            _tmpChecksum = _stmt.getText(_columnIndexOfChecksum);
          }
          final Integer _tmpVersion;
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = (int) (_stmt.getLong(_columnIndexOfVersion));
          }
          final DualLanguageTextModel _tmpAppName;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfAppName)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfAppName);
          }
          _tmpAppName = dataTypeConverters.stringToDualLanguageText(_tmp_9);
          final DualLanguageTextModel _tmpTypeName;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfTypeName)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfTypeName);
          }
          _tmpTypeName = dataTypeConverters.stringToDualLanguageText(_tmp_10);
          final DualLanguageTextModel _tmpChildTypeName;
          final String _tmp_11;
          if (_stmt.isNull(_columnIndexOfChildTypeName)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _stmt.getText(_columnIndexOfChildTypeName);
          }
          _tmpChildTypeName = dataTypeConverters.stringToDualLanguageText(_tmp_11);
          final List<String> _tmpCategories;
          final String _tmp_12;
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _stmt.getText(_columnIndexOfCategories);
          }
          _tmpCategories = dataTypeConverters.stringToStringList(_tmp_12);
          final List<String> _tmpTags;
          final String _tmp_13;
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _stmt.getText(_columnIndexOfTags);
          }
          _tmpTags = dataTypeConverters.stringToStringList(_tmp_13);
          final double _tmpReadability;
          _tmpReadability = _stmt.getDouble(_columnIndexOfReadability);
          // Built with the same argument order as in getPartById.
          _item_1 = new PartEntity(_tmpPid,_tmpSlug,_tmpParentId,_tmpParents,_tmpChildren,_tmpLicense,_tmpLicenses,_tmpTitle,_tmpTextPath,_tmpJsonPath,_tmpDuration,_tmpThumbnailUrlModel,_tmpDifficultyModel,_tmpTranslate,_tmpDescEntity,_tmpHasChild,_tmpPartWord,_tmpIndexInParent,_tmpChecksum,_tmpVersion,_tmpAppName,_tmpTypeName,_tmpChildTypeName,_tmpCategories,_tmpTags,_tmpReadability);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Lists the children of one parent as PartModel values. Each carries the part's stored fields
  // plus the lastVisit and playerPos columns from UserPartEntity and the total time across all
  // PartStudiesEntity rows for that part.
  @Override
  public Object getPartsByParentId(final long parentId,
      @NonNull final Continuation<? super List<PartModel>> $completion) {
    // UserPartEntity is left-joined, so a part with no progress row still appears, with NULL
    // lastVisit and playerPos. The inner SELECT sums PartStudiesEntity.time per pid, e.g. rows of
    // 30 and 45 for pid 7 give listenCountTime 75. It is left-joined too, so never-studied parts
    // still appear. Rows are sorted by indexInParent.
    final String _sql = "SELECT *,lastVisit as lastVisitSecond,lastVisit as lastVisitSecond,playerPos as playerPositionMillis FROM PartEntity LEFT JOIN UserPartEntity USING(pid) LEFT JOIN (SELECT pid,SUM(time) as listenCountTime FROM PartStudiesEntity GROUP BY pid) USING(pid) WHERE parentId==(?) ORDER BY indexInParent";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The single placeholder is the parentId filter near the end of the statement.
        _stmt.bindLong(_argIndex, parentId);
        // textPath is neither looked up nor passed on here; the PartModel built below receives
        // jsonPath but no text path.
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
        final int _columnIndexOfParents = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parents");
        final int _columnIndexOfChildren = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "children");
        final int _columnIndexOfLicense = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "license");
        final int _columnIndexOfLicenses = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "licenses");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfJsonPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jsonPath");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfThumbnailUrlModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrlModel");
        final int _columnIndexOfDifficultyModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "difficultyModel");
        final int _columnIndexOfTranslate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translate");
        final int _columnIndexOfDescEntity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descEntity");
        final int _columnIndexOfHasChild = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasChild");
        final int _columnIndexOfPartWord = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "partWord");
        final int _columnIndexOfIndexInParent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "indexInParent");
        final int _columnIndexOfChecksum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checksum");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
        final int _columnIndexOfTypeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "typeName");
        final int _columnIndexOfChildTypeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "childTypeName");
        final int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categories");
        final int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfReadability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readability");
        // listenCountTime, lastVisitSecond and playerPositionMillis exist only as aliases in this
        // SELECT. Renaming an alias in the SQL without changing the name here makes
        // getColumnIndexOrThrow fail.
        final int _columnIndexOfListenCountTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "listenCountTime");
        final int _columnIndexOfLastVisitSecond = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastVisitSecond");
        final int _columnIndexOfPlayerPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerPositionMillis");
        final List<PartModel> _result = new ArrayList<PartModel>();
        // A parent with no children gives an empty list, not null.
        while (_stmt.step()) {
          final PartModel _item;
          final long _tmpPid;
          _tmpPid = _stmt.getLong(_columnIndexOfPid);
          final String _tmpSlug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _tmpSlug = null;
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfSlug);
          }
          final Long _tmpParentId;
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId);
          }
          final List<Long> _tmpParents;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfParents)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfParents);
          }
          _tmpParents = dataTypeConverters.stringToLongList(_tmp);
          final List<Long> _tmpChildren;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfChildren)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfChildren);
          }
          _tmpChildren = dataTypeConverters.stringToLongList(_tmp_1);
          final String _tmpLicense;
          if (_stmt.isNull(_columnIndexOfLicense)) {
            _tmpLicense = null;
          } else {
            _tmpLicense = _stmt.getText(_columnIndexOfLicense);
          }
          final List<String> _tmpLicenses;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfLicenses)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfLicenses);
          }
          _tmpLicenses = dataTypeConverters.stringToStringList(_tmp_2);
          final DualLanguageTextModel _tmpTitle;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfTitle);
          }
          _tmpTitle = dataTypeConverters.stringToDualLanguageText(_tmp_3);
          final String _tmpJsonPath;
          if (_stmt.isNull(_columnIndexOfJsonPath)) {
            _tmpJsonPath = null;
          } else {
            _tmpJsonPath = _stmt.getText(_columnIndexOfJsonPath);
          }
          final int _tmpDuration;
          _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          final ThumbnailUrlModel _tmpThumbnailUrlModel;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfThumbnailUrlModel)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfThumbnailUrlModel);
          }
          _tmpThumbnailUrlModel = dataTypeConverters.stringToThumbnailUrlText(_tmp_4);
          final DifficultyModel _tmpDifficultyModel;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfDifficultyModel)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfDifficultyModel);
          }
          _tmpDifficultyModel = dataTypeConverters.stringToDifficultyModelText(_tmp_5);
          final boolean _tmpTranslate;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfTranslate));
          _tmpTranslate = _tmp_6 != 0;
          final DualLanguageTextModel _tmpDescEntity;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfDescEntity)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfDescEntity);
          }
          _tmpDescEntity = dataTypeConverters.stringToDualLanguageText(_tmp_7);
          final boolean _tmpHasChild;
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfHasChild));
          _tmpHasChild = _tmp_8 != 0;
          final String _tmpPartWord;
          if (_stmt.isNull(_columnIndexOfPartWord)) {
            _tmpPartWord = null;
          } else {
            _tmpPartWord = _stmt.getText(_columnIndexOfPartWord);
          }
          final int _tmpIndexInParent;
          _tmpIndexInParent = (int) (_stmt.getLong(_columnIndexOfIndexInParent));
          final String _tmpChecksum;
          if (_stmt.isNull(_columnIndexOfChecksum)) {
            _tmpChecksum = null;
          } else {
            _tmpChecksum = _stmt.getText(_columnIndexOfChecksum);
          }
          final Integer _tmpVersion;
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = (int) (_stmt.getLong(_columnIndexOfVersion));
          }
          final DualLanguageTextModel _tmpAppName;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfAppName)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfAppName);
          }
          _tmpAppName = dataTypeConverters.stringToDualLanguageText(_tmp_9);
          final DualLanguageTextModel _tmpTypeName;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfTypeName)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfTypeName);
          }
          _tmpTypeName = dataTypeConverters.stringToDualLanguageText(_tmp_10);
          final DualLanguageTextModel _tmpChildTypeName;
          final String _tmp_11;
          if (_stmt.isNull(_columnIndexOfChildTypeName)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _stmt.getText(_columnIndexOfChildTypeName);
          }
          _tmpChildTypeName = dataTypeConverters.stringToDualLanguageText(_tmp_11);
          final List<String> _tmpCategories;
          final String _tmp_12;
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _stmt.getText(_columnIndexOfCategories);
          }
          _tmpCategories = dataTypeConverters.stringToStringList(_tmp_12);
          final List<String> _tmpTags;
          final String _tmp_13;
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _stmt.getText(_columnIndexOfTags);
          }
          _tmpTags = dataTypeConverters.stringToStringList(_tmp_13);
          final double _tmpReadability;
          _tmpReadability = _stmt.getDouble(_columnIndexOfReadability);
          final double _tmpListenCountTime;
          // listenCountTime is read as a double with no null check. For a part with no
          // PartStudiesEntity rows, the left join leaves it NULL, which SQLite reads as 0.0.
          _tmpListenCountTime = _stmt.getDouble(_columnIndexOfListenCountTime);
          final Long _tmpLastVisitSecond;
          // A part without a UserPartEntity row gets null here instead of 0, so a missing progress
          // row stays distinguishable from a stored 0.
          if (_stmt.isNull(_columnIndexOfLastVisitSecond)) {
            _tmpLastVisitSecond = null;
          } else {
            _tmpLastVisitSecond = _stmt.getLong(_columnIndexOfLastVisitSecond);
          }
          final Long _tmpPlayerPositionMillis;
          if (_stmt.isNull(_columnIndexOfPlayerPositionMillis)) {
            _tmpPlayerPositionMillis = null;
          } else {
            _tmpPlayerPositionMillis = _stmt.getLong(_columnIndexOfPlayerPositionMillis);
          }
          // Built from the same values as the PartEntity readers, minus textPath, with the three
          // joined values appended last.
          _item = new PartModel(_tmpPid,_tmpSlug,_tmpParentId,_tmpParents,_tmpChildren,_tmpLicense,_tmpLicenses,_tmpTitle,_tmpJsonPath,_tmpDuration,_tmpThumbnailUrlModel == null ? null : _tmpThumbnailUrlModel,_tmpDifficultyModel,_tmpTranslate,_tmpDescEntity,_tmpHasChild,_tmpPartWord,_tmpIndexInParent,_tmpChecksum,_tmpVersion,_tmpAppName,_tmpTypeName,_tmpChildTypeName,_tmpCategories,_tmpTags,_tmpReadability,_tmpListenCountTime,_tmpLastVisitSecond,_tmpPlayerPositionMillis);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Same listing as getPartsByParentId, except that study time comes only from PartStudiesEntity
  // rows whose did equals the given value, and it is not summed.
  @Override
  public Object getPartsByParentIdForDevice(final long parentId, final long did,
      @NonNull final Continuation<? super List<PartModel>> $completion) {
    // The inner SELECT filters by did before the join. If one pid has several rows for that did,
    // the part appears once per row, each with that row's time. With no row for the did, the part
    // still appears, with listenCountTime NULL.
    final String _sql = "SELECT *, lastVisit AS lastVisitSecond, playerPos AS playerPositionMillis FROM PartEntity LEFT JOIN UserPartEntity USING(pid) LEFT JOIN (SELECT pid, time AS listenCountTime FROM PartStudiesEntity WHERE did = ?) USING(pid) WHERE parentId = ? ORDER BY indexInParent";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Placeholders are numbered by their position in the SQL text, and the did placeholder in
        // the subquery comes before the parentId one. So did is bound as 1 and parentId as 2;
        // swapping them would filter on the wrong values without any error.
        _stmt.bindLong(_argIndex, did);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, parentId);
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
        final int _columnIndexOfParents = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parents");
        final int _columnIndexOfChildren = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "children");
        final int _columnIndexOfLicense = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "license");
        final int _columnIndexOfLicenses = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "licenses");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfJsonPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jsonPath");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfThumbnailUrlModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrlModel");
        final int _columnIndexOfDifficultyModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "difficultyModel");
        final int _columnIndexOfTranslate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translate");
        final int _columnIndexOfDescEntity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descEntity");
        final int _columnIndexOfHasChild = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasChild");
        final int _columnIndexOfPartWord = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "partWord");
        final int _columnIndexOfIndexInParent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "indexInParent");
        final int _columnIndexOfChecksum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checksum");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
        final int _columnIndexOfTypeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "typeName");
        final int _columnIndexOfChildTypeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "childTypeName");
        final int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categories");
        final int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfReadability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readability");
        // The same three aliases as in the other listing are looked up, so both methods can fill
        // PartModel the same way.
        final int _columnIndexOfListenCountTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "listenCountTime");
        final int _columnIndexOfLastVisitSecond = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastVisitSecond");
        final int _columnIndexOfPlayerPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerPositionMillis");
        final List<PartModel> _result = new ArrayList<PartModel>();
        while (_stmt.step()) {
          final PartModel _item;
          final long _tmpPid;
          _tmpPid = _stmt.getLong(_columnIndexOfPid);
          final String _tmpSlug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _tmpSlug = null;
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfSlug);
          }
          final Long _tmpParentId;
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId);
          }
          final List<Long> _tmpParents;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfParents)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfParents);
          }
          _tmpParents = dataTypeConverters.stringToLongList(_tmp);
          final List<Long> _tmpChildren;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfChildren)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfChildren);
          }
          _tmpChildren = dataTypeConverters.stringToLongList(_tmp_1);
          final String _tmpLicense;
          if (_stmt.isNull(_columnIndexOfLicense)) {
            _tmpLicense = null;
          } else {
            _tmpLicense = _stmt.getText(_columnIndexOfLicense);
          }
          final List<String> _tmpLicenses;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfLicenses)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfLicenses);
          }
          _tmpLicenses = dataTypeConverters.stringToStringList(_tmp_2);
          final DualLanguageTextModel _tmpTitle;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfTitle);
          }
          _tmpTitle = dataTypeConverters.stringToDualLanguageText(_tmp_3);
          final String _tmpJsonPath;
          if (_stmt.isNull(_columnIndexOfJsonPath)) {
            _tmpJsonPath = null;
          } else {
            _tmpJsonPath = _stmt.getText(_columnIndexOfJsonPath);
          }
          final int _tmpDuration;
          _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          final ThumbnailUrlModel _tmpThumbnailUrlModel;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfThumbnailUrlModel)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfThumbnailUrlModel);
          }
          _tmpThumbnailUrlModel = dataTypeConverters.stringToThumbnailUrlText(_tmp_4);
          final DifficultyModel _tmpDifficultyModel;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfDifficultyModel)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfDifficultyModel);
          }
          _tmpDifficultyModel = dataTypeConverters.stringToDifficultyModelText(_tmp_5);
          final boolean _tmpTranslate;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfTranslate));
          _tmpTranslate = _tmp_6 != 0;
          final DualLanguageTextModel _tmpDescEntity;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfDescEntity)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfDescEntity);
          }
          _tmpDescEntity = dataTypeConverters.stringToDualLanguageText(_tmp_7);
          final boolean _tmpHasChild;
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfHasChild));
          _tmpHasChild = _tmp_8 != 0;
          final String _tmpPartWord;
          if (_stmt.isNull(_columnIndexOfPartWord)) {
            _tmpPartWord = null;
          } else {
            _tmpPartWord = _stmt.getText(_columnIndexOfPartWord);
          }
          final int _tmpIndexInParent;
          _tmpIndexInParent = (int) (_stmt.getLong(_columnIndexOfIndexInParent));
          final String _tmpChecksum;
          if (_stmt.isNull(_columnIndexOfChecksum)) {
            _tmpChecksum = null;
          } else {
            _tmpChecksum = _stmt.getText(_columnIndexOfChecksum);
          }
          final Integer _tmpVersion;
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = (int) (_stmt.getLong(_columnIndexOfVersion));
          }
          final DualLanguageTextModel _tmpAppName;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfAppName)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfAppName);
          }
          _tmpAppName = dataTypeConverters.stringToDualLanguageText(_tmp_9);
          final DualLanguageTextModel _tmpTypeName;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfTypeName)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfTypeName);
          }
          _tmpTypeName = dataTypeConverters.stringToDualLanguageText(_tmp_10);
          final DualLanguageTextModel _tmpChildTypeName;
          final String _tmp_11;
          if (_stmt.isNull(_columnIndexOfChildTypeName)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _stmt.getText(_columnIndexOfChildTypeName);
          }
          _tmpChildTypeName = dataTypeConverters.stringToDualLanguageText(_tmp_11);
          final List<String> _tmpCategories;
          final String _tmp_12;
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _stmt.getText(_columnIndexOfCategories);
          }
          _tmpCategories = dataTypeConverters.stringToStringList(_tmp_12);
          final List<String> _tmpTags;
          final String _tmp_13;
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _stmt.getText(_columnIndexOfTags);
          }
          _tmpTags = dataTypeConverters.stringToStringList(_tmp_13);
          final double _tmpReadability;
          _tmpReadability = _stmt.getDouble(_columnIndexOfReadability);
          final double _tmpListenCountTime;
          // As in the other listing, a part with no study row for this did gets 0.0 here.
          _tmpListenCountTime = _stmt.getDouble(_columnIndexOfListenCountTime);
          final Long _tmpLastVisitSecond;
          if (_stmt.isNull(_columnIndexOfLastVisitSecond)) {
            _tmpLastVisitSecond = null;
          } else {
            _tmpLastVisitSecond = _stmt.getLong(_columnIndexOfLastVisitSecond);
          }
          final Long _tmpPlayerPositionMillis;
          if (_stmt.isNull(_columnIndexOfPlayerPositionMillis)) {
            _tmpPlayerPositionMillis = null;
          } else {
            _tmpPlayerPositionMillis = _stmt.getLong(_columnIndexOfPlayerPositionMillis);
          }
          // Same argument order as in getPartsByParentId; only the source of listenCountTime
          // differs.
          _item = new PartModel(_tmpPid,_tmpSlug,_tmpParentId,_tmpParents,_tmpChildren,_tmpLicense,_tmpLicenses,_tmpTitle,_tmpJsonPath,_tmpDuration,_tmpThumbnailUrlModel == null ? null : _tmpThumbnailUrlModel,_tmpDifficultyModel,_tmpTranslate,_tmpDescEntity,_tmpHasChild,_tmpPartWord,_tmpIndexInParent,_tmpChecksum,_tmpVersion,_tmpAppName,_tmpTypeName,_tmpChildTypeName,_tmpCategories,_tmpTags,_tmpReadability,_tmpListenCountTime,_tmpLastVisitSecond,_tmpPlayerPositionMillis);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns only the pids of a parent's direct children without loading other columns. There is no
  // ORDER BY, so the order is not tied to indexInParent.
  @Override
  public Object getChildIds(final long parentId,
      @NonNull final Continuation<? super List<Long>> $completion) {
    final String _sql = "SELECT pid FROM PartEntity WHERE parentId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, parentId);
        // A parent with no children gives an empty list.
        final List<Long> _result = new ArrayList<Long>();
        while (_stmt.step()) {
          final Long _item;
          // Column 0 is the only selected column, pid, so no name lookup is needed; a NULL pid
          // would be added to the list as null.
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getLong(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Loads the cover info stored under a collection pid, or returns null when none was inserted.
  @Override
  public Object getCollectionCoverInfoById(final long id,
      @NonNull final Continuation<? super CollectionCoverInfoEntity> $completion) {
    final String _sql = "SELECT * FROM CollectionCoverInfoEntity WHERE pid==(?)";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // Columns are looked up by name, so the table's column order does not matter here.
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfPublisherLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherLink");
        final int _columnIndexOfPublisher = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisher");
        final int _columnIndexOfPublisherDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publisherDesc");
        final CollectionCoverInfoEntity _result;
        // Only the first row is read; no row gives a null result.
        if (_stmt.step()) {
          final long _tmpPid;
          _tmpPid = _stmt.getLong(_columnIndexOfPid);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
          }
          final String _tmpPublisherLink;
          if (_stmt.isNull(_columnIndexOfPublisherLink)) {
            _tmpPublisherLink = null;
          } else {
            _tmpPublisherLink = _stmt.getText(_columnIndexOfPublisherLink);
          }
          final String _tmpPublisher;
          if (_stmt.isNull(_columnIndexOfPublisher)) {
            _tmpPublisher = null;
          } else {
            _tmpPublisher = _stmt.getText(_columnIndexOfPublisher);
          }
          final DualLanguageTextModel _tmpPublisherDesc;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfPublisherDesc)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfPublisherDesc);
          }
          _tmpPublisherDesc = dataTypeConverters.stringToDualLanguageText(_tmp);
          // publisherDesc is rebuilt by the converter paired with the one used in the cover
          // adapter's bind step.
          _result = new CollectionCoverInfoEntity(_tmpPid,_tmpAuthor,_tmpPublisherLink,_tmpPublisher,_tmpPublisherDesc);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Looks up the video row whose id column equals the argument, or returns null. The same value is
  // used as the key by insertVideo's entity, hasVideoByPartId and deleteVideoByPartId.
  @Override
  public Object getVideoByPartId(final long id,
      @NonNull final Continuation<? super VideoContentEntity> $completion) {
    final String _sql = "SELECT * FROM VideoContentEntity WHERE id==(?)";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final VideoContentEntity _result;
        // Only the first matching row is turned into an entity.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpSize;
          if (_stmt.isNull(_columnIndexOfSize)) {
            _tmpSize = null;
          } else {
            _tmpSize = _stmt.getText(_columnIndexOfSize);
          }
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          _result = new VideoContentEntity(_tmpId,_tmpSize,_tmpPath);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Audio counterpart of getVideoByPartId, with the same null result when no row matches.
  @Override
  public Object getAudioByPartId(final long id,
      @NonNull final Continuation<? super AudioContentEntity> $completion) {
    final String _sql = "SELECT * FROM AudioContentEntity WHERE id==(?)";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final AudioContentEntity _result;
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpSize;
          if (_stmt.isNull(_columnIndexOfSize)) {
            _tmpSize = null;
          } else {
            _tmpSize = _stmt.getText(_columnIndexOfSize);
          }
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          _result = new AudioContentEntity(_tmpId,_tmpSize,_tmpPath);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Tells whether a video row exists for the given id, without loading it.
  @Override
  public Object hasVideoByPartId(final long partId,
      @NonNull final Continuation<? super Boolean> $completion) {
    // EXISTS always yields exactly one row holding 0 or 1, so step() returns true and the result
    // is true or false. Example: no video for id 4 gives 0, hence false.
    final String _sql = "SELECT EXISTS(SELECT * FROM VideoContentEntity WHERE id==(?))";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, partId);
        final Boolean _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          // Turns the integer into a Boolean; null would come back only if the column itself were
          // NULL.
          _result = _tmp == null ? null : _tmp != 0;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Audio counterpart of hasVideoByPartId, checking AudioContentEntity.
  @Override
  public Object hasAudioByPartId(final long partId,
      @NonNull final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT EXISTS(SELECT * FROM AudioContentEntity WHERE id==(?))";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, partId);
        final Boolean _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp == null ? null : _tmp != 0;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns every LessonContentEntity row, with no filter by part and no specified order.
  @Override
  public Object get(final Continuation<? super List<LessonContentEntity>> $completion) {
    final String _sql = "SELECT * FROM LessonContentEntity ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPartId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "partId");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfMediaPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaPath");
        // An empty table gives an empty list, never null.
        final List<LessonContentEntity> _result = new ArrayList<LessonContentEntity>();
        while (_stmt.step()) {
          final LessonContentEntity _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final int _tmpPartId;
          // partId is narrowed to int for the entity constructor, although the adapter binds it as
          // a long.
          _tmpPartId = (int) (_stmt.getLong(_columnIndexOfPartId));
          final String _tmpSize;
          if (_stmt.isNull(_columnIndexOfSize)) {
            _tmpSize = null;
          } else {
            _tmpSize = _stmt.getText(_columnIndexOfSize);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpMediaPath;
          if (_stmt.isNull(_columnIndexOfMediaPath)) {
            _tmpMediaPath = null;
          } else {
            _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath);
          }
          // id comes back as the value the database stored, including any id it assigned when 0
          // was inserted through nullif.
          _item = new LessonContentEntity(_tmpId,_tmpPartId,_tmpSize,_tmpType,_tmpMediaPath);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Sets the duration of one part, but only when its pid matches and its jsonPath equals
  // transcriptUrl. Otherwise nothing changes, and the call still completes normally.
  @Override
  public Object updateDuration(final long pid, final String transcriptUrl, final int duration,
      @NonNull final Continuation<? super Unit> $completion) {
    // Both conditions must hold, so a part whose jsonPath differs from the value passed in is left
    // alone.
    final String _sql = "UPDATE PartEntity SET duration = ? WHERE pid = ? AND jsonPath = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Placeholder order follows the SQL text: duration first, then pid, then the jsonPath
        // value.
        _stmt.bindLong(_argIndex, duration);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, pid);
        _argIndex = 3;
        // A null transcriptUrl is bound as NULL, and jsonPath = NULL is never true in SQL, so that
        // call updates no row, not even a part whose jsonPath is NULL.
        if (transcriptUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, transcriptUrl);
        }
        // A single step runs the UPDATE. The number of changed rows is not read, so the caller
        // cannot tell a match from a miss.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Removes the audio row with the given id; a missing row is not an error.
  @Override
  public Object deleteAudioByPartId(final long id,
      @NonNull final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM AudioContentEntity WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // One step runs the DELETE; how many rows it removed is not checked.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Removes the video row with the given id; a missing row completes normally.
  @Override
  public Object deleteVideoByPartId(final long id,
      @NonNull final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM VideoContentEntity WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes the PartEntity row with the given pid in a write transaction; an unknown pid deletes
  // nothing and completes normally.
  @Override
  public Object deletePartByPartId(final long partId,
      @NonNull final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM PartEntity WHERE pid =?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, partId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns an empty list, because the only converter used is the instance created in the
  // dataTypeConverters field, so there is nothing for the database to supply.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
