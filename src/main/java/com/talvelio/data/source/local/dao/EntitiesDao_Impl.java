/*
 * Reads the UserWordEntity rows whose hasUpdate flag is 1 and rebuilds each one as a
 * UserWordEntity. The single query runs read-only through DBUtil.performSuspending. Column
 * positions are resolved by name once before the loop. Each row is then mapped field by field:
 * integer columns as longs, delay and easiness narrowed from double to float, 0/1 flags turned
 * into booleans, and the address text passed through a shared DataTypeConverters instance to
 * become a SentenceAddressModel.
 */
package com.talvelio.data.source.local.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.models.SentenceAddressModel;
import com.talvelio.data.source.local.entities.UserWordEntity;
import com.talvelio.tools.utils.DataTypeConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EntitiesDao_Impl implements EntitiesDao {
  // Created together with the DAO and reused for every row to turn the stored address text into a
  // SentenceAddressModel.
  private final DataTypeConverters __dataTypeConverters = new DataTypeConverters();

  private final RoomDatabase __db;

  public EntitiesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Object getAllUserWords(final Continuation<? super List<UserWordEntity>> $completion) {
    // Only rows whose hasUpdate equals 1 are returned, so every entity in the result has hasUpdate
    // set to true.
    final String _sql = "SELECT * FROM UserWordEntity WHERE hasUpdate =1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfWid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wid");
        final int _columnIndexOfComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comment");
        final int _columnIndexOfDelay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "delay");
        final int _columnIndexOfLastStudyDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_study_date");
        final int _columnIndexOfNextReviewDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextReviewDate");
        final int _columnIndexOfEasiness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "easiness");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentence");
        final int _columnIndexOfSkipped = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skipped");
        final int _columnIndexOfHasUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasUpdate");
        final int _columnIndexOfTranslateInContext = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translateInContext");
        final List<UserWordEntity> _result = new ArrayList<UserWordEntity>();
        while (_stmt.step()) {
          final UserWordEntity _item;
          final long _tmpWid;
          // wid, the two date columns and the flags are read without a null check, unlike the text
          // columns.
          _tmpWid = _stmt.getLong(_columnIndexOfWid);
          final String _tmpComment;
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment);
          }
          final float _tmpDelay;
          // delay and easiness are stored as doubles and narrowed to float, which keeps about
          // seven significant digits.
          _tmpDelay = (float) (_stmt.getDouble(_columnIndexOfDelay));
          final long _tmpLastStudyDate;
          _tmpLastStudyDate = _stmt.getLong(_columnIndexOfLastStudyDate);
          final long _tmpNextReviewDate;
          _tmpNextReviewDate = _stmt.getLong(_columnIndexOfNextReviewDate);
          final float _tmpEasiness;
          _tmpEasiness = (float) (_stmt.getDouble(_columnIndexOfEasiness));
          final SentenceAddressModel _tmpAddress;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAddress);
          }
          // The address text, including null, is handed to the converter, so what a missing
          // address becomes depends on DataTypeConverters.
          _tmpAddress = __dataTypeConverters.stringToSentenceAddressModelText(_tmp);
          final String _tmpSentence;
          if (_stmt.isNull(_columnIndexOfSentence)) {
            _tmpSentence = null;
          } else {
            _tmpSentence = _stmt.getText(_columnIndexOfSentence);
          }
          final boolean _tmpSkipped;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSkipped));
          // Flags are stored as integers, and any non-zero value reads as true.
          _tmpSkipped = _tmp_1 != 0;
          final boolean _tmpHasUpdate;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasUpdate));
          _tmpHasUpdate = _tmp_2 != 0;
          final String _tmpTranslateInContext;
          if (_stmt.isNull(_columnIndexOfTranslateInContext)) {
            _tmpTranslateInContext = null;
          } else {
            _tmpTranslateInContext = _stmt.getText(_columnIndexOfTranslateInContext);
          }
          // Argument order must match the UserWordEntity constructor; the converted address goes
          // in seventh place.
          _item = new UserWordEntity(_tmpWid,_tmpComment,_tmpDelay,_tmpLastStudyDate,_tmpNextReviewDate,_tmpEasiness,_tmpAddress,_tmpSentence,_tmpSkipped,_tmpHasUpdate,_tmpTranslateInContext);
          _result.add(_item);
        }
        // When no rows are flagged the result is an empty list, not null.
        return _result;
      } finally {
        // Closing in finally releases the statement even when the converter or a column read
        // throws.
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
