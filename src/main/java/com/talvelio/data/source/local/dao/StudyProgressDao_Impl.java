/*
 * Stores and reads study progress for each account in a Room database: mediacast positions, a sync
 * version, daily experience, course state, lesson and session completions, and activity answers.
 * Writes use insert or update adapters that the constructor builds once, and
 * DBUtil.performSuspending runs each write on a writable connection inside a transaction. Reads
 * prepare their SQL, bind the account id first and any further keys after it, map each row to an
 * entity, and close the statement in a finally block. The two Flow methods re-run their query
 * whenever Room reports a change to the tables they name.
 */
package com.talvelio.data.source.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.talvelio.data.source.local.entities.ActivityAnswerEntity;
import com.talvelio.data.source.local.entities.CourseStateEntity;
import com.talvelio.data.source.local.entities.DailyExperienceEntity;
import com.talvelio.data.source.local.entities.LessonCompletionEntity;
import com.talvelio.data.source.local.entities.MediacastProgressEntity;
import com.talvelio.data.source.local.entities.SessionCompletionEntity;
import com.talvelio.data.source.local.entities.StudySyncVersionEntity;
import com.talvelio.data.source.remote.api.QuestionState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * The anonymous ActivityAnswerEntity adapters built in the constructor call the instance helper
 * __QuestionState_enumToString, so they hold a reference to this before construction has finished.
 * The this-escape warning for that is silenced here, together with unchecked generic warnings.
 */
@SuppressWarnings({"unchecked", "this-escape"})
public final class StudyProgressDao_Impl implements StudyProgressDao {
  // Every method works through this database. performSuspending and createFlow take it to get a
  // connection, to open a transaction for writes and, for Flows, to listen for table changes.
  // Apart from the adapters, which are final and set once, it is the only state the methods share.
  private final RoomDatabase __db;

  // Upsert adapter shared by both saveMediacastProgress overloads. Because of INSERT OR REPLACE, a
  // row that clashes on a unique key is deleted and the new one is written in full. A save
  // therefore always overwrites positionMillis, listenMillis and both sync flags together, never
  // just one of them.
  private final EntityInsertAdapter<MediacastProgressEntity> __insertAdapterOfMediacastProgressEntity;

  // Adapter behind saveVersion. It writes the accountId and version pair with INSERT OR REPLACE,
  // so saving again for a clashing key overwrites the earlier version instead of failing.
  // getVersion reads the same version column back.
  private final EntityInsertAdapter<StudySyncVersionEntity> __insertAdapterOfStudySyncVersionEntity;

  // Adapter used by saveExperience and saveExperiences. A row that clashes with a stored one
  // replaces it, so a repeated save overwrites gainedXp, the flags and the study time rather than
  // adding to them.
  private final EntityInsertAdapter<DailyExperienceEntity> __insertAdapterOfDailyExperienceEntity;

  // Adapter behind saveCourse. It writes all fourteen columns, including the pending ones. Saving
  // an entity whose pending fields are null therefore clears any pending change that
  // getPendingCourseChanges would otherwise report for that row.
  private final EntityInsertAdapter<CourseStateEntity> __insertAdapterOfCourseStateEntity;

  // Overwriting adapter for lesson completions, used only by saveLessons. When an incoming row
  // clashes on a key with a stored one, the incoming row wins.
  private final EntityInsertAdapter<LessonCompletionEntity> __insertAdapterOfLessonCompletionEntity;

  // Second adapter over the same table and the same six columns, differing only in INSERT OR
  // IGNORE. restoreLessons uses it, so rows already stored are kept and clashing incoming rows are
  // dropped without an error.
  private final EntityInsertAdapter<LessonCompletionEntity> __insertAdapterOfLessonCompletionEntity_1;

  // Overwriting adapter for session completions, used by saveSessions. A clash replaces the stored
  // row with all ten incoming columns.
  private final EntityInsertAdapter<SessionCompletionEntity> __insertAdapterOfSessionCompletionEntity;

  // Insert-only adapter for activity answers. With INSERT OR IGNORE, saveActivityAnswers never
  // alters an answer that is already stored. Changing an existing answer has to go through the
  // update adapter below.
  private final EntityInsertAdapter<ActivityAnswerEntity> __insertAdapterOfActivityAnswerEntity;

  // Update adapter used by updateActivityAnswers. It rewrites an existing answer row, found by
  // accountId, submissionId and questionId. It never inserts a row that is missing.
  private final EntityDeleteOrUpdateAdapter<ActivityAnswerEntity> __updateAdapterOfActivityAnswerEntity;

  // Builds every adapter once, so each write method reuses fixed SQL text and only rebinds values
  // for each entity. The bind methods fill placeholders strictly by position. When a column is
  // added or moved, the column order in createQuery and the index passed to each bind call must
  // change together, or values land in the wrong columns.
  public StudyProgressDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfMediacastProgressEntity = new EntityInsertAdapter<MediacastProgressEntity>() {
      @Override
      protected String createQuery() {
        // The six ? placeholders take bind indexes 1 to 6 in the order the columns are listed; for
        // example, positionMillis is index 3 and uploadStarted is index 6. OR REPLACE resolves a
        // key clash by deleting the old row and inserting this one.
        return "INSERT OR REPLACE INTO `MediacastProgressEntity` (`accountId`,`mediacastId`,`positionMillis`,`listenMillis`,`isSynced`,`uploadStarted`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final MediacastProgressEntity entity) {
        // bindText takes a non-null string, so a null accountId is bound as SQL NULL instead.
        // Every nullable text column in this class follows the same pattern. A row stored with a
        // NULL accountId is never found by the account-filtered queries below, because accountId =
        // ? is never true against NULL.
        if (entity.getAccountId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getAccountId());
        }
        statement.bindLong(2, entity.getMediacastId());
        statement.bindLong(3, entity.getPositionMillis());
        statement.bindLong(4, entity.getListenMillis());
        // SQLite has no boolean type here, so flags are stored as 1 for true and 0 for false. The
        // readers further down narrow the stored value to int and treat any non-zero value as
        // true.
        final int _tmp = entity.isSynced() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.getUploadStarted() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
      }
    };
    this.__insertAdapterOfStudySyncVersionEntity = new EntityInsertAdapter<StudySyncVersionEntity>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `StudySyncVersionEntity` (`accountId`,`version`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final StudySyncVersionEntity entity) {
        if (entity.getAccountId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getAccountId());
        }
        // version is bound as a 64-bit integer, the same width getVersion reads back into a Long,
        // so no value is narrowed on the way.
        statement.bindLong(2, entity.getVersion());
      }
    };
    this.__insertAdapterOfDailyExperienceEntity = new EntityInsertAdapter<DailyExperienceEntity>() {
      @Override
      protected String createQuery() {
        // Nine columns in a fixed order. did, dailyGoalXp and the three flags go in as integers,
        // while gainedXp and studyTimeMinute go in as REAL values through bindDouble.
        return "INSERT OR REPLACE INTO `DailyExperienceEntity` (`accountId`,`date`,`did`,`gainedXp`,`dailyGoalXp`,`frozen`,`isSynced`,`uploadStarted`,`studyTimeMinute`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final DailyExperienceEntity entity) {
        if (entity.getAccountId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getAccountId());
        }
        if (entity.getDate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDate());
        }
        statement.bindLong(3, entity.getDid());
        // gainedXp is widened from float to double on the way in, and the readers cast the stored
        // double back to float. The value round-trips unchanged: 12.5f is stored as 12.5 and read
        // back as 12.5f.
        statement.bindDouble(4, entity.getGainedXp());
        statement.bindLong(5, entity.getDailyGoalXp());
        final int _tmp = entity.getFrozen() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isSynced() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.getUploadStarted() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        statement.bindDouble(9, entity.getStudyTimeMinute());
      }
    };
    this.__insertAdapterOfCourseStateEntity = new EntityInsertAdapter<CourseStateEntity>() {
      @Override
      protected String createQuery() {
        // Fourteen placeholders, each matched by position to one bind call below. Nine of the
        // columns are optional and are bound as NULL when the entity field is null. A change to
        // the column list has to be mirrored in every SELECT * reader of CourseStateEntity,
        // because each reader looks up all fourteen names and throws if one is missing.
        return "INSERT OR REPLACE INTO `CourseStateEntity` (`accountId`,`courseId`,`progress`,`bookmarked`,`hidden`,`selectionPendingAt`,`selectionUploadStarted`,`lastSessionId`,`lastSessionAt`,`lastStudyAt`,`pendingHidden`,`finishDate`,`progressPendingAt`,`pendingBookmark`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final CourseStateEntity entity) {
        if (entity.getAccountId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getAccountId());
        }
        statement.bindLong(2, entity.getCourseId());
        statement.bindLong(3, entity.getProgress());
        // A nullable Boolean becomes a three-state integer: null is bound as NULL, true as 1 and
        // false as 0. The queries rely on NULL meaning that no value is set. For example,
        // COALESCE(pendingBookmark, bookmarked) falls back to bookmarked only when pendingBookmark
        // is NULL.
        final Integer _tmp;
        if (entity.getBookmarked() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getBookmarked() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Integer _tmp_1;
        if (entity.getHidden() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getHidden() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        // Nullable Long columns such as selectionPendingAt are bound as NULL when unset.
        // getPendingCourse, clearPendingCourse and the current-course query all test
        // selectionPendingAt IS NOT NULL, so a non-null value here is what marks a course
        // selection as pending.
        if (entity.getSelectionPendingAt() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getSelectionPendingAt());
        }
        // Unlike the pending columns, selectionUploadStarted is a plain boolean and is always
        // stored as 0 or 1, never NULL. markCourseSelectionUploading sets it to 1, and
        // clearPendingCourse resets it to 0.
        final int _tmp_2 = entity.getSelectionUploadStarted() ? 1 : 0;
        statement.bindLong(7, _tmp_2);
        if (entity.getLastSessionId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getLastSessionId());
        }
        if (entity.getLastSessionAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getLastSessionAt());
        }
        if (entity.getLastStudyAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getLastStudyAt());
        }
        // pendingHidden uses the same NULL, 0 or 1 encoding. A non-NULL value is what
        // getPendingCourseVisibility, hasPendingCourseVisibility and getPendingCourseChanges look
        // for. The visibility filters prefer it over hidden through COALESCE.
        final Integer _tmp_3;
        if (entity.getPendingHidden() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getPendingHidden() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_3);
        }
        if (entity.getFinishDate() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getFinishDate());
        }
        // A non-NULL progressPendingAt is one of the three conditions that put a course into
        // getPendingCourseChanges. The other two are pendingHidden and pendingBookmark.
        if (entity.getProgressPendingAt() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getProgressPendingAt());
        }
        final Integer _tmp_4;
        if (entity.getPendingBookmark() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.getPendingBookmark() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_4);
        }
      }
    };
    this.__insertAdapterOfLessonCompletionEntity = new EntityInsertAdapter<LessonCompletionEntity>() {
      @Override
      protected String createQuery() {
        // Same six columns as the ignoring variant below. The only difference is the conflict
        // clause, which here lets the new row replace the stored one.
        return "INSERT OR REPLACE INTO `LessonCompletionEntity` (`accountId`,`lessonId`,`date`,`isSynced`,`uploadStarted`,`progress`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final LessonCompletionEntity entity) {
        if (entity.getAccountId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getAccountId());
        }
        statement.bindLong(2, entity.getLessonId());
        if (entity.getDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDate());
        }
        final int _tmp = entity.isSynced() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.getUploadStarted() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        statement.bindLong(6, entity.getProgress());
      }
    };
    this.__insertAdapterOfLessonCompletionEntity_1 = new EntityInsertAdapter<LessonCompletionEntity>() {
      @Override
      protected String createQuery() {
        // OR IGNORE skips any incoming row that clashes on a unique key and carries on with the
        // rest of the batch. For example, if a batch holds one row that clashes with a stored row
        // of progress 100 and one new row, the stored row keeps progress 100 and only the new row
        // is added.
        return "INSERT OR IGNORE INTO `LessonCompletionEntity` (`accountId`,`lessonId`,`date`,`isSynced`,`uploadStarted`,`progress`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final LessonCompletionEntity entity) {
        if (entity.getAccountId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getAccountId());
        }
        statement.bindLong(2, entity.getLessonId());
        if (entity.getDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDate());
        }
        final int _tmp = entity.isSynced() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.getUploadStarted() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        statement.bindLong(6, entity.getProgress());
      }
    };
    this.__insertAdapterOfSessionCompletionEntity = new EntityInsertAdapter<SessionCompletionEntity>() {
      @Override
      protected String createQuery() {
        // Ten columns. gainedXp, accuracy and passedTimes are bound as integers, and the two
        // activity columns are optional text that becomes NULL when unset.
        return "INSERT OR REPLACE INTO `SessionCompletionEntity` (`accountId`,`sessionId`,`date`,`gainedXp`,`isSynced`,`uploadStarted`,`accuracy`,`passedTimes`,`activityLaunchId`,`activityQuestions`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final SessionCompletionEntity entity) {
        if (entity.getAccountId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getAccountId());
        }
        statement.bindLong(2, entity.getSessionId());
        if (entity.getDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDate());
        }
        // gainedXp here is an integer column, unlike the REAL gainedXp of DailyExperienceEntity.
        // Session rows read it back as int, with no fractional part.
        statement.bindLong(4, entity.getGainedXp());
        final int _tmp = entity.isSynced() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.getUploadStarted() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        statement.bindLong(7, entity.getAccuracy());
        statement.bindLong(8, entity.getPassedTimes());
        if (entity.getActivityLaunchId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getActivityLaunchId());
        }
        if (entity.getActivityQuestions() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getActivityQuestions());
        }
      }
    };
    this.__insertAdapterOfActivityAnswerEntity = new EntityInsertAdapter<ActivityAnswerEntity>() {
      @Override
      protected String createQuery() {
        // OR IGNORE keeps an answer that already exists for the same key, including its isSynced
        // flag. Saving the same batch again therefore does not reset isSynced on answers that are
        // already stored.
        return "INSERT OR IGNORE INTO `ActivityAnswerEntity` (`accountId`,`submissionId`,`questionId`,`state`,`date`,`isSynced`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final ActivityAnswerEntity entity) {
        if (entity.getAccountId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getAccountId());
        }
        if (entity.getSubmissionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSubmissionId());
        }
        statement.bindLong(3, entity.getQuestionId());
        // state has no null branch. The enum is turned into its constant name by
        // __QuestionState_enumToString, so the text column always receives one of three names.
        statement.bindText(4, __QuestionState_enumToString(entity.getState()));
        if (entity.getDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getDate());
        }
        final int _tmp = entity.isSynced() ? 1 : 0;
        statement.bindLong(6, _tmp);
      }
    };
    this.__updateAdapterOfActivityAnswerEntity = new EntityDeleteOrUpdateAdapter<ActivityAnswerEntity>() {
      @Override
      protected String createQuery() {
        // SET rewrites all six columns, the key columns included, while WHERE finds the row by the
        // same three key values. Both halves are bound from one entity, so the key is written back
        // unchanged and only state, date and isSynced can actually change. OR ABORT makes a
        // constraint failure throw and undo this statement.
        return "UPDATE OR ABORT `ActivityAnswerEntity` SET `accountId` = ?,`submissionId` = ?,`questionId` = ?,`state` = ?,`date` = ?,`isSynced` = ? WHERE `accountId` = ? AND `submissionId` = ? AND `questionId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final ActivityAnswerEntity entity) {
        if (entity.getAccountId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getAccountId());
        }
        if (entity.getSubmissionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSubmissionId());
        }
        statement.bindLong(3, entity.getQuestionId());
        statement.bindText(4, __QuestionState_enumToString(entity.getState()));
        if (entity.getDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getDate());
        }
        final int _tmp = entity.isSynced() ? 1 : 0;
        statement.bindLong(6, _tmp);
        // Placeholders 7 to 9 repeat the key for the WHERE clause, in the same order as in the
        // SQL. An entity whose key matches no stored row changes nothing and raises no error.
        if (entity.getAccountId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getAccountId());
        }
        if (entity.getSubmissionId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getSubmissionId());
        }
        statement.bindLong(9, entity.getQuestionId());
      }
    };
  }

  // Saves one entity. The explicit null check throws before any database work. performSuspending
  // with isReadOnly false and inTransaction true runs the insert on a writable connection inside a
  // transaction. The Object return and the Continuation parameter are how a Kotlin suspend
  // function looks from Java, and the value produced on completion is Unit.
  @Override
  public Object saveMediacastProgress(final MediacastProgressEntity progress,
      final Continuation<? super Unit> $completion) {
    if (progress == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (__connection) -> {
      __insertAdapterOfMediacastProgressEntity.insert(__connection, progress);
      return Unit.INSTANCE;
    }, $completion);
  }

  // List overload that shares the same adapter. All entities are inserted in one transaction, so
  // an exception on any element rolls back the whole batch. An empty list writes nothing.
  @Override
  public Object saveMediacastProgress(final List<MediacastProgressEntity> progress,
      final Continuation<? super Unit> $completion) {
    if (progress == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (__connection) -> {
      __insertAdapterOfMediacastProgressEntity.insert(__connection, progress);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Writes the account's sync version through the replacing adapter. Saving 42 and then calling
  // getVersion for the same account returns 42 as long as no later save replaces it.
  @Override
  public Object saveVersion(final StudySyncVersionEntity version,
      final Continuation<? super Unit> $completion) {
    if (version == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (__connection) -> {
      __insertAdapterOfStudySyncVersionEntity.insert(__connection, version);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Upserts one daily experience row in its own transaction. A null argument throws
  // NullPointerException before the database is touched.
  @Override
  public Object saveExperience(final DailyExperienceEntity experience,
      final Continuation<? super Unit> $completion) {
    if (experience == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (__connection) -> {
      __insertAdapterOfDailyExperienceEntity.insert(__connection, experience);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Batch form of saveExperience. One transaction covers the whole list, so either all rows are
  // written or, on failure, none are.
  @Override
  public Object saveExperiences(final List<DailyExperienceEntity> experiences,
      final Continuation<? super Unit> $completion) {
    if (experiences == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (__connection) -> {
      __insertAdapterOfDailyExperienceEntity.insert(__connection, experiences);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Replaces the full course row. Every column comes from the entity, so a pending change survives
  // only if the entity still carries it. Fields left null are stored as NULL and drop out of the
  // pending-change queries.
  @Override
  public Object saveCourse(final CourseStateEntity course,
      final Continuation<? super Unit> $completion) {
    if (course == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (__connection) -> {
      __insertAdapterOfCourseStateEntity.insert(__connection, course);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Overwriting batch save of lesson completions in one transaction. An incoming row that clashes
  // with a stored one replaces it.
  @Override
  public Object saveLessons(final List<LessonCompletionEntity> completions,
      final Continuation<? super Unit> $completion) {
    if (completions == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (__connection) -> {
      __insertAdapterOfLessonCompletionEntity.insert(__connection, completions);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Non-overwriting batch insert through the OR IGNORE adapter, so rows already stored win over
  // incoming rows with the same key. saveLessons with the same list would overwrite them instead;
  // the conflict rule is the only difference between the two methods.
  @Override
  public Object restoreLessons(final List<LessonCompletionEntity> completions,
      final Continuation<? super Unit> $completion) {
    if (completions == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (__connection) -> {
      __insertAdapterOfLessonCompletionEntity_1.insert(__connection, completions);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Overwriting batch save of session completions, run as one transaction so a failure leaves none
  // of the batch written.
  @Override
  public Object saveSessions(final List<SessionCompletionEntity> completions,
      final Continuation<? super Unit> $completion) {
    if (completions == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (__connection) -> {
      __insertAdapterOfSessionCompletionEntity.insert(__connection, completions);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Inserts the answers that are not stored yet, all in one transaction. Answers that already
  // exist keep their stored state, date and isSynced values.
  @Override
  public Object saveActivityAnswers(final List<ActivityAnswerEntity> answers,
      final Continuation<? super Unit> $completion) {
    if (answers == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (__connection) -> {
      __insertAdapterOfActivityAnswerEntity.insert(__connection, answers);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Runs the update adapter on each answer in turn inside one transaction through handleMultiple.
  // The count of changed rows is discarded, so the caller cannot tell from the result whether any
  // answer was missing.
  @Override
  public Object updateActivityAnswers(final List<ActivityAnswerEntity> answers,
      final Continuation<? super Unit> $completion) {
    if (answers == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (__connection) -> {
      __updateAdapterOfActivityAnswerEntity.handleMultiple(__connection, answers);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Looks up one mediacast row by account and mediacast id. Reads pass isReadOnly true and
  // inTransaction false. A null accountId is bound as NULL, and because NULL = NULL is not true in
  // SQL, the query then matches nothing and the result is null.
  @Override
  public Object getMediacastProgress(final String accountId, final long mediacastId,
      final Continuation<? super MediacastProgressEntity> $completion) {
    final String _sql = "SELECT * FROM MediacastProgressEntity WHERE accountId = ? AND mediacastId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      // A fresh statement is prepared on each call and closed in finally. It is released even if
      // binding, the column lookup or the mapping throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, accountId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, mediacastId);
        // Column indexes are looked up by name once, before stepping, so the mapping does not
        // depend on the table's physical column order. A column missing from the result makes the
        // lookup throw rather than read the wrong data.
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfMediacastId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediacastId");
        final int _columnIndexOfPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "positionMillis");
        final int _columnIndexOfListenMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "listenMillis");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final MediacastProgressEntity _result;
        // Only the first row is read. When step reports no row, the method returns null rather
        // than throwing.
        if (_stmt.step()) {
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpMediacastId;
          _tmpMediacastId = _stmt.getLong(_columnIndexOfMediacastId);
          final long _tmpPositionMillis;
          _tmpPositionMillis = _stmt.getLong(_columnIndexOfPositionMillis);
          final long _tmpListenMillis;
          _tmpListenMillis = _stmt.getLong(_columnIndexOfListenMillis);
          final boolean _tmpIsSynced;
          final int _tmp;
          // The stored integer is narrowed to int and compared with zero, so 1, or any other
          // non-zero value, reads as true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_1 != 0;
          _result = new MediacastProgressEntity(_tmpAccountId,_tmpMediacastId,_tmpPositionMillis,_tmpListenMillis,_tmpIsSynced,_tmpUploadStarted);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns every mediacast row of the account with isSynced = 0, ordered by mediacastId so
  // repeated calls list them in the same order. No match gives an empty list, never null.
  @Override
  public Object getPendingMediacasts(final String accountId,
      final Continuation<? super List<MediacastProgressEntity>> $completion) {
    final String _sql = "SELECT * FROM MediacastProgressEntity WHERE accountId = ? AND isSynced = 0 ORDER BY mediacastId";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfMediacastId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediacastId");
        final int _columnIndexOfPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "positionMillis");
        final int _columnIndexOfListenMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "listenMillis");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        // Rows are mapped and appended one by one in query order. If mapping a later row throws,
        // the rows collected before it are discarded along with the exception.
        final List<MediacastProgressEntity> _result = new ArrayList<MediacastProgressEntity>();
        while (_stmt.step()) {
          final MediacastProgressEntity _item;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpMediacastId;
          _tmpMediacastId = _stmt.getLong(_columnIndexOfMediacastId);
          final long _tmpPositionMillis;
          _tmpPositionMillis = _stmt.getLong(_columnIndexOfPositionMillis);
          final long _tmpListenMillis;
          _tmpListenMillis = _stmt.getLong(_columnIndexOfListenMillis);
          final boolean _tmpIsSynced;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_1 != 0;
          _item = new MediacastProgressEntity(_tmpAccountId,_tmpMediacastId,_tmpPositionMillis,_tmpListenMillis,_tmpIsSynced,_tmpUploadStarted);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Reads the single version column at index 0 directly, because the SELECT names only one column.
  // The result is null both when the account has no row and when the stored version is NULL.
  @Override
  public Object getVersion(final String accountId,
      final Continuation<? super Long> $completion) {
    final String _sql = "SELECT version FROM StudySyncVersionEntity WHERE accountId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        final Long _result;
        if (_stmt.step()) {
          final Long _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(0);
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Fetches one experience row keyed by account, date and did. All three must match, and a null
  // accountId or date matches nothing. The parameters are bound in the order they appear in the
  // WHERE clause: account at 1, date at 2, did at 3.
  @Override
  public Object getExperience(final String accountId, final String date, final long did,
      final Continuation<? super DailyExperienceEntity> $completion) {
    final String _sql = "SELECT * FROM DailyExperienceEntity WHERE accountId = ? AND date = ? AND did = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, accountId);
        }
        _argIndex = 2;
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, date);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, did);
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfGainedXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gainedXp");
        final int _columnIndexOfDailyGoalXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dailyGoalXp");
        final int _columnIndexOfFrozen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "frozen");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final int _columnIndexOfStudyTimeMinute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studyTimeMinute");
        final DailyExperienceEntity _result;
        if (_stmt.step()) {
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final long _tmpDid;
          _tmpDid = _stmt.getLong(_columnIndexOfDid);
          final float _tmpGainedXp;
          // REAL columns come back as double and are narrowed to float to fit the entity. Values
          // written through the adapter come back exactly as they went in.
          _tmpGainedXp = (float) (_stmt.getDouble(_columnIndexOfGainedXp));
          final int _tmpDailyGoalXp;
          _tmpDailyGoalXp = (int) (_stmt.getLong(_columnIndexOfDailyGoalXp));
          final boolean _tmpFrozen;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFrozen));
          _tmpFrozen = _tmp != 0;
          final boolean _tmpIsSynced;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp_1 != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_2 != 0;
          final float _tmpStudyTimeMinute;
          _tmpStudyTimeMinute = (float) (_stmt.getDouble(_columnIndexOfStudyTimeMinute));
          _result = new DailyExperienceEntity(_tmpAccountId,_tmpDate,_tmpDid,_tmpGainedXp,_tmpDailyGoalXp,_tmpFrozen,_tmpIsSynced,_tmpUploadStarted,_tmpStudyTimeMinute);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns all experience rows of the account, sorted by date and then by did. date is bound and
  // read as text, so the sort compares strings, and did breaks ties within one date.
  @Override
  public Object getExperiences(final String accountId,
      final Continuation<? super List<DailyExperienceEntity>> $completion) {
    final String _sql = "SELECT * FROM DailyExperienceEntity WHERE accountId = ? ORDER BY date, did";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfGainedXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gainedXp");
        final int _columnIndexOfDailyGoalXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dailyGoalXp");
        final int _columnIndexOfFrozen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "frozen");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final int _columnIndexOfStudyTimeMinute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studyTimeMinute");
        final List<DailyExperienceEntity> _result = new ArrayList<DailyExperienceEntity>();
        while (_stmt.step()) {
          final DailyExperienceEntity _item;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final long _tmpDid;
          _tmpDid = _stmt.getLong(_columnIndexOfDid);
          final float _tmpGainedXp;
          _tmpGainedXp = (float) (_stmt.getDouble(_columnIndexOfGainedXp));
          final int _tmpDailyGoalXp;
          _tmpDailyGoalXp = (int) (_stmt.getLong(_columnIndexOfDailyGoalXp));
          final boolean _tmpFrozen;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFrozen));
          _tmpFrozen = _tmp != 0;
          final boolean _tmpIsSynced;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp_1 != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_2 != 0;
          final float _tmpStudyTimeMinute;
          _tmpStudyTimeMinute = (float) (_stmt.getDouble(_columnIndexOfStudyTimeMinute));
          _item = new DailyExperienceEntity(_tmpAccountId,_tmpDate,_tmpDid,_tmpGainedXp,_tmpDailyGoalXp,_tmpFrozen,_tmpIsSynced,_tmpUploadStarted,_tmpStudyTimeMinute);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Reactive form of getExperiences. createFlow runs the query when the Flow is collected and
  // again after each Room invalidation of DailyExperienceEntity, emitting a new list each time. A
  // write to that table for any account triggers a re-query. No Continuation is taken, since
  // nothing runs until collection.
  @Override
  public Flow<List<DailyExperienceEntity>> observeExperiences(final String accountId) {
    final String _sql = "SELECT * FROM DailyExperienceEntity WHERE accountId = ? ORDER BY date, did";
    // The false argument means the query runs without a transaction. The array lists the tables
    // whose changes make the Flow re-run, here only DailyExperienceEntity.
    return FlowUtil.createFlow(__db, false, new String[] {"DailyExperienceEntity"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfGainedXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gainedXp");
        final int _columnIndexOfDailyGoalXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dailyGoalXp");
        final int _columnIndexOfFrozen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "frozen");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final int _columnIndexOfStudyTimeMinute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studyTimeMinute");
        final List<DailyExperienceEntity> _result = new ArrayList<DailyExperienceEntity>();
        while (_stmt.step()) {
          final DailyExperienceEntity _item;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final long _tmpDid;
          _tmpDid = _stmt.getLong(_columnIndexOfDid);
          final float _tmpGainedXp;
          _tmpGainedXp = (float) (_stmt.getDouble(_columnIndexOfGainedXp));
          final int _tmpDailyGoalXp;
          _tmpDailyGoalXp = (int) (_stmt.getLong(_columnIndexOfDailyGoalXp));
          final boolean _tmpFrozen;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFrozen));
          _tmpFrozen = _tmp != 0;
          final boolean _tmpIsSynced;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp_1 != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_2 != 0;
          final float _tmpStudyTimeMinute;
          _tmpStudyTimeMinute = (float) (_stmt.getDouble(_columnIndexOfStudyTimeMinute));
          _item = new DailyExperienceEntity(_tmpAccountId,_tmpDate,_tmpDid,_tmpGainedXp,_tmpDailyGoalXp,_tmpFrozen,_tmpIsSynced,_tmpUploadStarted,_tmpStudyTimeMinute);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the experience rows for one account and date, ordered by did. A date with no rows
  // gives an empty list.
  @Override
  public Object getExperiencesForDate(final String accountId, final String date,
      final Continuation<? super List<DailyExperienceEntity>> $completion) {
    final String _sql = "SELECT * FROM DailyExperienceEntity WHERE accountId = ? AND date = ? ORDER BY did";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, accountId);
        }
        _argIndex = 2;
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, date);
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfGainedXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gainedXp");
        final int _columnIndexOfDailyGoalXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dailyGoalXp");
        final int _columnIndexOfFrozen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "frozen");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final int _columnIndexOfStudyTimeMinute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studyTimeMinute");
        final List<DailyExperienceEntity> _result = new ArrayList<DailyExperienceEntity>();
        while (_stmt.step()) {
          final DailyExperienceEntity _item;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final long _tmpDid;
          _tmpDid = _stmt.getLong(_columnIndexOfDid);
          final float _tmpGainedXp;
          _tmpGainedXp = (float) (_stmt.getDouble(_columnIndexOfGainedXp));
          final int _tmpDailyGoalXp;
          _tmpDailyGoalXp = (int) (_stmt.getLong(_columnIndexOfDailyGoalXp));
          final boolean _tmpFrozen;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFrozen));
          _tmpFrozen = _tmp != 0;
          final boolean _tmpIsSynced;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp_1 != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_2 != 0;
          final float _tmpStudyTimeMinute;
          _tmpStudyTimeMinute = (float) (_stmt.getDouble(_columnIndexOfStudyTimeMinute));
          _item = new DailyExperienceEntity(_tmpAccountId,_tmpDate,_tmpDid,_tmpGainedXp,_tmpDailyGoalXp,_tmpFrozen,_tmpIsSynced,_tmpUploadStarted,_tmpStudyTimeMinute);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Flow version of getExperiencesForDate, with the same binding and ordering. It re-emits after
  // any change to DailyExperienceEntity, even a change on another date, and may emit a list equal
  // to the previous one.
  @Override
  public Flow<List<DailyExperienceEntity>> observeExperiencesForDate(final String accountId,
      final String date) {
    final String _sql = "SELECT * FROM DailyExperienceEntity WHERE accountId = ? AND date = ? ORDER BY did";
    return FlowUtil.createFlow(__db, false, new String[] {"DailyExperienceEntity"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, accountId);
        }
        _argIndex = 2;
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, date);
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfGainedXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gainedXp");
        final int _columnIndexOfDailyGoalXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dailyGoalXp");
        final int _columnIndexOfFrozen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "frozen");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final int _columnIndexOfStudyTimeMinute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studyTimeMinute");
        final List<DailyExperienceEntity> _result = new ArrayList<DailyExperienceEntity>();
        while (_stmt.step()) {
          final DailyExperienceEntity _item;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final long _tmpDid;
          _tmpDid = _stmt.getLong(_columnIndexOfDid);
          final float _tmpGainedXp;
          _tmpGainedXp = (float) (_stmt.getDouble(_columnIndexOfGainedXp));
          final int _tmpDailyGoalXp;
          _tmpDailyGoalXp = (int) (_stmt.getLong(_columnIndexOfDailyGoalXp));
          final boolean _tmpFrozen;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFrozen));
          _tmpFrozen = _tmp != 0;
          final boolean _tmpIsSynced;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp_1 != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_2 != 0;
          final float _tmpStudyTimeMinute;
          _tmpStudyTimeMinute = (float) (_stmt.getDouble(_columnIndexOfStudyTimeMinute));
          _item = new DailyExperienceEntity(_tmpAccountId,_tmpDate,_tmpDid,_tmpGainedXp,_tmpDailyGoalXp,_tmpFrozen,_tmpIsSynced,_tmpUploadStarted,_tmpStudyTimeMinute);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the unsynced experience rows of the account, ordered by date and did. The did > 0
  // condition leaves out rows whose did is 0 or negative even when isSynced is 0. For example,
  // unsynced rows with did 0, 3 and 5 yield only the rows with did 3 and 5.
  @Override
  public Object getPendingExperiences(final String accountId,
      final Continuation<? super List<DailyExperienceEntity>> $completion) {
    final String _sql = "SELECT * FROM DailyExperienceEntity WHERE accountId = ? AND did > 0 AND isSynced = 0 ORDER BY date, did";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfGainedXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gainedXp");
        final int _columnIndexOfDailyGoalXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dailyGoalXp");
        final int _columnIndexOfFrozen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "frozen");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final int _columnIndexOfStudyTimeMinute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studyTimeMinute");
        final List<DailyExperienceEntity> _result = new ArrayList<DailyExperienceEntity>();
        while (_stmt.step()) {
          final DailyExperienceEntity _item;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final long _tmpDid;
          _tmpDid = _stmt.getLong(_columnIndexOfDid);
          final float _tmpGainedXp;
          _tmpGainedXp = (float) (_stmt.getDouble(_columnIndexOfGainedXp));
          final int _tmpDailyGoalXp;
          _tmpDailyGoalXp = (int) (_stmt.getLong(_columnIndexOfDailyGoalXp));
          final boolean _tmpFrozen;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFrozen));
          _tmpFrozen = _tmp != 0;
          final boolean _tmpIsSynced;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp_1 != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_2 != 0;
          final float _tmpStudyTimeMinute;
          _tmpStudyTimeMinute = (float) (_stmt.getDouble(_columnIndexOfStudyTimeMinute));
          _item = new DailyExperienceEntity(_tmpAccountId,_tmpDate,_tmpDid,_tmpGainedXp,_tmpDailyGoalXp,_tmpFrozen,_tmpIsSynced,_tmpUploadStarted,_tmpStudyTimeMinute);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Fetches one course row by account and course id, or null when there is none. All fourteen
  // columns are mapped, as in every CourseStateEntity reader below.
  @Override
  public Object getCourse(final String accountId, final long courseId,
      final Continuation<? super CourseStateEntity> $completion) {
    final String _sql = "SELECT * FROM CourseStateEntity WHERE accountId = ? AND courseId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, accountId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, courseId);
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfCourseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "courseId");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _columnIndexOfBookmarked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookmarked");
        final int _columnIndexOfHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hidden");
        final int _columnIndexOfSelectionPendingAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectionPendingAt");
        final int _columnIndexOfSelectionUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectionUploadStarted");
        final int _columnIndexOfLastSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionId");
        final int _columnIndexOfLastSessionAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionAt");
        final int _columnIndexOfLastStudyAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastStudyAt");
        final int _columnIndexOfPendingHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pendingHidden");
        final int _columnIndexOfFinishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "finishDate");
        final int _columnIndexOfProgressPendingAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progressPendingAt");
        final int _columnIndexOfPendingBookmark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pendingBookmark");
        final CourseStateEntity _result;
        if (_stmt.step()) {
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpCourseId;
          _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId);
          final int _tmpProgress;
          _tmpProgress = (int) (_stmt.getLong(_columnIndexOfProgress));
          // Nullable flags are read back into three states: SQL NULL gives null, 0 gives false and
          // any other value gives true. This mirrors the NULL, 0 or 1 encoding the adapter writes.
          final Boolean _tmpBookmarked;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfBookmarked)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfBookmarked));
          }
          _tmpBookmarked = _tmp == null ? null : _tmp != 0;
          final Boolean _tmpHidden;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfHidden)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfHidden));
          }
          _tmpHidden = _tmp_1 == null ? null : _tmp_1 != 0;
          final Long _tmpSelectionPendingAt;
          if (_stmt.isNull(_columnIndexOfSelectionPendingAt)) {
            _tmpSelectionPendingAt = null;
          } else {
            _tmpSelectionPendingAt = _stmt.getLong(_columnIndexOfSelectionPendingAt);
          }
          final boolean _tmpSelectionUploadStarted;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSelectionUploadStarted));
          _tmpSelectionUploadStarted = _tmp_2 != 0;
          final Long _tmpLastSessionId;
          if (_stmt.isNull(_columnIndexOfLastSessionId)) {
            _tmpLastSessionId = null;
          } else {
            _tmpLastSessionId = _stmt.getLong(_columnIndexOfLastSessionId);
          }
          final Long _tmpLastSessionAt;
          if (_stmt.isNull(_columnIndexOfLastSessionAt)) {
            _tmpLastSessionAt = null;
          } else {
            _tmpLastSessionAt = _stmt.getLong(_columnIndexOfLastSessionAt);
          }
          final Long _tmpLastStudyAt;
          if (_stmt.isNull(_columnIndexOfLastStudyAt)) {
            _tmpLastStudyAt = null;
          } else {
            _tmpLastStudyAt = _stmt.getLong(_columnIndexOfLastStudyAt);
          }
          final Boolean _tmpPendingHidden;
          final Integer _tmp_3;
          if (_stmt.isNull(_columnIndexOfPendingHidden)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = (int) (_stmt.getLong(_columnIndexOfPendingHidden));
          }
          _tmpPendingHidden = _tmp_3 == null ? null : _tmp_3 != 0;
          final String _tmpFinishDate;
          if (_stmt.isNull(_columnIndexOfFinishDate)) {
            _tmpFinishDate = null;
          } else {
            _tmpFinishDate = _stmt.getText(_columnIndexOfFinishDate);
          }
          final Long _tmpProgressPendingAt;
          if (_stmt.isNull(_columnIndexOfProgressPendingAt)) {
            _tmpProgressPendingAt = null;
          } else {
            _tmpProgressPendingAt = _stmt.getLong(_columnIndexOfProgressPendingAt);
          }
          final Boolean _tmpPendingBookmark;
          final Integer _tmp_4;
          if (_stmt.isNull(_columnIndexOfPendingBookmark)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfPendingBookmark));
          }
          _tmpPendingBookmark = _tmp_4 == null ? null : _tmp_4 != 0;
          _result = new CourseStateEntity(_tmpAccountId,_tmpCourseId,_tmpProgress,_tmpBookmarked,_tmpHidden,_tmpSelectionPendingAt,_tmpSelectionUploadStarted,_tmpLastSessionId,_tmpLastSessionAt,_tmpLastStudyAt,_tmpPendingHidden,_tmpFinishDate,_tmpProgressPendingAt,_tmpPendingBookmark);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Sizes the IN list from the number of ids before the query runs, so courseIds must be non-null;
  // a null list throws at size() before any database work. For three ids the SQL ends in IN
  // (?,?,?), and the ids take bind indexes 2, 3 and 4 after the account at index 1.
  @Override
  public Object getCourses(final String accountId, final List<Long> courseIds,
      final Continuation<? super List<CourseStateEntity>> $completion) {
    final StringBuilder _sb = new StringBuilder();
    _sb.append("SELECT * FROM CourseStateEntity WHERE accountId = ? AND courseId IN (");
    final int _inputSize = courseIds.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    // The finished SQL string is captured by the lambda, which prepares it on whatever connection
    // performSuspending supplies.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        _argIndex = 2;
        // Each id takes the next index in list order. A null element is bound as NULL and matches
        // no course. The rows come back in no guaranteed order, since the query has no ORDER BY.
        for (Long _item : courseIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfCourseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "courseId");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _columnIndexOfBookmarked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookmarked");
        final int _columnIndexOfHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hidden");
        final int _columnIndexOfSelectionPendingAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectionPendingAt");
        final int _columnIndexOfSelectionUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectionUploadStarted");
        final int _columnIndexOfLastSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionId");
        final int _columnIndexOfLastSessionAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionAt");
        final int _columnIndexOfLastStudyAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastStudyAt");
        final int _columnIndexOfPendingHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pendingHidden");
        final int _columnIndexOfFinishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "finishDate");
        final int _columnIndexOfProgressPendingAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progressPendingAt");
        final int _columnIndexOfPendingBookmark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pendingBookmark");
        final List<CourseStateEntity> _result = new ArrayList<CourseStateEntity>();
        while (_stmt.step()) {
          final CourseStateEntity _item_1;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpCourseId;
          _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId);
          final int _tmpProgress;
          _tmpProgress = (int) (_stmt.getLong(_columnIndexOfProgress));
          final Boolean _tmpBookmarked;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfBookmarked)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfBookmarked));
          }
          _tmpBookmarked = _tmp_1 == null ? null : _tmp_1 != 0;
          final Boolean _tmpHidden;
          final Integer _tmp_2;
          if (_stmt.isNull(_columnIndexOfHidden)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHidden));
          }
          _tmpHidden = _tmp_2 == null ? null : _tmp_2 != 0;
          final Long _tmpSelectionPendingAt;
          if (_stmt.isNull(_columnIndexOfSelectionPendingAt)) {
            _tmpSelectionPendingAt = null;
          } else {
            _tmpSelectionPendingAt = _stmt.getLong(_columnIndexOfSelectionPendingAt);
          }
          final boolean _tmpSelectionUploadStarted;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfSelectionUploadStarted));
          _tmpSelectionUploadStarted = _tmp_3 != 0;
          final Long _tmpLastSessionId;
          if (_stmt.isNull(_columnIndexOfLastSessionId)) {
            _tmpLastSessionId = null;
          } else {
            _tmpLastSessionId = _stmt.getLong(_columnIndexOfLastSessionId);
          }
          final Long _tmpLastSessionAt;
          if (_stmt.isNull(_columnIndexOfLastSessionAt)) {
            _tmpLastSessionAt = null;
          } else {
            _tmpLastSessionAt = _stmt.getLong(_columnIndexOfLastSessionAt);
          }
          final Long _tmpLastStudyAt;
          if (_stmt.isNull(_columnIndexOfLastStudyAt)) {
            _tmpLastStudyAt = null;
          } else {
            _tmpLastStudyAt = _stmt.getLong(_columnIndexOfLastStudyAt);
          }
          final Boolean _tmpPendingHidden;
          final Integer _tmp_4;
          if (_stmt.isNull(_columnIndexOfPendingHidden)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfPendingHidden));
          }
          _tmpPendingHidden = _tmp_4 == null ? null : _tmp_4 != 0;
          final String _tmpFinishDate;
          if (_stmt.isNull(_columnIndexOfFinishDate)) {
            _tmpFinishDate = null;
          } else {
            _tmpFinishDate = _stmt.getText(_columnIndexOfFinishDate);
          }
          final Long _tmpProgressPendingAt;
          if (_stmt.isNull(_columnIndexOfProgressPendingAt)) {
            _tmpProgressPendingAt = null;
          } else {
            _tmpProgressPendingAt = _stmt.getLong(_columnIndexOfProgressPendingAt);
          }
          final Boolean _tmpPendingBookmark;
          final Integer _tmp_5;
          if (_stmt.isNull(_columnIndexOfPendingBookmark)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfPendingBookmark));
          }
          _tmpPendingBookmark = _tmp_5 == null ? null : _tmp_5 != 0;
          _item_1 = new CourseStateEntity(_tmpAccountId,_tmpCourseId,_tmpProgress,_tmpBookmarked,_tmpHidden,_tmpSelectionPendingAt,_tmpSelectionUploadStarted,_tmpLastSessionId,_tmpLastSessionAt,_tmpLastStudyAt,_tmpPendingHidden,_tmpFinishDate,_tmpProgressPendingAt,_tmpPendingBookmark);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Lists the course ids the account has studied that are not hidden and have no visible
  // UserCollectionEntity row under the negated course id.
  @Override
  public Object getStudiedCourseIdsMissingFromMyCourses(final String accountId,
      final Continuation<? super List<Long>> $completion) {
    // lastStudyAt > 0 drops rows where it is NULL or 0. In COALESCE(pendingHidden, hidden) IS NOT
    // 1, a pending value overrides the stored one, and NULL counts as not hidden. pendingHidden
    // NULL with hidden 1 excludes a course, while pendingHidden 0 with hidden 1 keeps it. pid is
    // compared with the negated id, so only a visible row with pid -42 excludes course 42.
    final String _sql = "\n"
            + "        SELECT courseId FROM CourseStateEntity\n"
            + "        WHERE accountId = ? AND lastStudyAt > 0 AND COALESCE(pendingHidden, hidden) IS NOT 1\n"
            + "            AND NOT EXISTS (SELECT 1 FROM UserCollectionEntity WHERE pid = -courseId AND isVisible = 1)\n"
            + "    ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        // Only courseId is selected, so it is read at index 0 without a name lookup. A NULL
        // courseId would be added to the list as null.
        final List<Long> _result = new ArrayList<Long>();
        while (_stmt.step()) {
          final Long _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getLong(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns up to limit course ids the account has kept. A kept course is not hidden once pending
  // visibility is applied, and has been studied, has progress above 0, or is bookmarked once a
  // pending bookmark overrides the stored one.
  @Override
  public Object getSavedCourseIds(final String accountId, final int limit,
      final Long firstOnboardingCourse, final Long secondOnboardingCourse,
      final Continuation<? super List<Long>> $completion) {
    // Highest progress comes first. Among courses with progress 0, the first onboarding course
    // precedes the second, which precedes the rest; for progress above 0 the CASE yields NULL, so
    // courseId alone breaks ties. Example: A with progress 50, B with progress 0 as first
    // onboarding, C with 0, and D with 0 as second onboarding gives A, B, D, C.
    final String _sql = "\n"
            + "        SELECT courseId FROM CourseStateEntity\n"
            + "        WHERE accountId = ? AND COALESCE(pendingHidden, hidden) IS NOT 1\n"
            + "            AND (lastStudyAt > 0 OR progress > 0 OR COALESCE(pendingBookmark, bookmarked) = 1)\n"
            + "        ORDER BY progress DESC,\n"
            + "            CASE WHEN progress = 0 THEN\n"
            + "                CASE courseId WHEN ? THEN 0 WHEN ? THEN 1 ELSE 2 END\n"
            + "            END,\n"
            + "            courseId LIMIT ?\n"
            + "    ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, accountId);
        }
        _argIndex = 2;
        // A null onboarding id is bound as NULL, and CASE courseId WHEN NULL never matches.
        // Without onboarding ids, every zero-progress course falls to rank 2 and is ordered by
        // courseId.
        if (firstOnboardingCourse == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, firstOnboardingCourse);
        }
        _argIndex = 3;
        if (secondOnboardingCourse == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, secondOnboardingCourse);
        }
        _argIndex = 4;
        // limit fills the fourth placeholder, after the account and both onboarding ids. In SQLite
        // a negative LIMIT means no upper bound, and 0 returns no rows.
        _stmt.bindLong(_argIndex, limit);
        final List<Long> _result = new ArrayList<Long>();
        while (_stmt.step()) {
          final Long _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getLong(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns one course of the account whose selectionPendingAt is set, or null. There is no ORDER
  // BY, so if several rows are pending, the query does not fix which one LIMIT 1 returns.
  @Override
  public Object getPendingCourse(final String accountId,
      final Continuation<? super CourseStateEntity> $completion) {
    final String _sql = "SELECT * FROM CourseStateEntity WHERE accountId = ? AND selectionPendingAt IS NOT NULL LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfCourseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "courseId");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _columnIndexOfBookmarked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookmarked");
        final int _columnIndexOfHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hidden");
        final int _columnIndexOfSelectionPendingAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectionPendingAt");
        final int _columnIndexOfSelectionUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectionUploadStarted");
        final int _columnIndexOfLastSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionId");
        final int _columnIndexOfLastSessionAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionAt");
        final int _columnIndexOfLastStudyAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastStudyAt");
        final int _columnIndexOfPendingHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pendingHidden");
        final int _columnIndexOfFinishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "finishDate");
        final int _columnIndexOfProgressPendingAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progressPendingAt");
        final int _columnIndexOfPendingBookmark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pendingBookmark");
        final CourseStateEntity _result;
        if (_stmt.step()) {
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpCourseId;
          _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId);
          final int _tmpProgress;
          _tmpProgress = (int) (_stmt.getLong(_columnIndexOfProgress));
          final Boolean _tmpBookmarked;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfBookmarked)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfBookmarked));
          }
          _tmpBookmarked = _tmp == null ? null : _tmp != 0;
          final Boolean _tmpHidden;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfHidden)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfHidden));
          }
          _tmpHidden = _tmp_1 == null ? null : _tmp_1 != 0;
          final Long _tmpSelectionPendingAt;
          if (_stmt.isNull(_columnIndexOfSelectionPendingAt)) {
            _tmpSelectionPendingAt = null;
          } else {
            _tmpSelectionPendingAt = _stmt.getLong(_columnIndexOfSelectionPendingAt);
          }
          final boolean _tmpSelectionUploadStarted;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSelectionUploadStarted));
          _tmpSelectionUploadStarted = _tmp_2 != 0;
          final Long _tmpLastSessionId;
          if (_stmt.isNull(_columnIndexOfLastSessionId)) {
            _tmpLastSessionId = null;
          } else {
            _tmpLastSessionId = _stmt.getLong(_columnIndexOfLastSessionId);
          }
          final Long _tmpLastSessionAt;
          if (_stmt.isNull(_columnIndexOfLastSessionAt)) {
            _tmpLastSessionAt = null;
          } else {
            _tmpLastSessionAt = _stmt.getLong(_columnIndexOfLastSessionAt);
          }
          final Long _tmpLastStudyAt;
          if (_stmt.isNull(_columnIndexOfLastStudyAt)) {
            _tmpLastStudyAt = null;
          } else {
            _tmpLastStudyAt = _stmt.getLong(_columnIndexOfLastStudyAt);
          }
          final Boolean _tmpPendingHidden;
          final Integer _tmp_3;
          if (_stmt.isNull(_columnIndexOfPendingHidden)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = (int) (_stmt.getLong(_columnIndexOfPendingHidden));
          }
          _tmpPendingHidden = _tmp_3 == null ? null : _tmp_3 != 0;
          final String _tmpFinishDate;
          if (_stmt.isNull(_columnIndexOfFinishDate)) {
            _tmpFinishDate = null;
          } else {
            _tmpFinishDate = _stmt.getText(_columnIndexOfFinishDate);
          }
          final Long _tmpProgressPendingAt;
          if (_stmt.isNull(_columnIndexOfProgressPendingAt)) {
            _tmpProgressPendingAt = null;
          } else {
            _tmpProgressPendingAt = _stmt.getLong(_columnIndexOfProgressPendingAt);
          }
          final Boolean _tmpPendingBookmark;
          final Integer _tmp_4;
          if (_stmt.isNull(_columnIndexOfPendingBookmark)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfPendingBookmark));
          }
          _tmpPendingBookmark = _tmp_4 == null ? null : _tmp_4 != 0;
          _result = new CourseStateEntity(_tmpAccountId,_tmpCourseId,_tmpProgress,_tmpBookmarked,_tmpHidden,_tmpSelectionPendingAt,_tmpSelectionUploadStarted,_tmpLastSessionId,_tmpLastSessionAt,_tmpLastStudyAt,_tmpPendingHidden,_tmpFinishDate,_tmpProgressPendingAt,_tmpPendingBookmark);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns every course of the account with a non-NULL pendingHidden, ordered by courseId.
  // Courses whose only pending change is progress or bookmark are not included.
  @Override
  public Object getPendingCourseVisibility(final String accountId,
      final Continuation<? super List<CourseStateEntity>> $completion) {
    final String _sql = "SELECT * FROM CourseStateEntity WHERE accountId = ? AND pendingHidden IS NOT NULL ORDER BY courseId";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfCourseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "courseId");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _columnIndexOfBookmarked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookmarked");
        final int _columnIndexOfHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hidden");
        final int _columnIndexOfSelectionPendingAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectionPendingAt");
        final int _columnIndexOfSelectionUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectionUploadStarted");
        final int _columnIndexOfLastSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionId");
        final int _columnIndexOfLastSessionAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionAt");
        final int _columnIndexOfLastStudyAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastStudyAt");
        final int _columnIndexOfPendingHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pendingHidden");
        final int _columnIndexOfFinishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "finishDate");
        final int _columnIndexOfProgressPendingAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progressPendingAt");
        final int _columnIndexOfPendingBookmark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pendingBookmark");
        final List<CourseStateEntity> _result = new ArrayList<CourseStateEntity>();
        while (_stmt.step()) {
          final CourseStateEntity _item;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpCourseId;
          _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId);
          final int _tmpProgress;
          _tmpProgress = (int) (_stmt.getLong(_columnIndexOfProgress));
          final Boolean _tmpBookmarked;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfBookmarked)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfBookmarked));
          }
          _tmpBookmarked = _tmp == null ? null : _tmp != 0;
          final Boolean _tmpHidden;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfHidden)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfHidden));
          }
          _tmpHidden = _tmp_1 == null ? null : _tmp_1 != 0;
          final Long _tmpSelectionPendingAt;
          if (_stmt.isNull(_columnIndexOfSelectionPendingAt)) {
            _tmpSelectionPendingAt = null;
          } else {
            _tmpSelectionPendingAt = _stmt.getLong(_columnIndexOfSelectionPendingAt);
          }
          final boolean _tmpSelectionUploadStarted;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSelectionUploadStarted));
          _tmpSelectionUploadStarted = _tmp_2 != 0;
          final Long _tmpLastSessionId;
          if (_stmt.isNull(_columnIndexOfLastSessionId)) {
            _tmpLastSessionId = null;
          } else {
            _tmpLastSessionId = _stmt.getLong(_columnIndexOfLastSessionId);
          }
          final Long _tmpLastSessionAt;
          if (_stmt.isNull(_columnIndexOfLastSessionAt)) {
            _tmpLastSessionAt = null;
          } else {
            _tmpLastSessionAt = _stmt.getLong(_columnIndexOfLastSessionAt);
          }
          final Long _tmpLastStudyAt;
          if (_stmt.isNull(_columnIndexOfLastStudyAt)) {
            _tmpLastStudyAt = null;
          } else {
            _tmpLastStudyAt = _stmt.getLong(_columnIndexOfLastStudyAt);
          }
          final Boolean _tmpPendingHidden;
          final Integer _tmp_3;
          if (_stmt.isNull(_columnIndexOfPendingHidden)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = (int) (_stmt.getLong(_columnIndexOfPendingHidden));
          }
          _tmpPendingHidden = _tmp_3 == null ? null : _tmp_3 != 0;
          final String _tmpFinishDate;
          if (_stmt.isNull(_columnIndexOfFinishDate)) {
            _tmpFinishDate = null;
          } else {
            _tmpFinishDate = _stmt.getText(_columnIndexOfFinishDate);
          }
          final Long _tmpProgressPendingAt;
          if (_stmt.isNull(_columnIndexOfProgressPendingAt)) {
            _tmpProgressPendingAt = null;
          } else {
            _tmpProgressPendingAt = _stmt.getLong(_columnIndexOfProgressPendingAt);
          }
          final Boolean _tmpPendingBookmark;
          final Integer _tmp_4;
          if (_stmt.isNull(_columnIndexOfPendingBookmark)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfPendingBookmark));
          }
          _tmpPendingBookmark = _tmp_4 == null ? null : _tmp_4 != 0;
          _item = new CourseStateEntity(_tmpAccountId,_tmpCourseId,_tmpProgress,_tmpBookmarked,_tmpHidden,_tmpSelectionPendingAt,_tmpSelectionUploadStarted,_tmpLastSessionId,_tmpLastSessionAt,_tmpLastStudyAt,_tmpPendingHidden,_tmpFinishDate,_tmpProgressPendingAt,_tmpPendingBookmark);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the courses with any of three pending changes (visibility, progress or bookmark), in
  // courseId order. selectionPendingAt is not one of the conditions, so a pending selection alone
  // does not put a course in this list; getPendingCourse covers that case.
  @Override
  public Object getPendingCourseChanges(final String accountId,
      final Continuation<? super List<CourseStateEntity>> $completion) {
    final String _sql = "\n"
            + "        SELECT * FROM CourseStateEntity WHERE accountId = ?\n"
            + "            AND (pendingHidden IS NOT NULL OR progressPendingAt IS NOT NULL OR pendingBookmark IS NOT NULL)\n"
            + "        ORDER BY courseId\n"
            + "    ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfCourseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "courseId");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _columnIndexOfBookmarked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookmarked");
        final int _columnIndexOfHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hidden");
        final int _columnIndexOfSelectionPendingAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectionPendingAt");
        final int _columnIndexOfSelectionUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectionUploadStarted");
        final int _columnIndexOfLastSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionId");
        final int _columnIndexOfLastSessionAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSessionAt");
        final int _columnIndexOfLastStudyAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastStudyAt");
        final int _columnIndexOfPendingHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pendingHidden");
        final int _columnIndexOfFinishDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "finishDate");
        final int _columnIndexOfProgressPendingAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progressPendingAt");
        final int _columnIndexOfPendingBookmark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pendingBookmark");
        final List<CourseStateEntity> _result = new ArrayList<CourseStateEntity>();
        while (_stmt.step()) {
          final CourseStateEntity _item;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpCourseId;
          _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId);
          final int _tmpProgress;
          _tmpProgress = (int) (_stmt.getLong(_columnIndexOfProgress));
          final Boolean _tmpBookmarked;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfBookmarked)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfBookmarked));
          }
          _tmpBookmarked = _tmp == null ? null : _tmp != 0;
          final Boolean _tmpHidden;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfHidden)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfHidden));
          }
          _tmpHidden = _tmp_1 == null ? null : _tmp_1 != 0;
          final Long _tmpSelectionPendingAt;
          if (_stmt.isNull(_columnIndexOfSelectionPendingAt)) {
            _tmpSelectionPendingAt = null;
          } else {
            _tmpSelectionPendingAt = _stmt.getLong(_columnIndexOfSelectionPendingAt);
          }
          final boolean _tmpSelectionUploadStarted;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSelectionUploadStarted));
          _tmpSelectionUploadStarted = _tmp_2 != 0;
          final Long _tmpLastSessionId;
          if (_stmt.isNull(_columnIndexOfLastSessionId)) {
            _tmpLastSessionId = null;
          } else {
            _tmpLastSessionId = _stmt.getLong(_columnIndexOfLastSessionId);
          }
          final Long _tmpLastSessionAt;
          if (_stmt.isNull(_columnIndexOfLastSessionAt)) {
            _tmpLastSessionAt = null;
          } else {
            _tmpLastSessionAt = _stmt.getLong(_columnIndexOfLastSessionAt);
          }
          final Long _tmpLastStudyAt;
          if (_stmt.isNull(_columnIndexOfLastStudyAt)) {
            _tmpLastStudyAt = null;
          } else {
            _tmpLastStudyAt = _stmt.getLong(_columnIndexOfLastStudyAt);
          }
          final Boolean _tmpPendingHidden;
          final Integer _tmp_3;
          if (_stmt.isNull(_columnIndexOfPendingHidden)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = (int) (_stmt.getLong(_columnIndexOfPendingHidden));
          }
          _tmpPendingHidden = _tmp_3 == null ? null : _tmp_3 != 0;
          final String _tmpFinishDate;
          if (_stmt.isNull(_columnIndexOfFinishDate)) {
            _tmpFinishDate = null;
          } else {
            _tmpFinishDate = _stmt.getText(_columnIndexOfFinishDate);
          }
          final Long _tmpProgressPendingAt;
          if (_stmt.isNull(_columnIndexOfProgressPendingAt)) {
            _tmpProgressPendingAt = null;
          } else {
            _tmpProgressPendingAt = _stmt.getLong(_columnIndexOfProgressPendingAt);
          }
          final Boolean _tmpPendingBookmark;
          final Integer _tmp_4;
          if (_stmt.isNull(_columnIndexOfPendingBookmark)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfPendingBookmark));
          }
          _tmpPendingBookmark = _tmp_4 == null ? null : _tmp_4 != 0;
          _item = new CourseStateEntity(_tmpAccountId,_tmpCourseId,_tmpProgress,_tmpBookmarked,_tmpHidden,_tmpSelectionPendingAt,_tmpSelectionUploadStarted,_tmpLastSessionId,_tmpLastSessionAt,_tmpLastStudyAt,_tmpPendingHidden,_tmpFinishDate,_tmpProgressPendingAt,_tmpPendingBookmark);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Checks whether any pending visibility change exists. It stops at the first match instead of
  // loading rows, unlike getPendingCourseVisibility.
  @Override
  public Object hasPendingCourseVisibility(final String accountId,
      final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM CourseStateEntity WHERE accountId = ? AND pendingHidden IS NOT NULL)";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        final Boolean _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          // EXISTS always yields exactly one row holding 0 or 1, so in practice the result is true
          // or false and the null branches are not reached.
          _result = _tmp == null ? null : _tmp != 0;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Resolves a course id with three fallbacks in a single query. The first subquery is not
  // filtered by account, so a pending selection on any account's row takes precedence.
  @Override
  public Object getCurrentCourseId(final String currentCourseKey,
      final Continuation<? super Long> $completion) {
    // COALESCE returns its first non-NULL argument: the course with a pending selection if one
    // exists, else the version stored in VersionEntity under the given title, else 0. No pending
    // course and a VersionEntity row with version 17 gives 17; neither gives 0. A null
    // currentCourseKey matches no title and falls through to 0.
    final String _sql = "\n"
            + "        SELECT COALESCE(\n"
            + "            (SELECT courseId FROM CourseStateEntity WHERE selectionPendingAt IS NOT NULL LIMIT 1),\n"
            + "            (SELECT version FROM VersionEntity WHERE title = ?), 0\n"
            + "        )\n"
            + "    ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (currentCourseKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, currentCourseKey);
        }
        // Because COALESCE ends in the literal 0, the single row always holds a value; the null
        // handling below only follows the general mapping pattern.
        final Long _result;
        if (_stmt.step()) {
          final Long _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(0);
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Flow version of getCurrentCourseId. It names both CourseStateEntity and VersionEntity, so a
  // change to either table re-runs the query and emits the newly resolved id.
  @Override
  public Flow<Long> observeCurrentCourseId(final String currentCourseKey) {
    final String _sql = "\n"
            + "        SELECT COALESCE(\n"
            + "            (SELECT courseId FROM CourseStateEntity WHERE selectionPendingAt IS NOT NULL LIMIT 1),\n"
            + "            (SELECT version FROM VersionEntity WHERE title = ?), 0\n"
            + "        )\n"
            + "    ";
    return FlowUtil.createFlow(__db, false, new String[] {"CourseStateEntity",
        "VersionEntity"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      // There is a single parameter, so it is bound at index 1 directly, with no index variable.
      try {
        if (currentCourseKey == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, currentCourseKey);
        }
        final Long _result;
        if (_stmt.step()) {
          final Long _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(0);
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Fetches one lesson completion by account and lesson id, or null. Parameters are bound in WHERE
  // order: account at 1, lessonId at 2.
  @Override
  public Object getLesson(final String accountId, final long lessonId,
      final Continuation<? super LessonCompletionEntity> $completion) {
    final String _sql = "SELECT * FROM LessonCompletionEntity WHERE accountId = ? AND lessonId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, accountId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, lessonId);
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfLessonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessonId");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final LessonCompletionEntity _result;
        if (_stmt.step()) {
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpLessonId;
          _tmpLessonId = _stmt.getLong(_columnIndexOfLessonId);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final boolean _tmpIsSynced;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_1 != 0;
          final int _tmpProgress;
          _tmpProgress = (int) (_stmt.getLong(_columnIndexOfProgress));
          _result = new LessonCompletionEntity(_tmpAccountId,_tmpLessonId,_tmpDate,_tmpIsSynced,_tmpUploadStarted,_tmpProgress);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the lesson rows for the given ids, with the IN list sized from ids when the method is
  // called. ids must be non-null. Repeated ids do not repeat rows, and no ORDER BY is applied.
  @Override
  public Object getLessons(final String accountId, final List<Long> ids,
      final Continuation<? super List<LessonCompletionEntity>> $completion) {
    final StringBuilder _sb = new StringBuilder();
    _sb.append("SELECT * FROM LessonCompletionEntity WHERE accountId = ? AND lessonId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        _argIndex = 2;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfLessonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessonId");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final List<LessonCompletionEntity> _result = new ArrayList<LessonCompletionEntity>();
        while (_stmt.step()) {
          final LessonCompletionEntity _item_1;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpLessonId;
          _tmpLessonId = _stmt.getLong(_columnIndexOfLessonId);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final boolean _tmpIsSynced;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_1 != 0;
          final int _tmpProgress;
          _tmpProgress = (int) (_stmt.getLong(_columnIndexOfProgress));
          _item_1 = new LessonCompletionEntity(_tmpAccountId,_tmpLessonId,_tmpDate,_tmpIsSynced,_tmpUploadStarted,_tmpProgress);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the subset of ids whose stored progress is at least 100. For ids 3, 4 and 9, where
  // lesson 3 has progress 100, lesson 4 has 60 and lesson 9 has no row, the result holds only 3.
  @Override
  public Object getCompletedLessonIds(final String accountId, final List<Long> ids,
      final Continuation<? super List<Long>> $completion) {
    final StringBuilder _sb = new StringBuilder();
    _sb.append("SELECT lessonId FROM LessonCompletionEntity WHERE accountId = ? AND lessonId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    // The closing parenthesis and the progress filter are appended after the placeholders, so the
    // filter applies to every listed id, not to the last one only.
    _sb.append(") AND progress >= 100");
    final String _sql = _sb.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        _argIndex = 2;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final List<Long> _result = new ArrayList<Long>();
        while (_stmt.step()) {
          final Long _item_1;
          if (_stmt.isNull(0)) {
            _item_1 = null;
          } else {
            _item_1 = _stmt.getLong(0);
          }
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the lesson rows of the account with isSynced = 0, in no specified order because the
  // query has no ORDER BY.
  @Override
  public Object getPendingLessons(final String accountId,
      final Continuation<? super List<LessonCompletionEntity>> $completion) {
    final String _sql = "SELECT * FROM LessonCompletionEntity WHERE accountId = ? AND isSynced = 0";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfLessonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessonId");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final List<LessonCompletionEntity> _result = new ArrayList<LessonCompletionEntity>();
        while (_stmt.step()) {
          final LessonCompletionEntity _item;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpLessonId;
          _tmpLessonId = _stmt.getLong(_columnIndexOfLessonId);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final boolean _tmpIsSynced;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_1 != 0;
          final int _tmpProgress;
          _tmpProgress = (int) (_stmt.getLong(_columnIndexOfProgress));
          _item = new LessonCompletionEntity(_tmpAccountId,_tmpLessonId,_tmpDate,_tmpIsSynced,_tmpUploadStarted,_tmpProgress);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Fetches one session completion by account and session id, or null when there is none.
  @Override
  public Object getSession(final String accountId, final long sessionId,
      final Continuation<? super SessionCompletionEntity> $completion) {
    final String _sql = "SELECT * FROM SessionCompletionEntity WHERE accountId = ? AND sessionId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, accountId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, sessionId);
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sessionId");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfGainedXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gainedXp");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final int _columnIndexOfAccuracy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accuracy");
        final int _columnIndexOfPassedTimes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "passedTimes");
        // activityLaunchId and activityQuestions are the optional text columns. Both come back as
        // null when the stored value is NULL.
        final int _columnIndexOfActivityLaunchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "activityLaunchId");
        final int _columnIndexOfActivityQuestions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "activityQuestions");
        final SessionCompletionEntity _result;
        if (_stmt.step()) {
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpSessionId;
          _tmpSessionId = _stmt.getLong(_columnIndexOfSessionId);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final int _tmpGainedXp;
          _tmpGainedXp = (int) (_stmt.getLong(_columnIndexOfGainedXp));
          final boolean _tmpIsSynced;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_1 != 0;
          final int _tmpAccuracy;
          _tmpAccuracy = (int) (_stmt.getLong(_columnIndexOfAccuracy));
          final int _tmpPassedTimes;
          _tmpPassedTimes = (int) (_stmt.getLong(_columnIndexOfPassedTimes));
          final String _tmpActivityLaunchId;
          if (_stmt.isNull(_columnIndexOfActivityLaunchId)) {
            _tmpActivityLaunchId = null;
          } else {
            _tmpActivityLaunchId = _stmt.getText(_columnIndexOfActivityLaunchId);
          }
          final String _tmpActivityQuestions;
          if (_stmt.isNull(_columnIndexOfActivityQuestions)) {
            _tmpActivityQuestions = null;
          } else {
            _tmpActivityQuestions = _stmt.getText(_columnIndexOfActivityQuestions);
          }
          _result = new SessionCompletionEntity(_tmpAccountId,_tmpSessionId,_tmpDate,_tmpGainedXp,_tmpIsSynced,_tmpUploadStarted,_tmpAccuracy,_tmpPassedTimes,_tmpActivityLaunchId,_tmpActivityQuestions);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the session rows for the given ids. The IN list is built and bound by the same rules
  // as in getCourses: ids must be non-null, and the ids take indexes from 2 in list order.
  @Override
  public Object getSessions(final String accountId, final List<Long> ids,
      final Continuation<? super List<SessionCompletionEntity>> $completion) {
    final StringBuilder _sb = new StringBuilder();
    _sb.append("SELECT * FROM SessionCompletionEntity WHERE accountId = ? AND sessionId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        _argIndex = 2;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sessionId");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfGainedXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gainedXp");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final int _columnIndexOfAccuracy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accuracy");
        final int _columnIndexOfPassedTimes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "passedTimes");
        final int _columnIndexOfActivityLaunchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "activityLaunchId");
        final int _columnIndexOfActivityQuestions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "activityQuestions");
        final List<SessionCompletionEntity> _result = new ArrayList<SessionCompletionEntity>();
        while (_stmt.step()) {
          final SessionCompletionEntity _item_1;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpSessionId;
          _tmpSessionId = _stmt.getLong(_columnIndexOfSessionId);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final int _tmpGainedXp;
          _tmpGainedXp = (int) (_stmt.getLong(_columnIndexOfGainedXp));
          final boolean _tmpIsSynced;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_1 != 0;
          final int _tmpAccuracy;
          _tmpAccuracy = (int) (_stmt.getLong(_columnIndexOfAccuracy));
          final int _tmpPassedTimes;
          _tmpPassedTimes = (int) (_stmt.getLong(_columnIndexOfPassedTimes));
          final String _tmpActivityLaunchId;
          if (_stmt.isNull(_columnIndexOfActivityLaunchId)) {
            _tmpActivityLaunchId = null;
          } else {
            _tmpActivityLaunchId = _stmt.getText(_columnIndexOfActivityLaunchId);
          }
          final String _tmpActivityQuestions;
          if (_stmt.isNull(_columnIndexOfActivityQuestions)) {
            _tmpActivityQuestions = null;
          } else {
            _tmpActivityQuestions = _stmt.getText(_columnIndexOfActivityQuestions);
          }
          _item_1 = new SessionCompletionEntity(_tmpAccountId,_tmpSessionId,_tmpDate,_tmpGainedXp,_tmpIsSynced,_tmpUploadStarted,_tmpAccuracy,_tmpPassedTimes,_tmpActivityLaunchId,_tmpActivityQuestions);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns true when the account has at least one session row with gainedXp above 0. EXISTS makes
  // the answer a single row holding 0 or 1.
  @Override
  public Object hasEarnedSessionXp(final String accountId,
      final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM SessionCompletionEntity WHERE accountId = ? AND gainedXp > 0)";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        final Boolean _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp == null ? null : _tmp != 0;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns passed sessions, meaning passedTimes above 0, newest date first and the higher
  // sessionId first on equal dates, capped by limit bound at index 2. With limit 2, sessions 5 and
  // 6 on the later date and session 4 on an earlier one, the result is 6 then 5.
  @Override
  public Object getRecentPassedSessions(final String accountId, final int limit,
      final Continuation<? super List<SessionCompletionEntity>> $completion) {
    final String _sql = "\n"
            + "        SELECT * FROM SessionCompletionEntity WHERE accountId = ? AND passedTimes > 0\n"
            + "        ORDER BY date DESC, sessionId DESC LIMIT ?\n"
            + "    ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, accountId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sessionId");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfGainedXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gainedXp");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final int _columnIndexOfAccuracy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accuracy");
        final int _columnIndexOfPassedTimes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "passedTimes");
        final int _columnIndexOfActivityLaunchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "activityLaunchId");
        final int _columnIndexOfActivityQuestions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "activityQuestions");
        final List<SessionCompletionEntity> _result = new ArrayList<SessionCompletionEntity>();
        while (_stmt.step()) {
          final SessionCompletionEntity _item;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpSessionId;
          _tmpSessionId = _stmt.getLong(_columnIndexOfSessionId);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final int _tmpGainedXp;
          _tmpGainedXp = (int) (_stmt.getLong(_columnIndexOfGainedXp));
          final boolean _tmpIsSynced;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_1 != 0;
          final int _tmpAccuracy;
          _tmpAccuracy = (int) (_stmt.getLong(_columnIndexOfAccuracy));
          final int _tmpPassedTimes;
          _tmpPassedTimes = (int) (_stmt.getLong(_columnIndexOfPassedTimes));
          final String _tmpActivityLaunchId;
          if (_stmt.isNull(_columnIndexOfActivityLaunchId)) {
            _tmpActivityLaunchId = null;
          } else {
            _tmpActivityLaunchId = _stmt.getText(_columnIndexOfActivityLaunchId);
          }
          final String _tmpActivityQuestions;
          if (_stmt.isNull(_columnIndexOfActivityQuestions)) {
            _tmpActivityQuestions = null;
          } else {
            _tmpActivityQuestions = _stmt.getText(_columnIndexOfActivityQuestions);
          }
          _item = new SessionCompletionEntity(_tmpAccountId,_tmpSessionId,_tmpDate,_tmpGainedXp,_tmpIsSynced,_tmpUploadStarted,_tmpAccuracy,_tmpPassedTimes,_tmpActivityLaunchId,_tmpActivityQuestions);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the unsynced session rows of the account, in no specified order.
  @Override
  public Object getPendingSessions(final String accountId,
      final Continuation<? super List<SessionCompletionEntity>> $completion) {
    final String _sql = "SELECT * FROM SessionCompletionEntity WHERE accountId = ? AND isSynced = 0";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfSessionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sessionId");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfGainedXp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gainedXp");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfUploadStarted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStarted");
        final int _columnIndexOfAccuracy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accuracy");
        final int _columnIndexOfPassedTimes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "passedTimes");
        final int _columnIndexOfActivityLaunchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "activityLaunchId");
        final int _columnIndexOfActivityQuestions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "activityQuestions");
        final List<SessionCompletionEntity> _result = new ArrayList<SessionCompletionEntity>();
        while (_stmt.step()) {
          final SessionCompletionEntity _item;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final long _tmpSessionId;
          _tmpSessionId = _stmt.getLong(_columnIndexOfSessionId);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final int _tmpGainedXp;
          _tmpGainedXp = (int) (_stmt.getLong(_columnIndexOfGainedXp));
          final boolean _tmpIsSynced;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp != 0;
          final boolean _tmpUploadStarted;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfUploadStarted));
          _tmpUploadStarted = _tmp_1 != 0;
          final int _tmpAccuracy;
          _tmpAccuracy = (int) (_stmt.getLong(_columnIndexOfAccuracy));
          final int _tmpPassedTimes;
          _tmpPassedTimes = (int) (_stmt.getLong(_columnIndexOfPassedTimes));
          final String _tmpActivityLaunchId;
          if (_stmt.isNull(_columnIndexOfActivityLaunchId)) {
            _tmpActivityLaunchId = null;
          } else {
            _tmpActivityLaunchId = _stmt.getText(_columnIndexOfActivityLaunchId);
          }
          final String _tmpActivityQuestions;
          if (_stmt.isNull(_columnIndexOfActivityQuestions)) {
            _tmpActivityQuestions = null;
          } else {
            _tmpActivityQuestions = _stmt.getText(_columnIndexOfActivityQuestions);
          }
          _item = new SessionCompletionEntity(_tmpAccountId,_tmpSessionId,_tmpDate,_tmpGainedXp,_tmpIsSynced,_tmpUploadStarted,_tmpAccuracy,_tmpPassedTimes,_tmpActivityLaunchId,_tmpActivityQuestions);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Counts how many of the given sessions have passedTimes above 0. COUNT always returns one row,
  // so the result is 0 when nothing matches. A repeated id is counted once: ids 5, 5 and 7 with
  // both sessions passed give 2.
  @Override
  public Object countCompletedSessions(final String accountId, final List<Long> ids,
      final Continuation<? super Integer> $completion) {
    final StringBuilder _sb = new StringBuilder();
    _sb.append("SELECT COUNT(*) FROM SessionCompletionEntity WHERE accountId = ? AND passedTimes > 0 AND sessionId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        _argIndex = 2;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the unsynced answers of the account ordered by date, then submissionId, then
  // questionId, so answers of one submission stay together within a date.
  @Override
  public Object getPendingActivityAnswers(final String accountId,
      final Continuation<? super List<ActivityAnswerEntity>> $completion) {
    final String _sql = "SELECT * FROM ActivityAnswerEntity WHERE accountId = ? AND isSynced = 0 ORDER BY date, submissionId, questionId";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfSubmissionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "submissionId");
        final int _columnIndexOfQuestionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "questionId");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final List<ActivityAnswerEntity> _result = new ArrayList<ActivityAnswerEntity>();
        while (_stmt.step()) {
          final ActivityAnswerEntity _item;
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final String _tmpSubmissionId;
          if (_stmt.isNull(_columnIndexOfSubmissionId)) {
            _tmpSubmissionId = null;
          } else {
            _tmpSubmissionId = _stmt.getText(_columnIndexOfSubmissionId);
          }
          final long _tmpQuestionId;
          _tmpQuestionId = _stmt.getLong(_columnIndexOfQuestionId);
          final QuestionState _tmpState;
          // The stored text is turned back into QuestionState by exact name. An unrecognised value
          // throws and fails the whole read, including rows already mapped.
          _tmpState = __QuestionState_stringToEnum(_stmt.getText(_columnIndexOfState));
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final boolean _tmpIsSynced;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp != 0;
          _item = new ActivityAnswerEntity(_tmpAccountId,_tmpSubmissionId,_tmpQuestionId,_tmpState,_tmpDate,_tmpIsSynced);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Flags the account's course row as having its selection upload under way, inside a write
  // transaction. Only selectionUploadStarted changes. A missing row makes the update a silent
  // no-op.
  @Override
  public Object markCourseSelectionUploading(final String accountId, final long courseId,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("UPDATE CourseStateEntity SET selectionUploadStarted = 1 WHERE accountId = ? AND courseId = ?");
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, accountId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, courseId);
        // step runs the UPDATE. It produces no result rows, and the changed-row count is not read.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Clears the pending selection of every course of the account that has one, and resets
  // selectionUploadStarted to 0 in the same statement so the two fields never disagree afterwards.
  // After it runs, getPendingCourse returns null for the account. getCurrentCourseId falls back to
  // VersionEntity unless another account still has a pending row.
  @Override
  public Object clearPendingCourse(final String accountId,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("UPDATE CourseStateEntity SET selectionPendingAt = NULL, selectionUploadStarted = 0 WHERE accountId = ? AND selectionPendingAt IS NOT NULL");
      int _argIndex = 1;
      try {
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, accountId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Maps each QuestionState to the text stored in the state column, which is exactly the constant
  // name. __QuestionState_stringToEnum must accept the same set of strings, or rows written here
  // cannot be read back.
  private String __QuestionState_enumToString(@NonNull final QuestionState _value) {
    switch (_value) {
      case CORRECT: return "CORRECT";
      case INCORRECT: return "INCORRECT";
      case SKIPPED: return "SKIPPED";
      // Reached only if QuestionState has a constant not listed above. The write then fails
      // instead of storing unknown text.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Inverse of __QuestionState_enumToString. Matching is exact and case-sensitive, so a stored
  // lowercase name would not be accepted.
  private QuestionState __QuestionState_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "CORRECT": return QuestionState.CORRECT;
      case "INCORRECT": return QuestionState.INCORRECT;
      case "SKIPPED": return QuestionState.SKIPPED;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Reports that no external type converter classes are needed. The only non-primitive column
  // type, QuestionState, is handled by the two private helpers above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
