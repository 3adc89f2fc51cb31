package com.talvelio.data.source.local.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.models.LeitnerWordModel;
import com.talvelio.data.models.SentenceAddressModel;
import com.talvelio.data.models.WordStatusAndTypeModel;
import com.talvelio.data.source.local.entities.UserWordEntity;
import com.talvelio.data.source.local.entities.WordEntity;
import com.talvelio.tools.utils.DataTypeConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements every UserWordDao member, either with its own SQL or, for the last group of methods,
 * by handing this instance to the interface's DefaultImpls bodies. The instance holds no mutable
 * state of its own, so several coroutines or threads can share it, with all concurrency handled by
 * the database's connection pool.
 */
public final class UserWordDao_Impl implements UserWordDao {
  /**
   * Database whose connection pool runs every statement below; each DBUtil call receives it,
   * together with the read-only and transaction flags for that call.
   */
  private final RoomDatabase __db;

  /**
   * Created once per DAO and shared by the insert binder and every reader that maps the address
   * column, so SentenceAddressModel values are written and read back through the same converter
   * object. Because the DAO builds this instance itself, getRequiredConverters has nothing for
   * callers to supply.
   */
  private final DataTypeConverters __dataTypeConverters = new DataTypeConverters();

  /**
   * Built once in the constructor and reused by both insert methods; it pairs the INSERT OR
   * REPLACE text with the field-to-column binding, so the two inserts always write the same eleven
   * columns in the same order.
   */
  private final EntityInsertAdapter<UserWordEntity> __insertAdapterOfUserWordEntity;

  /**
   * Needs a fully built RoomDatabase; it only stores the handle and builds the insert adapter, and
   * it runs no SQL, so creating the DAO never touches the database file.
   */
  public UserWordDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies two hooks: createQuery gives the statement text and bind
    // copies one entity into the prepared statement. For a list insert, the adapter runs bind and
    // the statement once for each element.
    this.__insertAdapterOfUserWordEntity = new EntityInsertAdapter<UserWordEntity>() {
      @Override
      protected String createQuery() {
        // Eleven placeholders in the column order given here; bind must fill positions 1 to 11 in
        // exactly this order, so adding, removing or reordering a column means changing both
        // places together. OR REPLACE makes SQLite delete any existing row that clashes on a
        // unique or primary key and write the new one, so inserting a record that already exists
        // overwrites every column, hasUpdate included, instead of failing.
        return "INSERT OR REPLACE INTO `UserWordEntity` (`wid`,`comment`,`delay`,`last_study_date`,`nextReviewDate`,`easiness`,`address`,`sentence`,`skipped`,`hasUpdate`,`translateInContext`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Maps one UserWordEntity onto the statement; nullable text fields become SQL NULL instead
      // of an empty string, so readers can tell "no value" apart from "".
      @Override
      protected void bind(final SQLiteStatement statement,
          final UserWordEntity entity) {
        // The wid getter gives a primitive long, so this column never receives NULL from this
        // binder.
        statement.bindLong(1, entity.getWid());
        // A null comment is stored as NULL; getWordWithCommentsCount later treats both NULL and ''
        // as no comment.
        if (entity.getComment() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getComment());
        }
        // The float delay is widened to double for binding; widening and the later (float)
        // narrowing are exact, so a delay such as 2.5f is stored as 2.5 and read back as 2.5f. The
        // list queries compare this stored value with a delayKnown bound the same way.
        statement.bindDouble(3, entity.getDelay());
        // Stored as a plain integer; getTodayReviewedCount and getTodayReviewedWordsCount compare
        // it with their today argument by exact equality, so writers and callers must use the same
        // unit for both.
        statement.bindLong(4, entity.getLast_study_date());
        // The list and count queries compare this value with today and nDaysLater, so it has to be
        // stored in the same unit as those arguments.
        statement.bindLong(5, entity.getNextReviewDate());
        // Widened to double just like delay, so the float round-trips unchanged.
        statement.bindDouble(6, entity.getEasiness());
        // The SentenceAddressModel is turned into a string by the shared converter, and whatever
        // string comes back is stored as text. Readers pass the stored text, or null, to
        // stringToSentenceAddressModelText to reverse it.
        final String _tmp = __dataTypeConverters.sentenceAddressModelTextToString(entity.getAddress());
        // A null string from the converter is written as NULL, and readers then hand null back to
        // the converter.
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp);
        }
        // The sentence text is stored as given, with NULL when absent.
        if (entity.getSentence() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getSentence());
        }
        // SQLite has no boolean type, so skipped is written as 1 or 0; every reader in this class
        // treats any nonzero value as true, and the list queries filter on skipped = 0.
        final int _tmp_1 = entity.getSkipped() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        // hasUpdate is written from the entity as it stands; this binder never sets it, and
        // setHasUpdateFields is the only place here that changes it with SQL.
        final int _tmp_2 = entity.getHasUpdate() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        // translateInContext is stored as NULL when absent; the LeitnerWordModel readers later set
        // it through a setter because it is not a constructor argument there.
        if (entity.getTranslateInContext() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getTranslateInContext());
        }
      }
    };
  }

  /**
   * Writes one entity with its fields exactly as given, hasUpdate included, inside a write
   * transaction, and resumes the caller with Unit once it commits. An exception from the insert
   * rolls the transaction back and reaches the caller through the Continuation.
   */
  @Override
  public Object insertWithoutMakeHasUpdateTrue(final UserWordEntity words,
      final Continuation<? super Unit> $completion) {
    // isReadOnly false and inTransaction true: the insert gets a writer connection and runs inside
    // a transaction.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // A single-entity insert runs the adapter's statement once; because of OR REPLACE, a
      // clashing row is replaced instead of raising a constraint error.
      __insertAdapterOfUserWordEntity.insert(_connection, words);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Inserts every element of the list in one transaction, so an exception on any element rolls
   * back the rows written before it in the same call. An empty list writes nothing and still
   * completes with Unit.
   */
  @Override
  public Object insertAllWithoutMakeHasUpdateTrue(final List<UserWordEntity> words,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The list overload of the adapter binds and steps once for each element, in list order;
      // with OR REPLACE, a later element that clashes with an earlier one in the same list
      // replaces it, so the last one wins.
      __insertAdapterOfUserWordEntity.insert(_connection, words);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Loads one full UserWordEntity by its wid, or null when no row has that id; it does not join
   * WordEntity, so it returns the record even when the word itself is absent.
   */
  @Override
  public Object getUserWord(final long wordId,
      final Continuation<? super UserWordEntity> $completion) {
    // SQLite matches column names without regard to case, so wId selects the wid column; the
    // parentheses around the placeholder do not change the comparison.
    final String _sql = "SELECT * FROM UserWordEntity Where wId==(?)";
    // Read-only and outside a transaction, as for every query method here; the lambda's return
    // value becomes the suspend result.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The single placeholder takes the id; an id with no matching row yields no rows instead
        // of an error.
        _stmt.bindLong(_argIndex, wordId);
        // Column positions are looked up by name once, before stepping, because SELECT * gives
        // columns in table-definition order; a renamed or dropped column makes this lookup throw
        // instead of reading the wrong field.
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final UserWordEntity _result;
        // Only the first row is read; when the query returns no rows, the method resolves to null
        // instead of throwing.
        if (_stmt.step()) {
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          // A NULL comment is mapped to a Java null rather than to the text "null" or an empty
          // string.
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          // Stored as a REAL and narrowed back to the entity's float; values written by the insert
          // binder come back exactly as written.
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          // The raw address text is read first, with NULL kept as null, and then handed to the
          // converter as a separate step.
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          // The converter receives null whenever the address column was NULL, so it decides what a
          // missing address becomes.
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          // Any nonzero stored value becomes true, matching how the binder writes 1 for true.
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final boolean _tmpHasUpdate;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp_2 != 0;
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          // Arguments follow the entity constructor's order, which here matches the table's column
          // order; swapping two same-typed arguments such as delay and easiness would compile but
          // store values in the wrong fields.
          _result = new UserWordEntity(_tmpWid,_tmpComment,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpEasiness,_tmpAddress,_tmpSentence,_tmpSkipped,_tmpHasUpdate,_tmpTranslateInContext);
        } else {
          _result = null;
        }
        // Holds either the built entity or null from the branch above.
        return _result;
      } finally {
        // Runs whether mapping succeeded or threw, so the prepared statement is always released
        // back before the connection is reused.
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Counts how many user word rows carry a real comment; it does not join WordEntity, so rows
   * whose word is missing still count.
   */
  @Override
  public Object getWordWithCommentsCount(
      final Continuation<? super Integer> $completion) {
    // Excludes both NULL and the empty string, so comments NULL, '' and 'note' give a count of 1.
    // count(wId) counts rows whose wid is not NULL, and the insert binder always writes a wid.
    final String _sql = "SELECT count(wId) FROM UserWordEntity Where comment is not null AND comment != '' ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        // An aggregate without GROUP BY always yields exactly one row, and COUNT never returns
        // NULL, so in practice this yields the count itself; the null branches only follow the
        // nullable Integer return type.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // SQLite returns the count as a 64-bit integer, and it is narrowed to int for the
            // Integer result.
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Loads one word for study as a LeitnerWordModel, combining the user's progress columns with the
   * word's text, type and definition; resolves to null when no user row has that wid.
   */
  @Override
  public Object getLeitnerWord(final long wordId,
      final Continuation<? super LeitnerWordModel> $completion) {
    // Columns are listed explicitly, so the reader below uses fixed positions 0 to 12 that follow
    // this list; reordering the list without changing the indexes would silently load the wrong
    // fields. With the LEFT JOIN, a user row whose word is absent still comes back, with type,
    // text and definition NULL.
    final String _sql = "SELECT wid,comment,delay,last_study_date,easiness,address,sentence,type,text,definition,skipped,nextReviewDate,translateInContext FROM UserWordEntity  LEFT JOIN WordEntity ON UserWordEntity.wid = WordEntity.id WHERE wid = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The only parameter is the wid in the WHERE clause.
        _stmt.bindLong(_argIndex, wordId);
        final LeitnerWordModel _result;
        if (_stmt.step()) {
          final long _tmpWid;
          // Positional reads start at 0 for wid and follow the SELECT list exactly.
          _tmpWid = _stmt.getLong(0);
          final String _tmpComment;
          if (_stmt.isNull(1)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(1);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(2));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(3);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(4));
          final String _tmp;
          // Address text at position 5 is read as nullable and then converted in the next step.
          if (_stmt.isNull(5)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(5);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(6)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(6);
          }
          final int _tmpType;
          // type has no NULL branch; if no WordEntity matched, SQLite returns 0 when a NULL is
          // read as an integer, so a missing word shows up as type 0 with null text and
          // definition.
          _tmpType = (int) (_stmt.getLong(7));
          final String _tmpText;
          // text is NULL both when the word has no text and when no WordEntity row joined; this
          // method does not filter on it, unlike the list queries.
          if (_stmt.isNull(8)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(8);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(9)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(9);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(10));
          _tmpSkipped = _tmp_1 != 0;
          final long _tmpNextReviewDate;
          // nextReviewDate comes from position 11 even though the model constructor takes it
          // fourth; the constructor's argument order differs from the column order, so each value
          // is held in its own local first.
          _tmpNextReviewDate = _stmt.getLong(11);
          // Built without translateInContext because the constructor has no such parameter; that
          // field is filled right after, from the last column.
          _result = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(12)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(12);
          }
          // Sets the in-context translation through the setter, which may leave it null when the
          // column was NULL.
          _result.setTranslateInContext(_tmpTranslateInContext);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns every non-skipped word that has word text, whatever its delay, so learning and
   * graduated words come back together; there is no ORDER BY or paging, so the whole set is loaded
   * into memory at once.
   */
  @Override
  public Object getLearningOrGraduateWords(
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // Same explicit column list as getLeitnerWord, so positions 0 to 12 mean the same thing here.
    // text IS NOT NULL also drops user rows whose word has no WordEntity match, since the LEFT
    // JOIN leaves text NULL for them.
    final String _sql = "SELECT wid,comment,delay,last_study_date,easiness,address,sentence,type,text,definition,skipped,nextReviewDate,translateInContext FROM UserWordEntity  LEFT JOIN WordEntity ON UserWordEntity.wid = WordEntity.id WHERE skipped = 0 AND text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The list starts empty and stays empty when no row matches; this method never returns
        // null.
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        // Each step yields one joined row, and each row becomes exactly one model object in the
        // order SQLite returns them.
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(0);
          final String _tmpComment;
          if (_stmt.isNull(1)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(1);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(2));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(3);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(4));
          final String _tmp;
          if (_stmt.isNull(5)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(5);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(6)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(6);
          }
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(7));
          final String _tmpText;
          if (_stmt.isNull(8)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(8);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(9)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(9);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(10));
          _tmpSkipped = _tmp_1 != 0;
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(11);
          // Same constructor order as in getLeitnerWord: the wid, delay and date values first,
          // then the text fields and the address.
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(12)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(12);
          }
          // translateInContext is set on each item before it is added, so every returned model has
          // it filled in or left null.
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns non-skipped words with text whose delay is strictly below delayKnown, with no ordering
   * or paging; all matching rows are loaded.
   */
  @Override
  public Object getAllLearningWords(final float delayKnown,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // The comparison is strict: with delayKnown 30, a delay of 29.5 is included and a delay of
    // exactly 30 is not, which puts 30 on the graduated side used by the delay >= ? queries.
    final String _sql = "SELECT wid,comment,delay,last_study_date,easiness,address,sentence,type,text,definition,skipped,nextReviewDate,translateInContext FROM UserWordEntity  LEFT JOIN WordEntity ON UserWordEntity.wid = WordEntity.id WHERE skipped = 0 AND delay<? AND text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The float threshold is widened to double for binding, just as stored delays were widened
        // when written, so equal float values compare as equal.
        _stmt.bindDouble(_argIndex, delayKnown);
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(0);
          final String _tmpComment;
          if (_stmt.isNull(1)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(1);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(2));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(3);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(4));
          final String _tmp;
          if (_stmt.isNull(5)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(5);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(6)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(6);
          }
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(7));
          final String _tmpText;
          if (_stmt.isNull(8)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(8);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(9)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(9);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(10));
          _tmpSkipped = _tmp_1 != 0;
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(11);
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(12)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(12);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns one page of non-skipped words that have text, sorted by the word text; offset and
   * limit count joined rows, so every page except the last is full.
   */
  @Override
  public Object getAllLeitnerWordsOrderedByAlphabetic(final int offset, final int limit,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // The inner query only drops skipped rows; the join, the text filter, the ORDER BY and then
    // LIMIT and OFFSET apply to the joined result. With limit 20 and offset 40, the result is the
    // 41st to the 60th word in text order, or fewer at the end.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.* FROM UserWordEntity WHERE  skipped = 0) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL ORDER BY text  LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Placeholders are numbered by where they appear in the SQL, LIMIT before OFFSET, so limit
        // is bound at index 1 even though the method lists offset first.
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 2;
        // A negative offset is treated by SQLite as 0, and a negative limit means no limit.
        _stmt.bindLong(_argIndex, offset);
        // Lookups are by name because SELECT * over the subquery and WordEntity gives the user
        // columns first and the word columns after, in table-definition order; a fixed-index
        // reader would break if either table gained a column.
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        // type, text and definition come from the WordEntity side of the join; text is never NULL
        // here because of the filter, but the reader still checks.
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        // Rows arrive sorted by text, and the list keeps that order.
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          // The model gets the same argument order as the other LeitnerWordModel readers, with the
          // values found by name rather than by position.
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns a page of non-skipped words with those still learning first, each group sorted by the
   * soonest nextReviewDate; delayKnown sets where learning ends.
   */
  @Override
  public Object getAllLeitnerWordsOrderedByLearning(final int offset, final int limit,
      final float delayKnown, final Continuation<? super List<LeitnerWordModel>> $completion) {
    // isLearning is delay >= delayKnown, so it is 0 for words below the threshold and 1 for the
    // rest; with delayKnown 30, delays 5 and 40 give 0 and 1, and the word at 5 comes first.
    // Paging happens inside the subquery before the join, so a page holds fewer than limit words
    // when some of its rows have no text.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*,delay>=? as isLearning FROM UserWordEntity  WHERE  skipped = 0 ORDER BY isLearning,nextReviewDate LIMIT ? OFFSET ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Index 1 is the delayKnown inside the select list, then LIMIT, then OFFSET, following
        // placeholder order in the SQL text.
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, offset);
        // The extra isLearning column is present in the result, but it is only used for sorting,
        // so no index is looked up for it.
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        // The outer query has no ORDER BY of its own; the only ordering is the one in the inner
        // query.
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns a page of non-skipped words with text, most recently studied first.
   */
  @Override
  public Object getAllLeitnerWordsOrderedByLastUpdate(final int offset, final int limit,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // ORDER BY, LIMIT and OFFSET sit inside the subquery, so the offset counts user rows before
    // the text filter; a row on the page whose word lacks text is dropped, and the page comes out
    // shorter than limit.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE  skipped = 0 ORDER BY last_study_date DESC LIMIT ? OFFSET ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Only two parameters: limit at index 1 and offset at index 2, in SQL order.
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        // The outer query adds no ORDER BY; the only sort order is the last_study_date DESC in the
        // inner query.
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Unpaged list of learning words already due: not skipped, delay below delayKnown, and
   * nextReviewDate on or before today, sorted with the latest due date first.
   */
  @Override
  public Object getLearningNeedToReviewWordsOrderedByLearning(final float delayKnown,
      final long today,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // The first placeholder sits in the inner select list as an unnamed computed column that the
    // reader never looks up; it still occupies parameter index 1, which is why delayKnown is bound
    // twice. With today = 100, dates 95 and 100 are due and 101 is not.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*,delay>=?  FROM UserWordEntity  WHERE  skipped = 0 AND delay < ? AND nextReviewDate<=?  ORDER BY nextReviewDate DESC) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Index 1 feeds the select-list expression, and index 2 feeds the delay < ? filter; both
        // get the same threshold.
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 3;
        // today fills the nextReviewDate <= ? bound, so a word dated exactly today is counted as
        // due.
        _stmt.bindLong(_argIndex, today);
        // The computed column gets no name lookup; the remaining columns are found by name, so it
        // cannot shift any index read here.
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Paged form of the due-word query above: the same filters and sort, with LIMIT and OFFSET
   * applied inside the subquery.
   */
  @Override
  public Object getLearningNeedToReviewWordsOrderedByLearning(final int offset, final int limit,
      final float delayKnown, final long today,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // Paging happens before the join, so offset counts due user rows even when their word has no
    // text, and a page may hold fewer than limit items. The expression in the select list takes
    // the first parameter even though its value is never read.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*,delay>=?  FROM UserWordEntity  WHERE  skipped = 0 AND delay < ? AND nextReviewDate<=?  ORDER BY nextReviewDate DESC LIMIT ? OFFSET ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, today);
        // limit and offset take the last two indexes because LIMIT and OFFSET come last in the
        // SQL; the method's own argument order does not affect binding.
        _argIndex = 4;
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Paged due words, sorted with the most recently studied first.
   */
  @Override
  public Object getLearningNeedToReviewWordsOrderedByLastUpdate(final int offset, final int limit,
      final float delayKnown, final long today,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // Same due filters as the other NeedToReview queries: delay strictly below delayKnown and
    // nextReviewDate at most today; only the sort key changes, to last_study_date DESC, and paging
    // stays inside the subquery.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*,delay>=?  FROM UserWordEntity  WHERE  skipped = 0 AND delay < ? AND nextReviewDate<=?  ORDER BY last_study_date DESC LIMIT ? OFFSET ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // delayKnown is bound twice, once for the select-list expression and once for the filter,
        // then today, limit and offset, matching the five placeholders in order.
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, today);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Paged due words sorted by word text; unlike the other due-word pages, paging counts only rows
   * that survive the text filter, so pages are full until the last one.
   */
  @Override
  public Object getLearningNeedToReviewWordsOrderedByAlphabetic(final int offset, final int limit,
      final float delayKnown, final long today,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // The subquery only filters; the join, the text filter, ORDER BY text and then LIMIT and
    // OFFSET apply to the joined rows, so with limit 10 and offset 10 the result is the 11th to
    // the 20th due word alphabetically.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*,delay>=?  FROM UserWordEntity  WHERE  skipped = 0 AND delay < ? AND nextReviewDate<=?  ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL ORDER BY text LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 3;
        // today is the inclusive upper bound for nextReviewDate.
        _stmt.bindLong(_argIndex, today);
        _argIndex = 4;
        // LIMIT and OFFSET take indexes 4 and 5 even though they belong to the outer query, since
        // numbering follows the order of the text.
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Unpaged list of learning words whose next review is far off: not skipped, delay below
   * delayKnown, and nextReviewDate at or after nDaysLater, latest date first.
   */
  @Override
  public Object getLearningLongMemoryWordsOrderedByLearning(final float delayKnown,
      final long nDaysLater,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // The lower bound is inclusive: with nDaysLater = 107, a date of 107 belongs here and 106 does
    // not. Together with the due query, which takes dates up to today, and the short-memory query,
    // which takes dates strictly between today and nDaysLater, the three divide the learning words
    // without overlap when nDaysLater is greater than today.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*,delay>=?  FROM UserWordEntity  WHERE  skipped = 0 AND delay < ?  AND nextReviewDate  >= ? ORDER BY nextReviewDate DESC) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        // The second delayKnown feeds the delay < ? filter; the first only feeds the unread
        // expression in the select list.
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 3;
        // nDaysLater is the only date parameter; this query does not use today.
        _stmt.bindLong(_argIndex, nDaysLater);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Paged form of the long-memory list, with LIMIT and OFFSET inside the subquery before the join.
   */
  @Override
  public Object getLearningLongMemoryWordsOrderedByLearning(final int offset, final int limit,
      final float delayKnown, final long nDaysLater,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // Because paging runs before the text filter, a page can hold fewer than limit words and the
    // next offset still skips the dropped rows; callers that stop when a page is short may stop
    // early.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*,delay>=?  FROM UserWordEntity  WHERE  skipped = 0 AND delay < ?  AND nextReviewDate  >= ? ORDER BY nextReviewDate DESC LIMIT ? OFFSET ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 3;
        // nDaysLater is bound at index 3, ahead of limit and offset, following the placeholders in
        // the SQL.
        _stmt.bindLong(_argIndex, nDaysLater);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Paged long-memory words sorted by word text, with paging after the join so pages are full.
   */
  @Override
  public Object getLearningLongMemoryWordsOrderedByAlphabetic(final int offset, final int limit,
      final float delayKnown, final long nDaysLater,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // The inner query keeps the long-memory filters; ORDER BY text, LIMIT and OFFSET apply after
    // the join and text filter.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*,delay>=?  FROM UserWordEntity  WHERE  skipped = 0 AND delay < ?  AND nextReviewDate  >= ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL ORDER BY text LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 3;
        // Inclusive lower bound for nextReviewDate, as in the unpaged long-memory query.
        _stmt.bindLong(_argIndex, nDaysLater);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Paged long-memory words, most recently studied first.
   */
  @Override
  public Object getLearningLongMemoryWordsOrderedByLastUpdate(final int offset, final int limit,
      final float delayKnown, final long nDaysLater,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // Sorting and paging sit inside the subquery on last_study_date DESC, the same pattern as the
    // other LastUpdate queries, so short pages can occur when some rows lack text.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*,delay>=?  FROM UserWordEntity  WHERE  skipped = 0 AND delay < ?  AND nextReviewDate  >= ? ORDER BY last_study_date DESC LIMIT ? OFFSET ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 3;
        // The five parameters follow the SQL: two delayKnown values, nDaysLater, limit, offset.
        _stmt.bindLong(_argIndex, nDaysLater);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Unpaged list of learning words whose next review falls strictly between today and nDaysLater,
   * latest date first.
   */
  @Override
  public Object getLearningShortMemoryWordsOrderedByLearning(final float delayKnown,
      final long nDaysLater, final long today,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // Both bounds are strict: with today 100 and nDaysLater 107, dates 101 to 106 are included,
    // 100 belongs to the due list and 107 to the long-memory list.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*,delay>=?  FROM UserWordEntity  WHERE  skipped = 0 AND delay < ?  AND nextReviewDate > ? AND nextReviewDate < ? ORDER BY nextReviewDate DESC) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 3;
        // today fills the lower bound nextReviewDate > ? and nDaysLater the upper bound
        // nextReviewDate < ?; the binding order follows the SQL, not the method's parameter order,
        // where nDaysLater comes before today.
        _stmt.bindLong(_argIndex, today);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, nDaysLater);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Paged short-memory list; here the method takes today before delayKnown, yet binding still
   * follows the placeholder order in the SQL.
   */
  @Override
  public Object getLearningShortMemoryWordsOrderedByLearning(final int offset, final int limit,
      final long today, final float delayKnown, final long nDaysLater,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // Six placeholders: the unread select-list expression, delay < ?, the two date bounds, then
    // LIMIT and OFFSET inside the subquery.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*,delay>=?  FROM UserWordEntity  WHERE  skipped = 0 AND delay < ?  AND nextReviewDate > ? AND nextReviewDate < ? ORDER BY nextReviewDate DESC LIMIT ? OFFSET ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 3;
        // The lower date bound is exclusive, so a word due exactly today is not in this list.
        _stmt.bindLong(_argIndex, today);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, nDaysLater);
        _argIndex = 5;
        // Paging sits before the join, so the page size counts user rows, including any later
        // dropped for missing text.
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Paged short-memory words sorted by word text, with paging after the join so each page except
   * the last holds limit items.
   */
  @Override
  public Object getLearningShortMemoryWordsOrderedByAlphabetic(final int offset, final int limit,
      final long today, final float delayKnown, final long nDaysLater,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // Only the WHERE filters sit in the subquery; ORDER BY text, LIMIT and OFFSET follow the join.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*,delay>=?  FROM UserWordEntity  WHERE  skipped = 0 AND delay < ?  AND nextReviewDate > ? AND nextReviewDate < ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL ORDER BY text LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, today);
        _argIndex = 4;
        // nDaysLater is the exclusive upper bound at index 4.
        _stmt.bindLong(_argIndex, nDaysLater);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Paged short-memory words, most recently studied first.
   */
  @Override
  public Object getLearningShortMemoryWordsOrderedByLastUpdate(final int offset, final int limit,
      final long today, final float delayKnown, final long nDaysLater,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // Same strict date window as the other short-memory queries, sorted and paged inside the
    // subquery on last_study_date DESC.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*,delay>=?  FROM UserWordEntity  WHERE  skipped = 0 AND delay < ?  AND nextReviewDate > ? AND nextReviewDate < ? ORDER BY last_study_date DESC LIMIT ? OFFSET ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, today);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, nDaysLater);
        _argIndex = 5;
        // limit and offset close the binding at indexes 5 and 6.
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Paged graduated words, meaning non-skipped words whose delay has reached delayKnown, most
   * recently studied first.
   */
  @Override
  public Object getGraduatedWordsOrderedByLastUpdate(final int offset, final int limit,
      final float delayKnown,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // delay >= ? is the complement of the learning filter delay < ?, so with delayKnown 30 a delay
    // of exactly 30 is graduated. This subquery has no extra select-list expression, so there are
    // only three parameters, and paging happens before the text filter.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*  FROM UserWordEntity  WHERE  delay >=? AND skipped = 0 ORDER BY last_study_date DESC LIMIT ? OFFSET ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The threshold is bound once here, because there is no extra select-list expression in
        // this SQL.
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Paged graduated words sorted by word text, with paging after the join.
   */
  @Override
  public Object getGraduatedWordsOrderedByAlphabetic(final int offset, final int limit,
      final float delayKnown,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // Filters inside, then join, text filter, ORDER BY text, LIMIT and OFFSET on the joined rows.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*  FROM UserWordEntity  WHERE  delay >=?  AND skipped = 0 ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL ORDER BY text LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        // limit and offset sit at indexes 2 and 3 after the single threshold.
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Paged graduated words sorted with the latest nextReviewDate first, without the isLearning
   * grouping used by getAllLeitnerWordsOrderedByLearning.
   */
  @Override
  public Object getGraduatedWordsOrderedByLearning(final int offset, final int limit,
      final float delayKnown,
      final Continuation<? super List<LeitnerWordModel>> $completion) {
    // Graduated filter with sort and paging inside the subquery, so short pages are possible when
    // some rows lack text.
    final String _sql = "SELECT * FROM (SELECT UserWordEntity.*  FROM UserWordEntity  WHERE  delay >=? AND skipped = 0 ORDER BY nextReviewDate DESC LIMIT ? OFFSET ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<LeitnerWordModel> _result = new ArrayList<LeitnerWordModel>();
        while (_stmt.step()) {
          final LeitnerWordModel _item;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          _item = new LeitnerWordModel(_tmpWid,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpText,_tmpComment,_tmpSentence,_tmpEasiness,_tmpAddress,_tmpDefinition,_tmpType,_tmpSkipped);
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          _item.setTranslateInContext(_tmpTranslateInContext);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Counts the words that getLearningNeedToReviewWords* return: the same skipped, delay and date
   * filters after the join and text filter, so the count matches the combined pages.
   */
  @Override
  public Object getLearningNeedToReviewCount(final float delayKnown, final long today,
      final Continuation<? super Integer> $completion) {
    // No select-list expression here, so only two parameters; COUNT(*) runs after the join and
    // text filter, so user rows without word text are left out.
    final String _sql = "SELECT COUNT(*) FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE skipped = 0 AND delay < ? AND nextReviewDate<=? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        // today is the inclusive bound; a word dated exactly today is counted as due.
        _stmt.bindLong(_argIndex, today);
        final Integer _result;
        // COUNT(*) always gives one row with a non-null value; the null branches only follow the
        // nullable Integer return type.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Counts the short-memory window strictly between today and nDaysLater, matching the
   * short-memory lists.
   */
  @Override
  public Object getLearningShortMemoryCount(final float delayKnown, final long nDaysLater,
      final long today, final Continuation<? super Integer> $completion) {
    // Three parameters: delayKnown, then the exclusive lower and upper date bounds.
    final String _sql = "SELECT COUNT(*) FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE skipped = 0 AND delay < ? AND nextReviewDate > ? AND nextReviewDate < ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        // today goes to the lower bound at index 2 and nDaysLater to the upper bound at index 3,
        // even though the method takes nDaysLater first.
        _stmt.bindLong(_argIndex, today);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, nDaysLater);
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Counts learning words dated at or after nDaysLater, matching the long-memory lists.
   */
  @Override
  public Object getLearningLongMemoryCount(final float delayKnown, final long nDaysLater,
      final Continuation<? super Integer> $completion) {
    // The inclusive >= keeps this count disjoint from the short-memory count, whose upper bound is
    // strict.
    final String _sql = "SELECT COUNT(*) FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE skipped = 0 AND delay < ? AND nextReviewDate >= ?) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, nDaysLater);
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Counts graduated words, meaning non-skipped words with delay at or above delayKnown and word
   * text.
   */
  @Override
  public Object getGraduatedCount(final float delayKnown,
      final Continuation<? super Integer> $completion) {
    // One parameter; the count runs after the join, so graduated user rows without word text are
    // not counted.
    final String _sql = "SELECT COUNT(*) FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE  delay >=? AND skipped = 0 ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Counts words studied on exactly the day given that are still learning and have been started,
   * meaning a delay above 0, and that have word text.
   */
  @Override
  public Object getTodayReviewedCount(final float delayKnown, final long today,
      final Continuation<? super Integer> $completion) {
    // delay > 0 leaves out rows with a zero or negative delay, and last_study_date = ? needs an
    // exact match, so the stored date must be in the same unit and granularity as today. With
    // delayKnown 30 and today 100, a row with delay 12 studied on 100 counts, and one with delay 0
    // does not.
    final String _sql = "SELECT COUNT(*) FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE  delay > 0 AND delay <? AND skipped = 0 AND last_study_date = ? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // delayKnown comes first here, matching delay <? ahead of last_study_date = ? in the SQL.
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, today);
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns the earliest nextReviewDate strictly after today among learning, non-skipped words
   * with text, or null when none qualifies; it blocks the calling thread instead of suspending.
   */
  @Override
  public Long getNearestDayToReview(final float delayKnown, final long today) {
    // nextReviewDate > ? leaves out words due today or earlier, and ORDER BY with LIMIT 1 keeps
    // the smallest remaining date. With today 100 and dates 99, 102 and 105, the result is 102.
    final String _sql = "SELECT nextReviewDate FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE skipped = 0 AND delay < ? AND nextReviewDate>? ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL ORDER BY nextReviewDate LIMIT 1";
    // performBlocking runs the same read-only, non-transactional block and returns its value
    // directly, so the method has no Continuation parameter.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, delayKnown);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, today);
        final Long _result;
        // No qualifying row means no step, and the result is null instead of a sentinel such as 0.
        if (_stmt.step()) {
          final Long _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(0);
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns id, delay, type and skipped status for the given ids, but only for words that have
   * both a user row and a WordEntity row with a non-null type.
   */
  @Override
  public Object getWordDelayAndType(final List<Long> wordIds,
      final Continuation<? super List<WordStatusAndTypeModel>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Although the join is LEFT, filtering on WordEntity.id IN (...) and type IS NOT NULL drops
    // user rows with no matching word, so ids without a user row or without a word never appear in
    // the result. The id returned is WordEntity.id.
    _stringBuilder.append("SELECT id,delay,type,skipped FROM UserWordEntity LEFT JOIN WordEntity ON UserWordEntity.wid= WordEntity.id WHERE WordEntity.id IN (");
    // The SQL text is built before the database call because the number of placeholders depends on
    // the list size.
    final int _inputSize = wordIds.size();
    // Appends one ? per id, separated by commas; each id uses one bound parameter, so the list
    // length is limited by SQLite's maximum number of host parameters.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND type IS NOT NULL");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Ids are bound in list order starting at index 1; a null element is bound as NULL, and IN
        // never matches NULL, so it adds no row. A duplicate id does not duplicate rows, since IN
        // only tests membership.
        for (Long _item : wordIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final List<WordStatusAndTypeModel> _result = new ArrayList<WordStatusAndTypeModel>();
        // There is no ORDER BY, so result order need not follow wordIds; callers should match rows
        // by id.
        while (_stmt.step()) {
          final WordStatusAndTypeModel _item_1;
          final long _tmpId;
          _tmpId = _stmt.getLong(0);
          final int _tmpDelay;
          // The REAL delay is read as a long and narrowed to int, so a stored 2.7 becomes 2; the
          // model only keeps whole delays.
          _tmpDelay = (int) (_stmt.getLong(1));
          final Integer _tmpType;
          // type may be NULL in general, so it is read into a nullable Integer, although the WHERE
          // clause already excludes NULL types here.
          if (_stmt.isNull(2)) {
            _tmpType = null;
          } else {
            _tmpType = (int) (_stmt.getLong(2));
          }
          final boolean _tmpIsSkipped;
          final int _tmp;
          // skipped is stored as 1 or 0 and becomes a boolean as in the other readers.
          _tmp = (int) (_stmt.getLong(3));
          _tmpIsSkipped = _tmp != 0;
          _item_1 = new WordStatusAndTypeModel(_tmpId,_tmpDelay,_tmpType,_tmpIsSkipped);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Loads the full user rows for a list of ids; it has no join, so records come back even when
   * their word is missing, and ids with no user row are left out.
   */
  @Override
  public Object getChunkedWords(final List<Long> wordIds,
      final Continuation<? super List<UserWordEntity>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // The IN list is filled with one placeholder per id below; there is no ORDER BY, so callers
    // must not assume the rows line up with wordIds.
    _stringBuilder.append("SELECT * FROM UserWordEntity WHERE wid IN (");
    final int _inputSize = wordIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding starts at 1 and runs one index per element; a null element binds NULL and
        // matches nothing.
        for (Long _item : wordIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // Columns are looked up by name, as in getUserWord, since SELECT * follows the table
        // definition.
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final List<UserWordEntity> _result = new ArrayList<UserWordEntity>();
        while (_stmt.step()) {
          final UserWordEntity _item_1;
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLast_study_date;
          _tmpLast_study_date = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          final SentenceAddressModel _tmpAddress;
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          _tmpSkipped = _tmp_1 != 0;
          final boolean _tmpHasUpdate;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp_2 != 0;
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          // Built with the same eleven-argument constructor as getUserWord, so both methods
          // produce identical entities for the same row.
          _item_1 = new UserWordEntity(_tmpWid,_tmpComment,_tmpDelay,_tmpLast_study_date,_tmpNextReviewDate,_tmpEasiness,_tmpAddress,_tmpSentence,_tmpSkipped,_tmpHasUpdate,_tmpTranslateInContext);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Lists the wid of every user row whose word has no WordEntity row.
   */
  @Override
  public Object getMissingWordIds(final Continuation<? super List<Long>> $completion) {
    // The LEFT JOIN with WHERE id IS NULL keeps only unmatched user rows. The unqualified id can
    // only mean WordEntity.id, because UserWordEntity's columns, as listed in the insert
    // statement, include no id.
    final String _sql = "SELECT UserWordEntity.wid FROM UserWordEntity LEFT JOIN WordEntity ON wid = id WHERE id IS NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Long> _result = new ArrayList<Long>();
        while (_stmt.step()) {
          final Long _item;
          // wid is always written from a primitive, so NULL is not expected, yet the reader still
          // maps it to a null element instead of failing.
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

  /**
   * Returns the WordEntity rows among wordIds that the user has no record of, and, when
   * includeUnstarted is true, also those whose user record has a negative delay.
   */
  @Override
  public Object getChunkedNewWords(final List<Long> wordIds,
      final boolean includeUnstarted,
      final Continuation<? super List<WordEntity>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // The SQL is put together piece by piece because the IN list length varies; the newlines and
    // indentation are ignored by SQLite.
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT WordEntity.* FROM WordEntity\n");
    // The LEFT JOIN keeps every listed word, with the user columns NULL when the user has no row
    // for it; wid IS NULL then marks such words.
    _stringBuilder.append("        LEFT JOIN UserWordEntity ON UserWordEntity.wid = WordEntity.id\n");
    _stringBuilder.append("        WHERE WordEntity.id IN (");
    final int _inputSize = wordIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // The condition keeps a word when it has no user row, or when the flag is true and its user
    // delay is below 0. With ids 7 and 9, where 7 has no user row and 9 has delay -1: flag true
    // returns both, flag false returns only 7. A row with delay 0 or above is never returned.
    _stringBuilder.append(" AND (wid IS NULL OR (");
    // This single ? after the id list carries the boolean flag; SQLite treats 0 as false and any
    // other number as true.
    _stringBuilder.append("?");
    _stringBuilder.append(" AND delay < 0))");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The ids take indexes 1 to n, in list order.
        for (Long _item : wordIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // The flag's index is one past the last id, 1 + n, because its placeholder follows the IN
        // list in the SQL text; with three ids it is bound at index 4.
        _argIndex = 1 + _inputSize;
        // The boolean becomes 1 or 0 because SQLite has no boolean parameter type.
        final int _tmp = includeUnstarted ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        // Only WordEntity's four columns are selected, so the lookups use WordEntity's own names.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfDefinition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "definition");
        final List<WordEntity> _result = new ArrayList<WordEntity>();
        while (_stmt.step()) {
          final WordEntity _item_1;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpDefinition;
          if (_stmt.isNull(_columnIndexOfDefinition)) {
            _tmpDefinition = null;
          } else {
            _tmpDefinition = _stmt.getText(_columnIndexOfDefinition);
          }
          // Each matching word becomes a WordEntity; there is no ORDER BY, so order is not tied to
          // wordIds.
          _item_1 = new WordEntity(_tmpId,_tmpType,_tmpText,_tmpDefinition);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Counts words studied on exactly today that are started but still learning, like
   * getTodayReviewedCount, but without joining WordEntity, so user rows lacking word text are
   * counted too.
   */
  @Override
  public Object getTodayReviewedWordsCount(final long today, final float delayKnown,
      final Continuation<? super Integer> $completion) {
    // Takes today first and delayKnown second, the reverse of getTodayReviewedCount, and binds
    // them in the order of their placeholders here. A row studied today with delay 12 is counted
    // here even without a WordEntity match, while the joined count would leave it out.
    final String _sql = "SELECT COUNT(*) FROM UserWordEntity WHERE last_study_date = ? AND skipped =0 AND delay > 0 AND delay < ?  ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, today);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, delayKnown);
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Blocking count of user rows whose word has text; it returns a primitive int instead of a
   * suspend result.
   */
  @Override
  public int count() {
    // No skipped filter, so skipped words count as well; only rows with a joined, non-null text
    // are counted.
    final String _sql = "SELECT COUNT(*) FROM UserWordEntity LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        if (_stmt.step()) {
          // The single aggregate row gives the count, narrowed from long to int.
          _result = (int) (_stmt.getLong(0));
        } else {
          // Only reached if the aggregate yields no row, which COUNT(*) does not do; the primitive
          // return type needs a value here instead of null.
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Blocking update that sets hasUpdate to 0 for every listed wid; ids with no row change nothing,
   * and the call returns only after the transaction commits.
   */
  @Override
  public void setHasUpdateFields(final List<Long> widValue) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // The update writes 0, the stored form of false, whatever the method name suggests; the same
    // placeholder limit applies as for the other IN lists.
    _stringBuilder.append("UPDATE UserWordEntity SET hasUpdate=0 WHERE wid IN (");
    final int _inputSize = widValue.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A write in a transaction that blocks the caller until it commits; an exception from prepare
    // or step rolls back and propagates.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null element binds NULL, and IN never matches NULL, so it updates nothing.
        for (Long _item : widValue) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // One step runs the UPDATE; the block returns null because the method returns void.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Deletes the user rows for the listed wids in one transaction; ids with no row are ignored, and
   * WordEntity rows are not touched.
   */
  @Override
  public Object deleteWords(final List<Long> wordIds,
      final Continuation<? super Unit> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Each id adds a placeholder to the IN list, so large lists are bounded by SQLite's parameter
    // limit, as with the other IN queries.
    _stringBuilder.append("DELETE FROM UserWordEntity WHERE wid IN (");
    final int _inputSize = wordIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // isReadOnly false with a transaction: the delete runs on a writer connection and either
    // removes every listed row or none.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (Long _item : wordIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // A single step runs the DELETE; no row count is read back, so the caller cannot tell how
        // many rows were removed.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Forwards to the interface's default body with this DAO as receiver; what happens there is
   * defined in UserWordDao, not in this class.
   */
  @Override
  public Object insert(final UserWordEntity words, final Continuation<? super Unit> $completion) {
    return UserWordDao.DefaultImpls.insert(this, words, $completion);
  }

  /**
   * Forwards to UserWordDao's default insertAll with this instance, so any extra work it does
   * before writing happens in the interface.
   */
  @Override
  public Object insertAll(final List<UserWordEntity> words,
      final Continuation<? super Unit> $completion) {
    return UserWordDao.DefaultImpls.insertAll(this, words, $completion);
  }

  /**
   * Forwards to the interface's default setHasUpdateFalse; setHasUpdateFields is the only member
   * here that actually changes hasUpdate with SQL.
   */
  @Override
  public Object setHasUpdateFalse(final List<Long> wordIds,
      final Continuation<? super Unit> $completion) {
    return UserWordDao.DefaultImpls.setHasUpdateFalse(this, wordIds, $completion);
  }

  /**
   * Forwards both the id list and the flag unchanged to the interface's default body with this DAO
   * as receiver.
   */
  @Override
  public Object getWordStatusTypeModel(final List<Long> clauseIds,
      final boolean ignoreKnownOrGraduatedPhrases,
      final Continuation<? super List<WordStatusAndTypeModel>> $completion) {
    return UserWordDao.DefaultImpls.getWordStatusTypeModel(this, clauseIds,
        ignoreKnownOrGraduatedPhrases, $completion);
  }

  /**
   * Forwards to the default getWords, which resolves to a map from id to entity; how that map is
   * built lives in UserWordDao.
   */
  @Override
  public Object getWords(final List<Long> wordIds,
      final Continuation<? super Map<Long, UserWordEntity>> $completion) {
    return UserWordDao.DefaultImpls.getWords(this, wordIds, $completion);
  }

  /**
   * Forwards the id list and includeUnstarted to the default getNewWords with this instance.
   */
  @Override
  public Object getNewWords(final List<Long> wordIds, final boolean includeUnstarted,
      final Continuation<? super List<WordEntity>> $completion) {
    return UserWordDao.DefaultImpls.getNewWords(this, wordIds, includeUnstarted, $completion);
  }

  /**
   * Returns an empty list because the only converter this DAO uses is the DataTypeConverters
   * instance it creates itself, so no converter has to be handed in from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
