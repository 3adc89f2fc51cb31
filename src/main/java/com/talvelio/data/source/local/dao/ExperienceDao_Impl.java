/*
 * Keeps per-day, per-device study records (date, did, studyTimeMinute, xp, hasUpdate) in
 * ExperienceEntity and reads them back singly, per device, or summed across devices. Writes go
 * through one INSERT OR REPLACE adapter built in the constructor. Reads and the flag update
 * prepare their SQL on a connection inside DBUtil.performSuspending, while observeTotalXpForDate
 * returns a Flow from FlowUtil that re-runs its query when the table changes. The two aggregate
 * queries label their rows with did -1 and are read by column position rather than by name.
 * insert, insertAll and setHasUpdateFalse forward to ExperienceDao.DefaultImpls, passing this DAO
 * so that code can call back into the methods here.
 */
package com.talvelio.data.source.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.source.local.entities.ExperienceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds no state besides the database and one insert adapter, so calls interact only through the
 * ExperienceEntity table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExperienceDao_Impl implements ExperienceDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ExperienceEntity> __insertAdapterOfExperienceEntity;

  public ExperienceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfExperienceEntity = new EntityInsertAdapter<ExperienceEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // INSERT OR REPLACE makes a row that collides on a unique or primary key replace the
        // stored row instead of failing.
        return "INSERT OR REPLACE INTO `ExperienceEntity` (`date`,`did`,`studyTimeMinute`,`xp`,`hasUpdate`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ExperienceEntity entity) {
        // Values are bound in the column-list order of the query: date and did as longs, the two
        // float measures widened to double, and hasUpdate as 0 or 1.
        statement.bindLong(1, entity.getDate());
        statement.bindLong(2, entity.getDid());
        statement.bindDouble(3, entity.getStudyTimeMinute());
        statement.bindDouble(4, entity.getXp());
        final int _tmp = entity.getHasUpdate() ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    };
  }

  // The entity is stored with whatever hasUpdate value it already carries; nothing in this method
  // changes the flag.
  @Override
  public Object insertWithoutMakeHasUpdateTrue(final ExperienceEntity experience,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfExperienceEntity.insert(_connection, experience);
      return Unit.INSTANCE;
    }, $completion);
  }

  // All elements go in one write transaction, so an exception part-way stores none of them.
  @Override
  public Object insertAllWithoutMakeHasUpdateTrue(final List<ExperienceEntity> experiences,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfExperienceEntity.insert(_connection, experiences);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object get(final long dateValue, final long didValue,
      final Continuation<? super ExperienceEntity> $completion) {
    // Both date and did must match, and LIMIT 1 stops after the first row; no match gives null
    // below.
    final String _sql = "SELECT * FROM ExperienceEntity WHERE date=? AND did=? LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, dateValue);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, didValue);
        // Columns are resolved by name once, and a missing one throws before any row is read.
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfStudyTimeMinute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studyTimeMinute");
        final int _columnIndexOfXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "xp");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final ExperienceEntity _result;
        if (_stmt.step()) {
          final long _tmpDate;
          _tmpDate = _stmt.getLong(_columnIndexOfDate);
          final long _tmpDid;
          _tmpDid = _stmt.getLong(_columnIndexOfDid);
          final float _tmpStudyTimeMinute;
          // The stored doubles for study time and xp are narrowed to float.
          _tmpStudyTimeMinute = (float) (_stmt.getDouble(_columnIndexOfStudyTimeMinute));
          final float _tmpXp;
          _tmpXp = (float) (_stmt.getDouble(_columnIndexOfXp));
          final boolean _tmpHasUpdate;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp != 0;
          _result = new ExperienceEntity(_tmpDate,_tmpDid,_tmpStudyTimeMinute,_tmpXp,_tmpHasUpdate);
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
  public Object getForDevice(final long did,
      final Continuation<? super List<ExperienceEntity>> $completion) {
    // Returns rows for one device only, in ascending date; a device with no rows gives an empty
    // list.
    final String _sql = "SELECT * FROM ExperienceEntity WHERE did = ? ORDER BY date";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, did);
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfStudyTimeMinute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studyTimeMinute");
        final int _columnIndexOfXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "xp");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final List<ExperienceEntity> _result = new ArrayList<ExperienceEntity>();
        while (_stmt.step()) {
          final ExperienceEntity _item;
          final long _tmpDate;
          _tmpDate = _stmt.getLong(_columnIndexOfDate);
          final long _tmpDid;
          _tmpDid = _stmt.getLong(_columnIndexOfDid);
          final float _tmpStudyTimeMinute;
          _tmpStudyTimeMinute = (float) (_stmt.getDouble(_columnIndexOfStudyTimeMinute));
          final float _tmpXp;
          _tmpXp = (float) (_stmt.getDouble(_columnIndexOfXp));
          final boolean _tmpHasUpdate;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp != 0;
          _item = new ExperienceEntity(_tmpDate,_tmpDid,_tmpStudyTimeMinute,_tmpXp,_tmpHasUpdate);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object sumAllDevicesExperiencesTill(final long untilInclusiveDate,
      final Continuation<? super List<ExperienceEntity>> $completion) {
    // GROUP BY date gives one row per date up to and including the bound, summing study minutes
    // and xp across all devices and fixing did to -1. For example, rows (D, did 1, xp 10) and (D,
    // did 2, xp 5) become (D, -1, xp 15). hasUpdate is not aggregated, so SQLite takes it from one
    // row of each group.
    final String _sql = "SELECT date, -1 AS did, SUM(studyTimeMinute) AS studyTimeMinute,SUM(xp) AS xp , hasUpdate FROM ExperienceEntity WHERE date <= ? GROUP BY date ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, untilInclusiveDate);
        final List<ExperienceEntity> _result = new ArrayList<ExperienceEntity>();
        while (_stmt.step()) {
          final ExperienceEntity _item;
          final long _tmpString;
          // Columns are read by positions 0 to 4, following the order of the select list, so
          // changing the query's column order changes what lands in each field.
          _tmpString = _stmt.getLong(0);
          final long _tmpString_1;
          _tmpString_1 = _stmt.getLong(1);
          final float _tmpFloat;
          _tmpFloat = (float) (_stmt.getDouble(2));
          final float _tmpFloat_1;
          _tmpFloat_1 = (float) (_stmt.getDouble(3));
          final boolean _tmpBoolean;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(4));
          _tmpBoolean = _tmp != 0;
          _item = new ExperienceEntity(_tmpString,_tmpString_1,_tmpFloat,_tmpFloat_1,_tmpBoolean);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getSumAllDevicesExperiencesByDay(final long todayIsoDate,
      final Continuation<? super ExperienceEntity> $completion) {
    // Without GROUP BY, this aggregate yields a single row even when no row has that date; in that
    // case date and both sums are NULL.
    final String _sql = "SELECT date, -1 AS did, SUM(studyTimeMinute) AS studyTimeMinute,SUM(xp) AS xp , hasUpdate FROM ExperienceEntity WHERE date = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, todayIsoDate);
        final ExperienceEntity _result;
        if (_stmt.step()) {
          final long _tmpString;
          _tmpString = _stmt.getLong(0);
          final long _tmpString_1;
          _tmpString_1 = _stmt.getLong(1);
          final float _tmpFloat;
          _tmpFloat = (float) (_stmt.getDouble(2));
          final float _tmpFloat_1;
          _tmpFloat_1 = (float) (_stmt.getDouble(3));
          final boolean _tmpBoolean;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(4));
          _tmpBoolean = _tmp != 0;
          _result = new ExperienceEntity(_tmpString,_tmpString_1,_tmpFloat,_tmpFloat_1,_tmpBoolean);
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
  public Flow<Float> observeTotalXpForDate(final long date) {
    // SUM over no rows is NULL, which maps to a null Float below rather than 0, so observers see
    // null for a date with no entries.
    final String _sql = "SELECT SUM(xp) FROM ExperienceEntity WHERE date = ?";
    // false runs each query outside a transaction, and listing ExperienceEntity makes the flow
    // re-run the query after writes to that table.
    return FlowUtil.createFlow(__db, false, new String[] {"ExperienceEntity"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, date);
        final Float _result;
        if (_stmt.step()) {
          final Float _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (float) (_stmt.getDouble(0));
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

  @Override
  public Object setHasUpdateFields(final long didValue, final List<Long> dateValues,
      final Continuation<? super Unit> $completion) {
    // The SQL is built at call time with one placeholder per date, so the list must keep its size
    // until the block binds it. For example, three dates give "IN (?,?,?)", with did at position 1
    // and the dates at positions 2 to 4.
    final StringBuilder _sb = new StringBuilder();
    _sb.append("UPDATE ExperienceEntity SET hasUpdate=0 WHERE did =? AND  date IN (");
    final int _inputSize = dateValues.size();
    // An empty list yields "IN ()", which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, didValue);
        _argIndex = 2;
        for (Long _item_1 : dateValues) {
          // A null date binds NULL, which no stored date equals inside IN.
          if (_item_1 == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item_1);
          }
          _argIndex++;
        }
        // One step runs the update; rows not listed keep their hasUpdate value.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object insert(final ExperienceEntity experience,
      final Continuation<? super Unit> $completion) {
    // The work is done by the interface's default body in ExperienceDao.DefaultImpls, which
    // receives this instance and can reach the methods above through it.
    return ExperienceDao.DefaultImpls.insert(this, experience, $completion);
  }

  @Override
  public Object insertAll(final List<ExperienceEntity> experiences,
      final Continuation<? super Unit> $completion) {
    return ExperienceDao.DefaultImpls.insertAll(this, experiences, $completion);
  }

  @Override
  public Object setHasUpdateFalse(final long didValue, final List<Long> dateValues,
      final Continuation<? super Unit> $completion) {
    return ExperienceDao.DefaultImpls.setHasUpdateFalse(this, didValue, dateValues, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty list means these columns need no extra type converters.
    return Collections.emptyList();
  }
}
