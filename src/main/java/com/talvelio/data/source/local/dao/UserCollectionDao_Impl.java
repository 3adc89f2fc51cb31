/*
 * Stores and reads user collection rows in the UserCollectionEntity table through the Room
 * database handed to the constructor. Writes either upsert rows through one shared insert adapter
 * or run prepared UPDATE statements. Reads prepare a SELECT, map each row back into a
 * UserCollectionEntity and close the statement in a finally block. Thumbnail and title objects are
 * stored as text through the one DataTypeConverters instance, and booleans are stored as 0 or 1.
 * Each operation is a suspend call whose block goes to DBUtil.performSuspending, with writes run
 * in a transaction and reads on a read-only connection.
 */
package com.talvelio.data.source.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.models.DualLanguageTextModel;
import com.talvelio.data.models.ThumbnailUrlModel;
import com.talvelio.data.source.local.entities.UserCollectionEntity;
import com.talvelio.tools.utils.DataTypeConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserCollectionDao_Impl implements UserCollectionDao {
  // Database passed to performSuspending by every operation, which borrows a connection from it
  // for the block.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both insert methods, so the SQL and the column
  // binding order are defined in one place.
  private final EntityInsertAdapter<UserCollectionEntity> __insertAdapterOfUserCollectionEntity;

  // One converter instance serves the insert binding and both readers, so text written by bind is
  // parsed back by the matching stringTo method.
  private final DataTypeConverters __dataTypeConverters = new DataTypeConverters();

  public UserCollectionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserCollectionEntity = new EntityInsertAdapter<UserCollectionEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness or key constraint is removed and the new
        // row is written in its place, so the stored hasUpdate and isVisible are the new entity's
        // values and not the old row's.
        return "INSERT OR REPLACE INTO `UserCollectionEntity` (`pid`,`thumbnailUrlModel`,`title`,`hasUpdate`,`isVisible`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UserCollectionEntity entity) {
        // Placeholder positions 1 to 5 follow the column list in createQuery. Reordering one side
        // without the other puts values in the wrong columns.
        statement.bindLong(1, entity.getPid());
        final String _tmp = __dataTypeConverters.thumbnailUrlTextToString(entity.getThumbnailUrlModel());
        // A null from the converter is stored as SQL NULL rather than as text. The readers turn
        // that NULL back into a null argument to the converter.
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        final String _tmp_1 = __dataTypeConverters.dualLanguageTextToString(entity.getTitle());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, _tmp_1);
        }
        // Booleans are stored as integers, with true as 1 and false as 0. The readers treat any
        // nonzero value as true.
        final int _tmp_2 = entity.getHasUpdate() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        final int _tmp_3 = entity.isVisible() ? 1 : 0;
        statement.bindLong(5, _tmp_3);
      }
    };
  }

  @Override
  public Object insertWithoutMakeHasUpdateTrue(final UserCollectionEntity userCollectionEntity,
      final Continuation<? super Unit> $completion) {
    // The arguments false, true mean not read-only and inside a transaction. The block returns
    // Unit because the suspend function has no result value.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfUserCollectionEntity.insert(_connection, userCollectionEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAllWithoutMakeHasUpdateTrue(
      final List<UserCollectionEntity> userCollectionEntities,
      final Continuation<? super Unit> $completion) {
    // The whole list is written inside one transaction, so an exception on any row rolls back the
    // rows of the list already inserted.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfUserCollectionEntity.insert(_connection, userCollectionEntities);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAllUserCollections(
      final Continuation<? super List<UserCollectionEntity>> $completion) {
    // Only rows with isVisible stored as 1 come back. getUserCollection has no such filter.
    final String _sql = "SELECT * FROM UserCollectionEntity WHERE isVisible = 1";
    // The arguments true, false give a read-only connection with no transaction.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up once from the SELECT * result before the loop. A missing
        // column throws here instead of causing a read from a wrong index later.
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfThumbnailUrlModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrlModel");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final int _columnIndexOfIsVisible = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isVisible");
        final List<UserCollectionEntity> _result = new ArrayList<UserCollectionEntity>();
        // Each step advances one row. When no row matches, the returned list is empty, never null.
        while (_stmt.step()) {
          final UserCollectionEntity _item;
          final long _tmpPid;
          _tmpPid = _stmt.getLong(_columnIndexOfPid);
          final ThumbnailUrlModel _tmpThumbnailUrlModel;
          final String _tmp;
          // A NULL column reaches the converter as null, mirroring the null binding in bind.
          if (_stmt.isNull(_columnIndexOfThumbnailUrlModel)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfThumbnailUrlModel);
          }
          _tmpThumbnailUrlModel = __dataTypeConverters.stringToThumbnailUrlText(_tmp);
          final DualLanguageTextModel _tmpTitle;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfTitle);
          }
          _tmpTitle = __dataTypeConverters.stringToDualLanguageText(_tmp_1);
          final boolean _tmpHasUpdate;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp_2 != 0;
          final boolean _tmpIsVisible;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsVisible));
          _tmpIsVisible = _tmp_3 != 0;
          // The constructor arguments follow the order pid, thumbnail, title, hasUpdate,
          // isVisible.
          _item = new UserCollectionEntity(_tmpPid,_tmpThumbnailUrlModel,_tmpTitle,_tmpHasUpdate,_tmpIsVisible);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a
        // converter throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getUserCollection(final long pid,
      final Continuation<? super UserCollectionEntity> $completion) {
    // Matches on pid alone, so a collection with isVisible 0 is still returned here.
    final String _sql = "SELECT * FROM UserCollectionEntity WHERE pid =?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, pid);
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfThumbnailUrlModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrlModel");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final int _columnIndexOfIsVisible = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isVisible");
        final UserCollectionEntity _result;
        // At most one row is read. If no row has this pid, the result is null.
        if (_stmt.step()) {
          final long _tmpPid;
          _tmpPid = _stmt.getLong(_columnIndexOfPid);
          final ThumbnailUrlModel _tmpThumbnailUrlModel;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfThumbnailUrlModel)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfThumbnailUrlModel);
          }
          _tmpThumbnailUrlModel = __dataTypeConverters.stringToThumbnailUrlText(_tmp);
          final DualLanguageTextModel _tmpTitle;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfTitle);
          }
          _tmpTitle = __dataTypeConverters.stringToDualLanguageText(_tmp_1);
          final boolean _tmpHasUpdate;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp_2 != 0;
          final boolean _tmpIsVisible;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsVisible));
          _tmpIsVisible = _tmp_3 != 0;
          _result = new UserCollectionEntity(_tmpPid,_tmpThumbnailUrlModel,_tmpTitle,_tmpHasUpdate,_tmpIsVisible);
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
  public Object setHasUpdateFields(final List<Long> pidValue,
      final Continuation<? super Unit> $completion) {
    // The IN list is sized at call time: appendPlaceholders writes one ? per element, so three
    // pids give IN (?,?,?) and the SQL text changes with the list length.
    final StringBuilder _stringBuilder = new StringBuilder();
    // Although the method is named setHasUpdateFields, it clears the flag: every matching row gets
    // hasUpdate 0.
    _stringBuilder.append("UPDATE UserCollectionEntity SET hasUpdate = 0 WHERE pid IN (");
    StringUtil.appendPlaceholders(_stringBuilder, pidValue.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (Long _item : pidValue) {
          // A null element binds NULL, which pid IN (...) never matches. Binding it still advances
          // the index, so later values stay on their own placeholders.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // A single step runs the UPDATE. It produces no rows, so the step's return value is not
        // used.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateVisibleCollection(final long pid, final boolean status,
      final Continuation<? super Unit> $completion) {
    // IN (?) with one bound value behaves as pid = ?. Besides setting visibility, the row is
    // marked with hasUpdate 1, and a pid with no row changes nothing without raising an error.
    final String _sql = "UPDATE UserCollectionEntity SET isVisible = ? , hasUpdate = 1 WHERE pid IN (?)";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A status of true binds 1, which getAllUserCollections then returns. A status of false
        // binds 0 and hides the row from that query.
        final int _tmp = status ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, pid);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object insert(final UserCollectionEntity userCollectionEntity,
      final Continuation<? super Unit> $completion) {
    // The behaviour comes from the default body in UserCollectionDao, which receives this DAO as
    // its first argument.
    return UserCollectionDao.DefaultImpls.insert(this, userCollectionEntity, $completion);
  }

  @Override
  public Object insertAll(final List<UserCollectionEntity> userCollectionEntities,
      final Continuation<? super Unit> $completion) {
    // Delegates in the same way to the interface's default body for insertAll.
    return UserCollectionDao.DefaultImpls.insertAll(this, userCollectionEntities, $completion);
  }

  @Override
  public Object setHasUpdateFalse(final List<Long> partIds,
      final Continuation<? super Unit> $completion) {
    // Delegates to the interface's default body, passing this DAO and the pid list.
    return UserCollectionDao.DefaultImpls.setHasUpdateFalse(this, partIds, $completion);
  }

  // Empty because this class creates its own DataTypeConverters instance instead of having the
  // database supply one.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
