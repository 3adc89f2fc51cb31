/*
 * Room data access for a log of app-use moments, held as a single long timestamp column in
 * AppUsageLogEntity. Every method runs its work through DBUtil.performSuspending on the shared
 * RoomDatabase, so each call suspends and delivers its result through the Continuation. Reads pass
 * read-only true and no transaction. Writes pass read-only false and run inside a transaction.
 * Together the methods let callers append entries, read them all, find the newest one, and cut the
 * table down to a given number of newest entries.
 */
package com.talvelio.data.source.local.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.source.local.entities.AppUsageLogEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AppUsageLogDao_Impl implements AppUsageLogDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<AppUsageLogEntity> __insertAdapterOfAppUsageLogEntity;

  public AppUsageLogDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO and reused by insertItem. INSERT OR REPLACE means that a row clashing on
    // a table constraint overwrites the stored row rather than raising an error.
    this.__insertAdapterOfAppUsageLogEntity = new EntityInsertAdapter<AppUsageLogEntity>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `AppUsageLogEntity` (`timestamp`) VALUES (?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final AppUsageLogEntity entity) {
        statement.bindLong(1, entity.getTimestamp());
      }
    };
  }

  @Override
  public Object insertItem(final AppUsageLogEntity appUsageLog,
      final Continuation<? super Unit> $completion) {
    // The flags are read-only false and in-transaction true, so the single insert commits on its
    // own.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfAppUsageLogEntity.insert(_connection, appUsageLog);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAllItems(final Continuation<? super List<AppUsageLogEntity>> $completion) {
    final String _sql = "SELECT * FROM AppUsageLogEntity";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The index is looked up by name so that SELECT * still maps correctly if the column order
        // differs. A missing column throws.
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final List<AppUsageLogEntity> _result = new ArrayList<AppUsageLogEntity>();
        while (_stmt.step()) {
          final AppUsageLogEntity _item;
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          _item = new AppUsageLogEntity(_tmpTimestamp);
          _result.add(_item);
        }
        // An empty table yields an empty list, never null.
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getLastItem(final Continuation<? super AppUsageLogEntity> $completion) {
    // The subquery finds the largest timestamp. If several rows share it, only the first row
    // stepped is returned. An empty table makes MAX null, so nothing matches.
    final String _sql = "SELECT * FROM AppUsageLogEntity WHERE timestamp = (SELECT MAX(timestamp) FROM AppUsageLogEntity)";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final AppUsageLogEntity _result;
        if (_stmt.step()) {
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          _result = new AppUsageLogEntity(_tmpTimestamp);
        } else {
          // No matching row maps to null, so callers must handle a missing result.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object truncateOldItems(final int sizeAfterTruncatet,
      final Continuation<? super Unit> $completion) {
    // Rows are ordered newest first. LIMIT -1 means no limit in SQLite, so OFFSET n selects every
    // row after the n newest, and those rows are deleted. Example: with timestamps 10, 20, 30, 40,
    // 50 and n = 2, the rows 30, 20 and 10 go, and 50 and 40 stay. An n of 0 clears the table. An
    // n at or above the row count deletes nothing.
    final String _sql = "DELETE FROM AppUsageLogEntity WHERE timestamp in (SELECT timestamp FROM AppUsageLogEntity ORDER BY timestamp DESC LIMIT -1 OFFSET ?)";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sizeAfterTruncatet);
        // A DELETE returns no rows, so one step runs it to completion.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * No type converters are needed, because the only column is a plain long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
