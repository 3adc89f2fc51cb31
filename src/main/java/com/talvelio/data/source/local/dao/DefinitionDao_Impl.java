/*
 * Room data access for DefinitionEntity rows, each holding a long wid and two lists of
 * DefinitionDetailsModel stored as text columns. On write, DataTypeConverters turns each list into
 * a string, and on read it parses the string back. insert and insertAll share one INSERT OR
 * REPLACE adapter, so a row clashing on a constraint replaces the stored one. getDefinitionsByWid
 * returns null when no row has the requested wid.
 */
package com.talvelio.data.source.local.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.models.DefinitionDetailsModel;
import com.talvelio.data.source.local.entities.DefinitionEntity;
import com.talvelio.tools.utils.DataTypeConverters;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DefinitionDao_Impl implements DefinitionDao {
  private final RoomDatabase __db;

  /**
   * One converter instance serves both the insert adapter and getDefinitionsByWid, so text is
   * written and parsed by the same object.
   */
  private final DataTypeConverters __dataTypeConverters = new DataTypeConverters();

  private final EntityInsertAdapter<DefinitionEntity> __insertAdapterOfDefinitionEntity;

  public DefinitionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDefinitionEntity = new EntityInsertAdapter<DefinitionEntity>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `DefinitionEntity` (`wid`,`englishDefinitions`,`persianDefinitions`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final DefinitionEntity entity) {
        statement.bindLong(1, entity.getWid());
        // Each list is serialised before binding. A null string from the converter is stored as
        // SQL NULL.
        final String _tmp = __dataTypeConverters.definitionDetailsModelListToString(entity.getEnglishDefinitions());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        final String _tmp_1 = __dataTypeConverters.definitionDetailsModelListToString(entity.getPersianDefinitions());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, _tmp_1);
        }
      }
    };
  }

  @Override
  public Object insert(final DefinitionEntity definitionEntity,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfDefinitionEntity.insert(_connection, definitionEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAll(final List<DefinitionEntity> definitionEntity,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Every entity is written in one transaction, so on an exception the batch is rolled back as
      // a whole.
      __insertAdapterOfDefinitionEntity.insert(_connection, definitionEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getDefinitionsByWid(final long wid,
      final Continuation<? super DefinitionEntity> $completion) {
    // Only the first matching row is read, even if several share the wid.
    final String _sql = "SELECT * FROM DefinitionEntity WHERE wid=?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, wid);
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfEnglishDefinitions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "englishDefinitions");
        final int _columnIndexOfPersianDefinitions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "persianDefinitions");
        final DefinitionEntity _result;
        if (_stmt.step()) {
          final long _tmpWid;
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final List<DefinitionDetailsModel> _tmpEnglishDefinitions;
          final String _tmp;
          // A NULL column passes null to the converter, so the resulting list depends on how
          // stringToDefinitionDetailsModelList handles null.
          if (_stmt.isNull(_columnIndexOfEnglishDefinitions)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfEnglishDefinitions);
          }
          _tmpEnglishDefinitions = __dataTypeConverters.stringToDefinitionDetailsModelList(_tmp);
          final List<DefinitionDetailsModel> _tmpPersianDefinitions;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfPersianDefinitions)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfPersianDefinitions);
          }
          _tmpPersianDefinitions = __dataTypeConverters.stringToDefinitionDetailsModelList(_tmp_1);
          _result = new DefinitionEntity(_tmpWid,_tmpEnglishDefinitions,_tmpPersianDefinitions);
        } else {
          // No row with that wid yields null rather than an empty entity.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Empty, because this DAO creates its DataTypeConverters itself rather than receiving it from
   * the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
