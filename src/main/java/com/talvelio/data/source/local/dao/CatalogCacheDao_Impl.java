/*
 * Room data access for CatalogCacheEntity rows, each carrying an account id, a kind, a numeric id
 * and a text payload. Two insert adapters bind the same four columns and differ only in conflict
 * handling: save overwrites a clashing row, while saveMissing keeps the stored row and drops the
 * new one. get and remove build their SQL per call with one placeholder per id, then bind the
 * account, the kind and the ids in that order before stepping. Writes run inside a transaction
 * through DBUtil.performSuspending, and reads run read-only without one.
 */
package com.talvelio.data.source.local.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.source.local.entities.CatalogCacheEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CatalogCacheDao_Impl implements CatalogCacheDao {
  private final RoomDatabase __db;

  /**
   * Used by save. INSERT OR REPLACE means a row that clashes on a constraint replaces the stored
   * row.
   */
  private final EntityInsertAdapter<CatalogCacheEntity> __insertAdapterOfCatalogCacheEntity;

  /**
   * Used by saveMissing. INSERT OR IGNORE means a clashing row is skipped and the stored payload
   * is kept.
   */
  private final EntityInsertAdapter<CatalogCacheEntity> __insertAdapterOfCatalogCacheEntity_1;

  public CatalogCacheDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCatalogCacheEntity = new EntityInsertAdapter<CatalogCacheEntity>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `CatalogCacheEntity` (`accountId`,`kind`,`id`,`payload`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final CatalogCacheEntity entity) {
        // The nullable text columns bind SQL NULL for a null value. The id is a primitive long and
        // is always bound.
        if (entity.getAccountId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getAccountId());
        }
        if (entity.getKind() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getKind());
        }
        statement.bindLong(3, entity.getId());
        if (entity.getPayload() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getPayload());
        }
      }
    };
    this.__insertAdapterOfCatalogCacheEntity_1 = new EntityInsertAdapter<CatalogCacheEntity>() {
      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `CatalogCacheEntity` (`accountId`,`kind`,`id`,`payload`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final CatalogCacheEntity entity) {
        // The binding matches the replace adapter column for column, and both must follow the
        // column order of their INSERT statements.
        if (entity.getAccountId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getAccountId());
        }
        if (entity.getKind() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getKind());
        }
        statement.bindLong(3, entity.getId());
        if (entity.getPayload() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getPayload());
        }
      }
    };
  }

  @Override
  public Object save(final List<CatalogCacheEntity> rows,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The whole list is written in one transaction, so an exception partway through rolls back
      // the batch. An empty list writes nothing.
      __insertAdapterOfCatalogCacheEntity.insert(_connection, rows);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object saveMissing(final List<CatalogCacheEntity> rows,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfCatalogCacheEntity_1.insert(_connection, rows);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object get(final String accountId, final String kind, final List<Long> ids,
      final Continuation<? super List<CatalogCacheEntity>> $completion) {
    // The SQL is rebuilt per call because the IN list needs one ? per id; with ids [4, 9] the
    // query ends in id IN (?,?). An empty list yields IN (), which SQLite treats as matching
    // nothing.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM CatalogCacheEntity WHERE accountId = ? AND kind = ? AND id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null accountId binds NULL, and accountId = NULL is never true in SQL, so such a call
        // returns no rows. The same holds for kind.
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        _argIndex = 2;
        if (kind == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, kind);
        }
        // Ids start at index 3, after the account and the kind, and advance by one per element in
        // list order, matching the placeholders. With ids [4, 9], 4 binds to index 3 and 9 binds
        // to index 4. A null element binds NULL, which matches no row.
        _argIndex = 3;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kind");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPayload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
        final List<CatalogCacheEntity> _result = new ArrayList<CatalogCacheEntity>();
        // Ids with no cached row are simply absent, so the result can be shorter than ids. Rows
        // come back in SQLite's order, not in the order of ids.
        while (_stmt.step()) {
          final CatalogCacheEntity _item_1;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final String _tmpKind;
          if (_stmt.isNull(_columnIndexOfKind)) {
            _tmpKind = null;
          } else {
            _tmpKind = _stmt.getText(_columnIndexOfKind);
          }
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpPayload;
          if (_stmt.isNull(_columnIndexOfPayload)) {
            _tmpPayload = null;
          } else {
            _tmpPayload = _stmt.getText(_columnIndexOfPayload);
          }
          // The constructor arguments follow the table's column order: account, kind, id, payload.
          _item_1 = new CatalogCacheEntity(_tmpAccountId,_tmpKind,_tmpId,_tmpPayload);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object remove(final String accountId, final String kind, final List<Long> ids,
      final Continuation<? super Unit> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Same dynamic IN list as get, so a null account or kind deletes nothing, and so does an empty
    // ids list.
    _stringBuilder.append("DELETE FROM CatalogCacheEntity WHERE accountId = ? AND kind = ? AND id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        _argIndex = 2;
        if (kind == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, kind);
        }
        _argIndex = 3;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // One step runs the DELETE. The number of removed rows is not read.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Empty, because every column is a plain string or long and needs no converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
