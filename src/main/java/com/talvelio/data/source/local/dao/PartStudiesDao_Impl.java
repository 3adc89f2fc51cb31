/*
 * Implements the PartStudiesDao contract with Room. Each method runs one SQL statement on the
 * PartStudiesEntity table through DBUtil.performSuspending, which takes the database, a read-only
 * flag and an in-transaction flag, and returns the result through the Kotlin continuation. Queries
 * pick rows by the pair pid and did. The time column holds accumulated time as a double, and
 * hasUpdate is stored as 0 or 1. updateListenTime raises hasUpdate to 1 while adding time, and
 * setHasUpdateFields clears it to 0 for the listed parts. insert, insertAll and setHasUpdateFalse
 * pass control to the interface's default bodies, which receive this DAO.
 */
package com.talvelio.data.source.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.source.local.entities.PartStudiesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PartStudiesDao_Impl implements PartStudiesDao {
  // Every statement in this class is prepared on connections of this database.
  private final RoomDatabase __db;

  // Adapter for INSERT OR REPLACE: when a row conflicts on a unique constraint, the old row is
  // deleted and the entity's values overwrite its time and hasUpdate.
  private final EntityInsertAdapter<PartStudiesEntity> __insertAdapterOfPartStudiesEntity;

  // Adapter for INSERT OR IGNORE: when a row conflicts, the stored row stays as it was and the new
  // one is dropped. insertMissing uses this to add only rows that are absent.
  private final EntityInsertAdapter<PartStudiesEntity> __insertIgnoreAdapterOfPartStudiesEntity;

  public PartStudiesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPartStudiesEntity = new EntityInsertAdapter<PartStudiesEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `PartStudiesEntity` (`pid`,`did`,`time`,`hasUpdate`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PartStudiesEntity entity) {
        // Bind positions follow the column list in createQuery: pid, did, time taken from
        // getCountTime, then hasUpdate.
        statement.bindLong(1, entity.getPid());
        statement.bindLong(2, entity.getDid());
        statement.bindDouble(3, entity.getCountTime());
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers below
        // turn any nonzero value back into true.
        final int _tmp = entity.getHasUpdate() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    this.__insertIgnoreAdapterOfPartStudiesEntity = new EntityInsertAdapter<PartStudiesEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `PartStudiesEntity` (`pid`,`did`,`time`,`hasUpdate`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PartStudiesEntity entity) {
        statement.bindLong(1, entity.getPid());
        statement.bindLong(2, entity.getDid());
        statement.bindDouble(3, entity.getCountTime());
        final int _tmp = entity.getHasUpdate() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
  }

  @Override
  public Object insertWithoutMakeHasUpdateTrue(
      @NonNull final PartStudiesEntity partStudyEntities,
      @NonNull final Continuation<? super Unit> $completion) {
    // The flags false, true request a writable connection inside a transaction. hasUpdate is
    // written exactly as the entity holds it, so this path does not force the flag to 1.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPartStudiesEntity.insert(_connection, partStudyEntities);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAllWithoutMakeHasUpdateTrue(
      @NonNull final List<PartStudiesEntity> partStudyEntities,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // All list elements are inserted inside the same transaction.
      __insertAdapterOfPartStudiesEntity.insert(_connection, partStudyEntities);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertMissing(@NonNull final List<PartStudiesEntity> partStudyEntities,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Rows whose key already exists are skipped, so their stored time and hasUpdate survive.
      __insertIgnoreAdapterOfPartStudiesEntity.insert(_connection, partStudyEntities);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAll(
      @NonNull final Continuation<? super List<PartStudiesEntity>> $completion) {
    final String _sql = "SELECT * FROM PartStudiesEntity";
    // The flags true, false request a read-only connection without a transaction.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indexes are resolved by name once, before the loop. getColumnIndexOrThrow throws
        // if a column is missing. Note that the time column feeds the entity's countTime.
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfCountTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final List<PartStudiesEntity> _result = new ArrayList<PartStudiesEntity>();
        while (_stmt.step()) {
          final long _item_pid;
          _item_pid = _stmt.getLong(_columnIndexOfPid);
          final long _item_did;
          _item_did = _stmt.getLong(_columnIndexOfDid);
          final double _item_countTime;
          _item_countTime = _stmt.getDouble(_columnIndexOfCountTime);
          final boolean _item_hasUpdate;
          final int _tmp;
          // hasUpdate is read as a long and is true when nonzero, so 1 gives true and 0 gives
          // false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _item_hasUpdate = _tmp != 0;
          _result.add(new PartStudiesEntity(_item_pid,_item_did,_item_countTime,_item_hasUpdate));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getByPartId(final long partId, final long did,
      @NonNull final Continuation<? super PartStudiesEntity> $completion) {
    final String _sql = "SELECT * FROM PartStudiesEntity  WHERE pid=? AND did=?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, partId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, did);
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfCountTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final PartStudiesEntity _result;
        // Only the first matching row is read and any further matches are ignored. The result is
        // null when no row has this pid and did.
        if (_stmt.step()) {
          final long _tmpPid;
          _tmpPid = _stmt.getLong(_columnIndexOfPid);
          final long _tmpDid;
          _tmpDid = _stmt.getLong(_columnIndexOfDid);
          final double _tmpCountTime;
          _tmpCountTime = _stmt.getDouble(_columnIndexOfCountTime);
          final boolean _tmpHasUpdate;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp != 0;
          _result = new PartStudiesEntity(_tmpPid,_tmpDid,_tmpCountTime,_tmpHasUpdate);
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
  public Object getSumListenTimeCount(final long pid,
      @NonNull final Continuation<? super Double> $completion) {
    // The sum covers every did for the given pid.
    final String _sql = "SELECT SUM(time) FROM PartStudiesEntity WHERE pid= ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, pid);
        final Double _result;
        // SUM always yields one row, and its value is NULL when no rows match, so null means there
        // are no rows for the pid rather than zero. For example, rows with time 2.5 and 3.0 give
        // 5.5.
        if (_stmt.step() && !_stmt.isNull(0)) {
          _result = _stmt.getDouble(0);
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
  public Object ensureStudied(final long did, @NonNull final List<Long> partIds,
      @NonNull final Continuation<? super Unit> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // The SQL is built at call time because the IN list needs one placeholder per element of
    // partIds.
    _stringBuilder.append("UPDATE PartStudiesEntity SET time = 1.0 WHERE did = ? AND pid IN (");
    final int _inputSize = partIds.size();
    // Appends _inputSize comma-separated placeholders, so three ids give "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Only rows whose time is below 1.0 or above 1000000 are set to 1.0. For example, 0.4 becomes
    // 1.0, 5.0 stays 5.0 and 2000000 becomes 1.0.
    _stringBuilder.append(") AND (time < 1.0 OR time > 1000000)");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // did fills placeholder 1, and the part ids fill placeholders 2 onward in list order,
        // matching the placeholders appended above. A null element binds NULL, which no pid can
        // equal under IN.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, did);
        _argIndex = 2;
        for (Long _item : partIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // A single step runs the UPDATE; no rows come back.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateListenTime(final long partId, final long did, final double timeValue,
      @NonNull final Continuation<? super Unit> $completion) {
    // timeValue is added to the stored time rather than replacing it, and hasUpdate is set to 1.
    // For example, 10.0 plus 2.5 gives 12.5. If no row has this pid and did, nothing changes, so
    // the row has to exist first.
    final String _sql = "UPDATE PartStudiesEntity SET time = time + ?  , hasUpdate = 1 WHERE pid=? AND did=?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding order follows the SQL: the time increment first, then pid, then did.
        _stmt.bindDouble(_argIndex, timeValue);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, partId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, did);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object setInfiniteTimesToZero(
      @NonNull final Continuation<? super Unit> $completion) {
    // Across all rows, any time above 1000000 or below 0 is reset to 0, and hasUpdate is left
    // alone.
    final String _sql = "UPDATE PartStudiesEntity SET time =0 WHERE time > 1000000 OR time < 0";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object setHasUpdateFields(final long didValue, @NonNull final List<Long> pidValue,
      @NonNull final Continuation<? super Unit> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Clears hasUpdate for one did and the listed pids, using the same placeholder and binding
    // scheme as ensureStudied.
    _stringBuilder.append("UPDATE PartStudiesEntity SET hasUpdate=0 WHERE did =? AND  pid IN (");
    final int _inputSize = pidValue.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, didValue);
        _argIndex = 2;
        for (Long _item : pidValue) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object insert(final PartStudiesEntity partStudyEntities,
      final Continuation<? super Unit> $completion) {
    // The interface's default body receives this DAO, so it can call the other methods here.
    return PartStudiesDao.DefaultImpls.insert(this, partStudyEntities, $completion);
  }

  @Override
  public Object insertAll(final List<PartStudiesEntity> partStudyEntities,
      final Continuation<? super Unit> $completion) {
    return PartStudiesDao.DefaultImpls.insertAll(this, partStudyEntities, $completion);
  }

  @Override
  public Object setHasUpdateFalse(final long didValue, final List<Long> partIds,
      final Continuation<? super Unit> $completion) {
    return PartStudiesDao.DefaultImpls.setHasUpdateFalse(this, didValue, partIds, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps to a primitive, so no type converters are needed.
    return Collections.emptyList();
  }
}
