/*
 * Reads and writes daily statistics rows in the StatisticsEntity table, and derives per-word and
 * per-type status counts from UserWordEntity joined with WordEntity, all against the Room database
 * given to the constructor. Each method runs its statement inside DBUtil.performSuspending, so the
 * result reaches the caller through the Kotlin Continuation rather than as a plain return value.
 * Reads map rows by column name into StatisticsEntity, turning the two word-count text columns
 * back into WordCountModel through the shared DataTypeConverters instance and the 0/1 integer
 * columns into booleans. Writes go through one insert adapter that does the reverse, and three
 * interface methods are handed to StatisticsDao.DefaultImpls with this DAO as the target.
 */
package com.talvelio.data.source.local.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.models.WordCountModel;
import com.talvelio.data.models.WordStatusAndTypeModel;
import com.talvelio.data.source.local.entities.StatisticsEntity;
import com.talvelio.tools.utils.DataTypeConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StatisticsDao_Impl implements StatisticsDao {
  // Database that every statement here runs against; set once in the constructor and never
  // reassigned.
  private final RoomDatabase __db;

  // One converter instance shared by the insert adapter and every read path, so WordCountModel
  // values are written and parsed by the same object.
  private final DataTypeConverters __dataTypeConverters = new DataTypeConverters();

  // Built once in the constructor and used by both insert methods; it pairs the INSERT statement
  // text with the bind order below.
  private final EntityInsertAdapter<StatisticsEntity> __insertAdapterOfStatisticsEntity;

  public StatisticsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfStatisticsEntity = new EntityInsertAdapter<StatisticsEntity>() {
      @Override
      protected String createQuery() {
        // OR REPLACE makes a row that clashes with an existing one on a unique key overwrite it
        // instead of failing; the six placeholders are filled in this column order by bind.
        return "INSERT OR REPLACE INTO `StatisticsEntity` (`date`,`knownOrGraduatedCount`,`learningCount`,`xpGoal`,`hasUpdate`,`streakFreezed`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final StatisticsEntity entity) {
        statement.bindLong(1, entity.getDate());
        final String _tmp = __dataTypeConverters.wordCountToString(entity.getKnownOrGraduatedCount());
        // A null string from the converter is stored as SQL NULL; the read paths turn NULL back
        // into a null argument for stringToWordCount, so both directions must agree on what null
        // means.
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        final String _tmp_1 = __dataTypeConverters.wordCountToString(entity.getLearningCount());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, _tmp_1);
        }
        statement.bindLong(4, entity.getXpGoal());
        // Booleans are stored as 1 or 0, and the readers treat any nonzero value as true.
        final int _tmp_2 = entity.getHasUpdate() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final int _tmp_3 = entity.getStreakFreezed() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
      }
    };
  }

  @Override
  public Object insertWithoutMakeHasUpdateTrue(final StatisticsEntity statisticsEntityEntity,
      final Continuation<? super Unit> $completion) {
    // Rejects a null entity before any database work is scheduled.
    if (statisticsEntityEntity == null) throw new NullPointerException();
    // The flags false, true ask Room for a writable connection inside a transaction; the entity's
    // own hasUpdate value is stored as given, nothing here forces it to true.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfStatisticsEntity.insert(_connection, statisticsEntityEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAllWithoutMakeHasUpdateTrue(final List<StatisticsEntity> statisticsEntityList,
      final Continuation<? super Unit> $completion) {
    // A null list fails here, before a transaction is opened.
    if (statisticsEntityList == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Every element goes through the same adapter within the one transaction opened for this
      // call, so the rows are written together rather than one transaction each.
      __insertAdapterOfStatisticsEntity.insert(_connection, statisticsEntityList);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getLastStatistics(final long date,
      final Continuation<? super StatisticsEntity> $completion) {
    // Finds the newest row on or before the given date. With stored dates 10, 20 and 30, a call
    // with 25 returns the row for 20, and a call with 5 finds no row.
    final String _sql = "SELECT * FROM StatisticsEntity WHERE date<=? ORDER BY date DESC LIMIT 1";
    // Read-only access without a transaction, as the true, false flags request.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, date);
        // Columns are looked up by name because SELECT * does not fix their positions in the query
        // text; a missing column throws instead of reading the wrong field.
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfKnownOrGraduatedCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "knownOrGraduatedCount");
        final int _columnIndexOfLearningCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "learningCount");
        final int _columnIndexOfXpGoal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "xpGoal");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final int _columnIndexOfStreakFreezed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streakFreezed");
        final StatisticsEntity _result;
        // LIMIT 1 leaves at most one row to step to; with none, the result is null rather than an
        // exception.
        if (_stmt.step()) {
          final long _tmpDate;
          _tmpDate = _stmt.getLong(_columnIndexOfDate);
          final WordCountModel _tmpKnownOrGraduatedCount;
          final String _tmp;
          // Checking isNull first keeps a NULL column from being read as text, so the converter
          // receives a real null.
          if (_stmt.isNull(_columnIndexOfKnownOrGraduatedCount)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfKnownOrGraduatedCount);
          }
          _tmpKnownOrGraduatedCount = __dataTypeConverters.stringToWordCount(_tmp);
          final WordCountModel _tmpLearningCount;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfLearningCount)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfLearningCount);
          }
          _tmpLearningCount = __dataTypeConverters.stringToWordCount(_tmp_1);
          final long _tmpXpGoal;
          _tmpXpGoal = _stmt.getLong(_columnIndexOfXpGoal);
          final boolean _tmpHasUpdate;
          final int _tmp_2;
          // The stored 0/1 is narrowed to int and compared with zero, so any nonzero value becomes
          // true.
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp_2 != 0;
          final boolean _tmpStreakFreezed;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfStreakFreezed));
          _tmpStreakFreezed = _tmp_3 != 0;
          _result = new StatisticsEntity(_tmpDate,_tmpKnownOrGraduatedCount,_tmpLearningCount,_tmpXpGoal,_tmpHasUpdate,_tmpStreakFreezed);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when binding, stepping or mapping throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getStatisticsByDate(final long date,
      final Continuation<? super StatisticsEntity> $completion) {
    // Exact date match; if several rows shared one date, LIMIT 1 with no ORDER BY would return one
    // of them without a fixed choice. No match gives null.
    final String _sql = "SELECT * FROM StatisticsEntity WHERE date=? LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, date);
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfKnownOrGraduatedCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "knownOrGraduatedCount");
        final int _columnIndexOfLearningCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "learningCount");
        final int _columnIndexOfXpGoal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "xpGoal");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final int _columnIndexOfStreakFreezed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streakFreezed");
        final StatisticsEntity _result;
        // Same row mapping as getLastStatistics; both must change together if the entity's columns
        // change.
        if (_stmt.step()) {
          final long _tmpDate;
          _tmpDate = _stmt.getLong(_columnIndexOfDate);
          final WordCountModel _tmpKnownOrGraduatedCount;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfKnownOrGraduatedCount)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfKnownOrGraduatedCount);
          }
          _tmpKnownOrGraduatedCount = __dataTypeConverters.stringToWordCount(_tmp);
          final WordCountModel _tmpLearningCount;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfLearningCount)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfLearningCount);
          }
          _tmpLearningCount = __dataTypeConverters.stringToWordCount(_tmp_1);
          final long _tmpXpGoal;
          _tmpXpGoal = _stmt.getLong(_columnIndexOfXpGoal);
          final boolean _tmpHasUpdate;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp_2 != 0;
          final boolean _tmpStreakFreezed;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfStreakFreezed));
          _tmpStreakFreezed = _tmp_3 != 0;
          _result = new StatisticsEntity(_tmpDate,_tmpKnownOrGraduatedCount,_tmpLearningCount,_tmpXpGoal,_tmpHasUpdate,_tmpStreakFreezed);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAllWordStatusTypes(
      final Continuation<? super List<WordStatusAndTypeModel>> $completion) {
    // The WHERE on WordEntity.id drops progress rows whose word is absent, so the LEFT JOIN
    // behaves like an inner join and id always equals the progress row's wid.
    final String _sql = "SELECT id,delay,type,skipped FROM UserWordEntity LEFT JOIN WordEntity ON UserWordEntity.wid = WordEntity.id WHERE WordEntity.id IS NOT NULL";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<WordStatusAndTypeModel> _result = new ArrayList<WordStatusAndTypeModel>();
        while (_stmt.step()) {
          final WordStatusAndTypeModel _item;
          final long _tmpWid;
          // Positions 0 to 3 follow the explicit column list in the query, so reordering that list
          // means changing these indexes too.
          _tmpWid = _stmt.getLong(0);
          final int _tmpDelay;
          _tmpDelay = (int) (_stmt.getLong(1));
          final Integer _tmpType;
          // type is the only nullable column here and is kept as a boxed Integer so a missing type
          // stays null instead of becoming 0.
          if (_stmt.isNull(2)) {
            _tmpType = null;
          } else {
            _tmpType = (int) (_stmt.getLong(2));
          }
          final boolean _tmpSkipped;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(3));
          // skipped is stored as 0/1; any nonzero value counts as skipped.
          _tmpSkipped = _tmp != 0;
          _item = new WordStatusAndTypeModel(_tmpWid,_tmpDelay,_tmpType,_tmpSkipped);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getVocabularyCounts(final float knownDelay,
      final Continuation<? super List<VocabularyTypeCount>> $completion) {
    // Counts per word type: known is delay at or above the threshold, skipped or not; learning is
    // delay from 0 up to below the threshold and not skipped. With a threshold of 30 and delays
    // 40, 10, 5 (skipped) and -1, known is 1 and learning is 1; the skipped and negative rows
    // count in neither.
    final String _sql = "\n"
            + "        SELECT word.type AS type,\n"
            + "               SUM(CASE WHEN progress.delay >= ? THEN 1 ELSE 0 END) AS known,\n"
            + "               SUM(CASE WHEN progress.delay >= 0 AND progress.delay < ? AND progress.skipped = 0\n"
            + "                        THEN 1 ELSE 0 END) AS learning\n"
            + "        FROM UserWordEntity AS progress\n"
            + "        JOIN WordEntity AS word ON word.id = progress.wid\n"
            + "        GROUP BY word.type\n"
            + "    ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Both placeholders take the same threshold, the float widened to double, so the known and
        // learning bounds meet with no gap or overlap.
        _stmt.bindDouble(_argIndex, knownDelay);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, knownDelay);
        final List<VocabularyTypeCount> _result = new ArrayList<VocabularyTypeCount>();
        // One result item per distinct word type found in the join; a type with no progress rows
        // does not appear at all.
        while (_stmt.step()) {
          final VocabularyTypeCount _item;
          final int _tmpType;
          // Columns are read by position, matching type, known, learning in the SELECT list.
          _tmpType = (int) (_stmt.getLong(0));
          final int _tmpKnown;
          _tmpKnown = (int) (_stmt.getLong(1));
          final int _tmpLearning;
          _tmpLearning = (int) (_stmt.getLong(2));
          _item = new VocabularyTypeCount(_tmpType,_tmpKnown,_tmpLearning);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAllStatisticsSortByDate(final long date,
      final Continuation<? super List<StatisticsEntity>> $completion) {
    // Every row on or before the given date, newest first; with dates 10, 20 and 30 and an
    // argument of 25, the list is the row for 20, then the row for 10.
    final String _sql = "SELECT * FROM StatisticsEntity WHERE date<= ? ORDER BY date DESC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, date);
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfKnownOrGraduatedCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "knownOrGraduatedCount");
        final int _columnIndexOfLearningCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "learningCount");
        final int _columnIndexOfXpGoal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "xpGoal");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final int _columnIndexOfStreakFreezed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streakFreezed");
        // An empty list, not null, is returned when no row qualifies.
        final List<StatisticsEntity> _result = new ArrayList<StatisticsEntity>();
        while (_stmt.step()) {
          final StatisticsEntity _item;
          final long _tmpDate;
          _tmpDate = _stmt.getLong(_columnIndexOfDate);
          final WordCountModel _tmpKnownOrGraduatedCount;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfKnownOrGraduatedCount)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfKnownOrGraduatedCount);
          }
          _tmpKnownOrGraduatedCount = __dataTypeConverters.stringToWordCount(_tmp);
          final WordCountModel _tmpLearningCount;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfLearningCount)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfLearningCount);
          }
          _tmpLearningCount = __dataTypeConverters.stringToWordCount(_tmp_1);
          final long _tmpXpGoal;
          _tmpXpGoal = _stmt.getLong(_columnIndexOfXpGoal);
          final boolean _tmpHasUpdate;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp_2 != 0;
          final boolean _tmpStreakFreezed;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfStreakFreezed));
          _tmpStreakFreezed = _tmp_3 != 0;
          _item = new StatisticsEntity(_tmpDate,_tmpKnownOrGraduatedCount,_tmpLearningCount,_tmpXpGoal,_tmpHasUpdate,_tmpStreakFreezed);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAllStatisticsSortByDate(
      final Continuation<? super List<StatisticsEntity>> $completion) {
    // Unlike the overload above, this one takes no cut-off and sorts oldest first.
    final String _sql = "SELECT * FROM StatisticsEntity ORDER BY date ASC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfKnownOrGraduatedCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "knownOrGraduatedCount");
        final int _columnIndexOfLearningCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "learningCount");
        final int _columnIndexOfXpGoal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "xpGoal");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final int _columnIndexOfStreakFreezed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streakFreezed");
        final List<StatisticsEntity> _result = new ArrayList<StatisticsEntity>();
        while (_stmt.step()) {
          final StatisticsEntity _item;
          final long _tmpDate;
          _tmpDate = _stmt.getLong(_columnIndexOfDate);
          final WordCountModel _tmpKnownOrGraduatedCount;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfKnownOrGraduatedCount)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfKnownOrGraduatedCount);
          }
          _tmpKnownOrGraduatedCount = __dataTypeConverters.stringToWordCount(_tmp);
          final WordCountModel _tmpLearningCount;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfLearningCount)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfLearningCount);
          }
          _tmpLearningCount = __dataTypeConverters.stringToWordCount(_tmp_1);
          final long _tmpXpGoal;
          _tmpXpGoal = _stmt.getLong(_columnIndexOfXpGoal);
          final boolean _tmpHasUpdate;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp_2 != 0;
          final boolean _tmpStreakFreezed;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfStreakFreezed));
          _tmpStreakFreezed = _tmp_3 != 0;
          // Same row mapping as the other statistics reads, repeated per row.
          _item = new StatisticsEntity(_tmpDate,_tmpKnownOrGraduatedCount,_tmpLearningCount,_tmpXpGoal,_tmpHasUpdate,_tmpStreakFreezed);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateXpGoal(final long date, final int value,
      final Continuation<? super Unit> $completion) {
    // Sets the goal on the row for exactly this date and marks it as changed with hasUpdate = 1.
    // With no row for that date nothing is updated and no row is inserted.
    final String _sql = "UPDATE StatisticsEntity SET xpGoal = ? , hasUpdate = 1 WHERE date=?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Placeholder 1 is the new goal value and placeholder 2 the date, matching their order in
        // the SQL.
        _stmt.bindLong(_argIndex, value);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, date);
        // A single step runs the UPDATE; it returns no rows to read.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object setHasUpdateFields(final List<Long> appliedDates,
      final Continuation<? super Unit> $completion) {
    // The SQL is built before the database call because the number of placeholders depends on the
    // list size; a null list fails on size() before any database work.
    final StringBuilder _stringBuilder = new StringBuilder();
    // Clears hasUpdate to 0 for the listed dates. With dates 20 and 30, the statement becomes an
    // IN list with two placeholders and only those two rows change.
    _stringBuilder.append("UPDATE StatisticsEntity SET hasUpdate=0 WHERE date IN (");
    final int _inputSize = appliedDates.size();
    // Appends one placeholder per list element, so the bind loop below must bind exactly that many
    // values in list order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (Long _item : appliedDates) {
          // A null element is bound as NULL, which never equals any date under IN, so it matches
          // no row.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // One step runs the UPDATE for all listed dates at once.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object insert(final StatisticsEntity statisticsEntityEntity,
      final Continuation<? super Unit> $completion) {
    // Hands the call to the interface's default body with this DAO as the target, so that body can
    // reach the queries and inserts above.
    return StatisticsDao.DefaultImpls.insert(this, statisticsEntityEntity, $completion);
  }

  @Override
  public Object insertAll(final List<StatisticsEntity> statisticsEntities,
      final Continuation<? super Unit> $completion) {
    // Same hand-off as insert, for a list of entities.
    return StatisticsDao.DefaultImpls.insertAll(this, statisticsEntities, $completion);
  }

  @Override
  public Object setHasUpdateFalse(final List<Long> dateValues,
      final Continuation<? super Unit> $completion) {
    // Same hand-off, for a list of dates; the default body receives this DAO to act on.
    return StatisticsDao.DefaultImpls.setHasUpdateFalse(this, dateValues, $completion);
  }

  // Reports no converter classes that have to be supplied from outside; the one converter used
  // here is created in this class's own field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
