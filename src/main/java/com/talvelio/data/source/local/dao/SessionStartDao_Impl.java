/*
 * Implements SessionStartDao with Room for the SessionStartEntity table, whose rows hold an id, a
 * datetime as text, a did and a hasUpdate flag stored as 0 or 1. Writes go through an INSERT OR
 * REPLACE adapter or through setHasUpdateFields, which clears hasUpdate for one did's rows whose
 * datetime is in a given list. Reads return either all rows or the row with the largest id. Each
 * statement runs through DBUtil.performSuspending, with writes inside a transaction and reads on a
 * read-only connection. insert, insertAll and setHasUpdateFalse pass control to the interface's
 * default bodies.
 */
package com.talvelio.data.source.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.source.local.entities.SessionStartEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionStartDao_Impl implements SessionStartDao {
  private final RoomDatabase __db;

  // This single adapter serves both the single-row and the list insert.
  private final EntityInsertAdapter<SessionStartEntity> __insertAdapterOfSessionStartEntity;

  public SessionStartDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSessionStartEntity = new EntityInsertAdapter<SessionStartEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `SessionStartEntity` (`id`,`datetime`,`did`,`hasUpdate`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SessionStartEntity entity) {
        statement.bindLong(1, entity.getId());
        // datetime may be null, in which case SQL NULL is stored instead of text.
        if (entity.getDatetime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDatetime());
        }
        statement.bindLong(3, entity.getDid());
        // The flag is stored as 1 for true and 0 for false.
        final int _tmp = entity.getHasUpdate() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
  }

  @Override
  public Object insertWithoutMakeHasUpdateTrue(
      @NonNull final SessionStartEntity sessionStartEntity,
      @NonNull final Continuation<? super Unit> $completion) {
    // Writable connection inside a transaction; hasUpdate is written as the entity holds it.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfSessionStartEntity.insert(_connection, sessionStartEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAllWithoutMakeHasUpdateTrue(
      @NonNull final List<SessionStartEntity> sessionStartEntity,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // All elements of the list are written within one transaction.
      __insertAdapterOfSessionStartEntity.insert(_connection, sessionStartEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAll(
      @NonNull final Continuation<? super List<SessionStartEntity>> $completion) {
    final String _sql = "SELECT * FROM SessionStartEntity";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indexes are resolved once by name and throw if a column is absent.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfDatetime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "datetime");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final List<SessionStartEntity> _result = new ArrayList<SessionStartEntity>();
        while (_stmt.step()) {
          final long _item_id;
          _item_id = _stmt.getLong(_columnIndexOfId);
          final String _item_datetime;
          // The isNull check keeps a stored NULL as a Java null instead of reading it as text.
          if (_stmt.isNull(_columnIndexOfDatetime)) {
            _item_datetime = null;
          } else {
            _item_datetime = _stmt.getText(_columnIndexOfDatetime);
          }
          final long _item_did;
          _item_did = _stmt.getLong(_columnIndexOfDid);
          final boolean _item_hasUpdate;
          final int _tmp;
          // Any nonzero stored value reads as true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _item_hasUpdate = _tmp != 0;
          _result.add(new SessionStartEntity(_item_id,_item_datetime,_item_did,_item_hasUpdate));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Descending order with LIMIT 1 returns the row with the largest id. The result is null when the
  // table is empty.
  @Override
  public Object getLastItem(
      @NonNull final Continuation<? super SessionStartEntity> $completion) {
    final String _sql = "SELECT * FROM SessionStartEntity ORDER BY id DESC LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfDatetime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "datetime");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final SessionStartEntity _result;
        // Only the first row of the ordered result is read.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpDatetime;
          if (_stmt.isNull(_columnIndexOfDatetime)) {
            _tmpDatetime = null;
          } else {
            _tmpDatetime = _stmt.getText(_columnIndexOfDatetime);
          }
          final long _tmpDid;
          _tmpDid = _stmt.getLong(_columnIndexOfDid);
          final boolean _tmpHasUpdate;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp != 0;
          _result = new SessionStartEntity(_tmpId,_tmpDatetime,_tmpDid,_tmpHasUpdate);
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
  public Object setHasUpdateFields(final long didValue, @NonNull final List<String> dateValues,
      @NonNull final Continuation<? super Unit> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // datetime is compared as text, so only exact string matches are cleared. A null element binds
    // NULL and matches no row.
    _stringBuilder.append("UPDATE SessionStartEntity SET hasUpdate=0 WHERE did = ? AND datetime IN (");
    final int _inputSize = dateValues.size();
    // One placeholder per date, so two dates give "?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, didValue);
        _argIndex = 2;
        for (String _item : dateValues) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        // One step runs the UPDATE.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object insert(final SessionStartEntity sessionStartEntity,
      final Continuation<? super Unit> $completion) {
    // The default body receives this DAO so that it can call its other methods.
    return SessionStartDao.DefaultImpls.insert(this, sessionStartEntity, $completion);
  }

  @Override
  public Object insertAll(final List<SessionStartEntity> sessionStartEntities,
      final Continuation<? super Unit> $completion) {
    return SessionStartDao.DefaultImpls.insertAll(this, sessionStartEntities, $completion);
  }

  @Override
  public Object setHasUpdateFalse(final long didValue, final List<String> dateValues,
      final Continuation<? super Unit> $completion) {
    return SessionStartDao.DefaultImpls.setHasUpdateFalse(this, didValue, dateValues, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because the columns are primitives or text.
    return Collections.emptyList();
  }
}
