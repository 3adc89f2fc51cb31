/*
 * Records a version number per title in the VersionEntity table and looks it up by title. The
 * insert adapter upserts a (title, version) pair. getByTitle binds the title to a one-row SELECT
 * and maps the row to a VersionEntity, or returns null when no row matches. Both calls run through
 * DBUtil.performSuspending on the constructor's database, the insert in a transaction and the
 * lookup read-only.
 */
package com.talvelio.data.source.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.source.local.entities.VersionEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VersionDao_Impl implements VersionDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<VersionEntity> __insertAdapterOfVersionEntity;

  public VersionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfVersionEntity = new EntityInsertAdapter<VersionEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness or key constraint is replaced, so the
        // stored version is the last one inserted.
        return "INSERT OR REPLACE INTO `VersionEntity` (`title`,`version`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final VersionEntity entity) {
        // A null title is stored as SQL NULL. getByTitle can never find that row again, because
        // title = NULL is never true.
        if (entity.getTitle() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTitle());
        }
        statement.bindLong(2, entity.getVersion());
      }
    };
  }

  @Override
  public Object insert(final VersionEntity versionEntity,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfVersionEntity.insert(_connection, versionEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getByTitle(final String title, final Continuation<? super VersionEntity> $completion) {
    final String _sql = "SELECT * FROM VersionEntity WHERE title =? LIMIT 1";
    // The arguments true, false give a read-only connection with no transaction.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null argument binds NULL, so the query matches no row and the result is null.
        if (title == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, title);
        }
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final VersionEntity _result;
        // LIMIT 1 means at most one row is read. If no row matches, the result is null.
        if (_stmt.step()) {
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final int _tmpVersion;
          // The value is stored as 64-bit and narrowed to int, so only values within int range
          // read back unchanged.
          _tmpVersion = (int) (_stmt.getLong(_columnIndexOfVersion));
          _result = new VersionEntity(_tmpTitle,_tmpVersion);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
