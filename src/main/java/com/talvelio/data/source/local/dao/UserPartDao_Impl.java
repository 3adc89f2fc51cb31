/*
 * Keeps one row per pid in the UserPartEntity table, holding lastVisit, playerPos and a hasUpdate
 * flag. Inserts upsert through one shared adapter. The prepared updates either set the player
 * position and raise hasUpdate to 1 or clear hasUpdate to 0 for a list of pids, and the reads map
 * rows back into UserPartEntity objects. Each operation is a suspend call whose block goes to
 * DBUtil.performSuspending on the constructor's database, with writes inside a transaction and
 * reads on a read-only connection. Every column is stored as an integer, so no type converters
 * take part.
 */
package com.talvelio.data.source.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.source.local.entities.UserPartEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserPartDao_Impl implements UserPartDao {
  // Database passed to performSuspending by every operation, which borrows a connection from it
  // for the block.
  private final RoomDatabase __db;

  // Built once in the constructor and shared by both insert methods, so the insert SQL and its
  // binding order exist only here.
  private final EntityInsertAdapter<UserPartEntity> __insertAdapterOfUserPartEntity;

  public UserPartDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserPartEntity = new EntityInsertAdapter<UserPartEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness or key constraint is removed and the new
        // row is written in its place, so lastVisit, playerPos and hasUpdate all take the new
        // entity's values.
        return "INSERT OR REPLACE INTO `UserPartEntity` (`pid`,`lastVisit`,`playerPos`,`hasUpdate`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UserPartEntity entity) {
        // The binding order pid, lastVisit, playerPos, hasUpdate must match the column list above.
        // All four values are bound as integers, so no value here is ever bound as NULL.
        statement.bindLong(1, entity.getPid());
        statement.bindLong(2, entity.getLastVisit());
        statement.bindLong(3, entity.getPlayerPos());
        // true is stored as 1 and false as 0. The readers treat any nonzero value as true.
        final int _tmp = entity.getHasUpdate() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
  }

  @Override
  public Object insertWithoutMakeHasUpdateTrue(final UserPartEntity userPartEntity,
      final Continuation<? super Unit> $completion) {
    // The arguments false, true mean a writable connection inside a transaction. Unit is returned
    // because the call has no result.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfUserPartEntity.insert(_connection, userPartEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAllWithoutMakeHasUpdateTrue(
      final List<UserPartEntity> userPartEntities,
      final Continuation<? super Unit> $completion) {
    // The whole list is written in one transaction, so an exception on any entity rolls back the
    // rows of the list already inserted.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfUserPartEntity.insert(_connection, userPartEntities);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<UserPartEntity>> $completion) {
    // Returns every row. There is no ORDER BY, so callers must not rely on the list order.
    final String _sql = "SELECT * FROM UserPartEntity";
    // The arguments true, false give a read-only connection with no transaction.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are resolved once from the SELECT * result, before any row is read. A
        // missing column throws here.
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfLastVisit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastVisit");
        final int _columnIndexOfPlayerPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerPos");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final List<UserPartEntity> _result = new ArrayList<UserPartEntity>();
        // Each step yields one row. An empty table gives an empty list, never null.
        while (_stmt.step()) {
          final UserPartEntity _item;
          final long _tmpPid;
          _tmpPid = _stmt.getLong(_columnIndexOfPid);
          final long _tmpLastVisit;
          _tmpLastVisit = _stmt.getLong(_columnIndexOfLastVisit);
          final long _tmpPlayerPos;
          _tmpPlayerPos = _stmt.getLong(_columnIndexOfPlayerPos);
          final boolean _tmpHasUpdate;
          final int _tmp;
          // The value is read as 64-bit and narrowed to int before the zero test. Stored 1 or 2
          // read as true, and only 0 reads as false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp != 0;
          _item = new UserPartEntity(_tmpPid,_tmpLastVisit,_tmpPlayerPos,_tmpHasUpdate);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a lookup or read throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getById(final long id, final Continuation<? super UserPartEntity> $completion) {
    // Looks up a single row by its pid.
    final String _sql = "SELECT * FROM UserPartEntity WHERE pid= ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfLastVisit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastVisit");
        final int _columnIndexOfPlayerPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerPos");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final UserPartEntity _result;
        // If no row has this pid, the result is null.
        if (_stmt.step()) {
          final long _tmpPid;
          _tmpPid = _stmt.getLong(_columnIndexOfPid);
          final long _tmpLastVisit;
          _tmpLastVisit = _stmt.getLong(_columnIndexOfLastVisit);
          final long _tmpPlayerPos;
          _tmpPlayerPos = _stmt.getLong(_columnIndexOfPlayerPos);
          final boolean _tmpHasUpdate;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp != 0;
          _result = new UserPartEntity(_tmpPid,_tmpLastVisit,_tmpPlayerPos,_tmpHasUpdate);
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
  public Object getByIds(final List<Long> ids,
      final Continuation<? super List<UserPartEntity>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM UserPartEntity WHERE pid IN (");
    // One ? per id: ids 4 and 9 produce IN (?,?), so the statement text depends on the list size.
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (Long _item : ids) {
          // A null id binds NULL, which IN never matches. The index still advances, so later ids
          // keep their own placeholders.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // Column lookup runs after binding, on the same prepared statement. A missing column
        // throws before any row is read.
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfLastVisit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastVisit");
        final int _columnIndexOfPlayerPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerPos");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final List<UserPartEntity> _result = new ArrayList<UserPartEntity>();
        // Rows come back in SQLite's order, not in the order of ids. A repeated id yields its row
        // only once, because IN only tests membership.
        while (_stmt.step()) {
          final UserPartEntity _item_1;
          final long _tmpPid;
          _tmpPid = _stmt.getLong(_columnIndexOfPid);
          final long _tmpLastVisit;
          _tmpLastVisit = _stmt.getLong(_columnIndexOfLastVisit);
          final long _tmpPlayerPos;
          _tmpPlayerPos = _stmt.getLong(_columnIndexOfPlayerPos);
          final boolean _tmpHasUpdate;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp != 0;
          _item_1 = new UserPartEntity(_tmpPid,_tmpLastVisit,_tmpPlayerPos,_tmpHasUpdate);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getRecentVisitedUserPart(
      final Continuation<? super UserPartEntity> $completion) {
    // The row with the highest lastVisit is returned. An empty table gives null, and when several
    // rows share the top lastVisit the query does not fix which one wins.
    final String _sql = "SELECT * FROM UserPartEntity ORDER BY lastVisit DESC LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfLastVisit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastVisit");
        final int _columnIndexOfPlayerPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerPos");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final UserPartEntity _result;
        if (_stmt.step()) {
          final long _tmpPid;
          _tmpPid = _stmt.getLong(_columnIndexOfPid);
          final long _tmpLastVisit;
          _tmpLastVisit = _stmt.getLong(_columnIndexOfLastVisit);
          final long _tmpPlayerPos;
          _tmpPlayerPos = _stmt.getLong(_columnIndexOfPlayerPos);
          final boolean _tmpHasUpdate;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp != 0;
          _result = new UserPartEntity(_tmpPid,_tmpLastVisit,_tmpPlayerPos,_tmpHasUpdate);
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
  public Object getRecentSessionVisits(final long firstId, final long lastId, final int limit,
      final Continuation<? super List<UserPartEntity>> $completion) {
    // BETWEEN includes both ends, so firstId 10 and lastId 20 cover eleven pids, and a firstId
    // above lastId matches nothing. Rows with lastVisit 0 or below are dropped. The sort key keeps
    // lastVisit unchanged when it is above 3000000000 and multiplies it by 1000 otherwise, so
    // 2000000000 sorts as 2000000000000, ahead of 1900000000000. Equal keys put the higher pid
    // first.
    final String _sql = "\n"
            + "        SELECT * FROM UserPartEntity WHERE pid BETWEEN ? AND ? AND lastVisit > 0\n"
            + "        ORDER BY CASE WHEN lastVisit > 3000000000 THEN lastVisit ELSE lastVisit * 1000 END DESC, pid DESC\n"
            + "        LIMIT ?\n"
            + "    ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, firstId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, lastId);
        _argIndex = 3;
        // limit is bound as an integer. A limit of 0 returns an empty list, and SQLite treats a
        // negative LIMIT as no upper bound.
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfLastVisit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastVisit");
        final int _columnIndexOfPlayerPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerPos");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final List<UserPartEntity> _result = new ArrayList<UserPartEntity>();
        // Rows arrive already sorted by the query, and the list keeps that order.
        while (_stmt.step()) {
          final UserPartEntity _item;
          final long _tmpPid;
          _tmpPid = _stmt.getLong(_columnIndexOfPid);
          final long _tmpLastVisit;
          _tmpLastVisit = _stmt.getLong(_columnIndexOfLastVisit);
          final long _tmpPlayerPos;
          _tmpPlayerPos = _stmt.getLong(_columnIndexOfPlayerPos);
          final boolean _tmpHasUpdate;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp != 0;
          _item = new UserPartEntity(_tmpPid,_tmpLastVisit,_tmpPlayerPos,_tmpHasUpdate);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object setLastPlayerPosition(final long id, final long playerPos,
      final Continuation<? super Unit> $completion) {
    // The statement also sets hasUpdate to 1 and leaves lastVisit unchanged. An id with no row
    // changes nothing and raises no error.
    final String _sql = "UPDATE UserPartEntity SET playerPos=? , hasUpdate = 1  WHERE pid= ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // playerPos is bound first because its placeholder comes first in the SQL. Swapping the
        // two binds would write the id into playerPos.
        _stmt.bindLong(_argIndex, playerPos);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object setHasUpdateFields(final List<Long> pidValue,
      final Continuation<? super Unit> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Clears the flag to 0 for every listed pid, the opposite of the value setLastPlayerPosition
    // writes.
    _stringBuilder.append("UPDATE UserPartEntity SET hasUpdate=0 WHERE pid IN (");
    // Writes one placeholder per list element, so the SQL is built anew for each call's list size.
    StringUtil.appendPlaceholders(_stringBuilder, pidValue.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (Long _item : pidValue) {
          // A null element binds NULL, which matches no pid. The index still moves on.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // A single step runs the UPDATE, which produces no rows.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object insert(final UserPartEntity userPartEntity,
      final Continuation<? super Unit> $completion) {
    // The behaviour comes from the default body in UserPartDao, which receives this DAO as its
    // first argument.
    return UserPartDao.DefaultImpls.insert(this, userPartEntity, $completion);
  }

  @Override
  public Object insertAll(final List<UserPartEntity> userPartEntities,
      final Continuation<? super Unit> $completion) {
    // Delegates to the interface's default insertAll body.
    return UserPartDao.DefaultImpls.insertAll(this, userPartEntities, $completion);
  }

  @Override
  public Object setHasUpdateFalse(final List<Long> partIds,
      final Continuation<? super Unit> $completion) {
    // Delegates to the interface's default body with this DAO and the id list.
    return UserPartDao.DefaultImpls.setHasUpdateFalse(this, partIds, $completion);
  }

  // Empty: this DAO binds and reads only integer columns and uses no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
