/*
 * Stores dictionary records in the DictionaryEntity table of a RoomDatabase and reads them back.
 * Writes go through two adapters built once in the constructor: an INSERT OR REPLACE adapter that
 * binds seven columns, and a delete adapter that matches on id. Reads prepare their SQL on a
 * borrowed connection and rebuild a DictionaryEntity from each row, column by column. Every method
 * hands its work as a lambda to DBUtil.performSuspending together with the Kotlin Continuation, so
 * callers see suspend functions. Writers run non-read-only inside a transaction, and readers run
 * read-only outside one.
 */
package com.talvelio.data.source.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.source.local.entities.DictionaryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements DictionaryDao over one RoomDatabase and keeps no rows in memory, so each call reads
 * or writes the table afresh.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DictionaryDao_Impl implements DictionaryDao {
  private final RoomDatabase __db;

  // Built once and shared by insert and insertAll, so both use the same SQL text and the same
  // binding order.
  private final EntityInsertAdapter<DictionaryEntity> __insertAdapterOfDictionaryEntity;

  // Used only by delete. It binds just the id, so the other fields of the passed entity do not
  // affect which row is removed.
  private final EntityDeleteOrUpdateAdapter<DictionaryEntity> __deleteAdapterOfDictionaryEntity;

  public DictionaryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDictionaryEntity = new EntityInsertAdapter<DictionaryEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // INSERT OR REPLACE makes a row that collides on a unique or primary key replace the
        // stored one instead of raising a constraint error.
        return "INSERT OR REPLACE INTO `DictionaryEntity` (`id`,`title`,`onlineUrl`,`offlineUrl`,`filePath`,`offlineSelected`,`priority`) VALUES (?,?,?,?,?,?,?)";
      }

      // Placeholder positions 1 to 7 follow the column list in the query text, so reordering one
      // without the other would store values in the wrong columns.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DictionaryEntity entity) {
        // Each nullable text field is checked first because a null must go through bindNull rather
        // than bindText.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getOnlineUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getOnlineUrl());
        }
        if (entity.getOfflineUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getOfflineUrl());
        }
        if (entity.getFilePath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getFilePath());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // treat any non-zero value as true.
        final int _tmp = entity.getOfflineSelected() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.getPriority());
      }
    };
    this.__deleteAdapterOfDictionaryEntity = new EntityDeleteOrUpdateAdapter<DictionaryEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "DELETE FROM `DictionaryEntity` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DictionaryEntity entity) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so such a delete removes no
        // row.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
      }
    };
  }

  // The whole list is inserted inside one write transaction, so an exception part-way leaves none
  // of this call's rows stored; an empty list writes nothing.
  @Override
  public Object insertAll(final List<DictionaryEntity> dictionaries,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfDictionaryEntity.insert(_connection, dictionaries);
      // The block must return a value, and Unit.INSTANCE stands for no result on the Kotlin side.
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insert(final DictionaryEntity dictionaryEntity,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfDictionaryEntity.insert(_connection, dictionaryEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Rows are matched on id alone, so an entity whose other fields differ from the stored row still
  // deletes it.
  @Override
  public Object delete(final DictionaryEntity dictionaryEntity,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfDictionaryEntity.handle(_connection, dictionaryEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<DictionaryEntity>> $completion) {
    // Rows come back in ascending priority; rows with equal priority have no defined order among
    // themselves.
    final String _sql = "SELECT * FROM DictionaryEntity ORDER BY priority ASC";
    // The flags true, false mark this work read-only and outside a transaction, unlike the writers
    // above.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      // The finally block closes the prepared statement even when mapping throws.
      try {
        // Column positions are resolved by name once before stepping, and getColumnIndexOrThrow
        // fails at once if the table lacks a column the entity expects.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfOnlineUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "onlineUrl");
        final int _columnIndexOfOfflineUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineUrl");
        final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
        final int _columnIndexOfOfflineSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineSelected");
        final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        final List<DictionaryEntity> _result = new ArrayList<DictionaryEntity>();
        // step returns false after the last row, so an empty table yields an empty list, never
        // null.
        while (_stmt.step()) {
          final DictionaryEntity _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpOnlineUrl;
          if (_stmt.isNull(_columnIndexOfOnlineUrl)) {
            _tmpOnlineUrl = null;
          } else {
            _tmpOnlineUrl = _stmt.getText(_columnIndexOfOnlineUrl);
          }
          final String _tmpOfflineUrl;
          if (_stmt.isNull(_columnIndexOfOfflineUrl)) {
            _tmpOfflineUrl = null;
          } else {
            _tmpOfflineUrl = _stmt.getText(_columnIndexOfOfflineUrl);
          }
          final String _tmpFilePath;
          if (_stmt.isNull(_columnIndexOfFilePath)) {
            _tmpFilePath = null;
          } else {
            _tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
          }
          final boolean _tmpOfflineSelected;
          final int _tmp;
          // The stored value is read as long, narrowed to int and compared with zero, so 0 gives
          // false while 1 or 2 give true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfOfflineSelected));
          _tmpOfflineSelected = _tmp != 0;
          final int _tmpPriority;
          // Narrowing to int keeps only the low 32 bits, so a stored priority outside the int
          // range would come back changed.
          _tmpPriority = (int) (_stmt.getLong(_columnIndexOfPriority));
          // Arguments follow the DictionaryEntity constructor's parameter order, which must stay
          // in step with this call.
          _item = new DictionaryEntity(_tmpId,_tmpTitle,_tmpOnlineUrl,_tmpOfflineUrl,_tmpFilePath,_tmpOfflineSelected,_tmpPriority);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getOne(final String title, final Continuation<? super DictionaryEntity> $completion) {
    // Matching uses SQL equality on title, so a null title binds NULL, matches no row and gives a
    // null result.
    final String _sql = "SELECT * FROM DictionaryEntity WHERE title = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (title == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, title);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfOnlineUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "onlineUrl");
        final int _columnIndexOfOfflineUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineUrl");
        final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
        final int _columnIndexOfOfflineSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineSelected");
        final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        final DictionaryEntity _result;
        // Only the first row is read; if several rows share a title, the one returned is whichever
        // SQLite yields first.
        if (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpOnlineUrl;
          if (_stmt.isNull(_columnIndexOfOnlineUrl)) {
            _tmpOnlineUrl = null;
          } else {
            _tmpOnlineUrl = _stmt.getText(_columnIndexOfOnlineUrl);
          }
          final String _tmpOfflineUrl;
          if (_stmt.isNull(_columnIndexOfOfflineUrl)) {
            _tmpOfflineUrl = null;
          } else {
            _tmpOfflineUrl = _stmt.getText(_columnIndexOfOfflineUrl);
          }
          final String _tmpFilePath;
          if (_stmt.isNull(_columnIndexOfFilePath)) {
            _tmpFilePath = null;
          } else {
            _tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
          }
          final boolean _tmpOfflineSelected;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfOfflineSelected));
          _tmpOfflineSelected = _tmp != 0;
          final int _tmpPriority;
          _tmpPriority = (int) (_stmt.getLong(_columnIndexOfPriority));
          _result = new DictionaryEntity(_tmpId,_tmpTitle,_tmpOnlineUrl,_tmpOfflineUrl,_tmpFilePath,_tmpOfflineSelected,_tmpPriority);
        } else {
          // No matching row gives null rather than an exception, so callers must handle a missing
          // dictionary.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updatePriority(final String id, final int priority,
      final Continuation<? super Unit> $completion) {
    // priority fills the first placeholder and id the second; swapping the bind order would
    // compare ids against the priority value.
    final String _sql = "update DictionaryEntity set priority =? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, priority);
        _argIndex = 2;
        // A null id binds NULL, which matches nothing, so the update then changes no row.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // One step runs the update; if no row has that id, the call still completes without error.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty list means the columns handled here need no extra type converters.
    return Collections.emptyList();
  }
}
