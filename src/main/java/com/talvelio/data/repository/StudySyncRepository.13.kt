package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.ActivityAnswerEntity
import com.talvelio.data.source.local.entities.CourseStateEntity
import com.talvelio.data.source.local.entities.DailyExperienceEntity
import com.talvelio.data.source.local.entities.LessonCompletionEntity
import com.talvelio.data.source.local.entities.LexemeExampleEntity
import com.talvelio.data.source.local.entities.MediacastProgressEntity
import com.talvelio.data.source.local.entities.SessionCompletionEntity
import com.talvelio.data.source.remote.api.LexemeProgress
import com.talvelio.data.source.remote.api.SyncedSession
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Singleton

@Singleton
class StudySyncRepository {
    private data class PendingProgress(
        val sessions: List<SessionCompletionEntity> = emptyList(),
        val answers: List<ActivityAnswerEntity> = emptyList(),
        val lessons: List<LessonCompletionEntity> = emptyList(),
        val lexemes: List<LexemeProgress>,
        val course: CourseStateEntity? = null,
        val courseChanges: List<CourseStateEntity> = emptyList(),
        val experiences: List<DailyExperienceEntity> = emptyList(),
        val mediacasts: List<MediacastProgressEntity> = emptyList(),
        val lexemeExamples: List<LexemeExampleEntity> = emptyList()
    ) {
        /**
         * Answers, lexemes, courseChanges and lexemeExamples never mark an upload as started.
         */
        val uploadStarted: Boolean
            get() = sessions.any(SessionCompletionEntity::uploadStarted) ||
                lessons.any(LessonCompletionEntity::uploadStarted) ||
                course?.selectionUploadStarted == true ||
                experiences.any(DailyExperienceEntity::uploadStarted) ||
                mediacasts.any(MediacastProgressEntity::uploadStarted)

        val isEmpty: Boolean
            get() = sessions.isEmpty() && answers.isEmpty() && lessons.isEmpty() && lexemes.isEmpty() &&
                course == null && courseChanges.isEmpty() && experiences.isEmpty() && mediacasts.isEmpty() &&
                lexemeExamples.isEmpty()
    }

    private data class ActivityUpload(
        val passedTimes: Int,
        val gainedXp: Int,
        val accuracy: Int,
        val date: String?,
        val answerCount: Int
    ) {
        constructor(row: SessionCompletionEntity, answerCount: Int) : this(
            row.passedTimes,
            row.gainedXp,
            row.accuracy,
            row.date,
            answerCount
        )
    }

    private companion object {
        fun vocabularyVersionKey(accountId: String) = "nest-vocabulary:$accountId"
        fun extendedSyncKey(accountId: String) = "study-sync-media-and-metadata:$accountId"
        fun today(): String = studyDate(System.currentTimeMillis())
        fun studyDate(timeMillis: Long): String =
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timeMillis))

        fun SyncedSession.passCount(): Int {
            // A "passed" state counts as at least one pass, even when passedTimes is null or 0.
            return maxOf(passedTimes ?: 0, if (state == "passed") 1 else 0)
        }

        // True when the remote session is at least as far along as the local row in every respect.
        fun SyncedSession.containsPlayback(row: SessionCompletionEntity): Boolean {
            // Missing remote XP or accuracy counts as -1, so it can never cover a local value of
            // zero or more. A missing date on either side means no match. Plain string comparison
            // orders dates correctly because yyyy-MM-dd sorts lexicographically.
            return passCount() >= row.passedTimes &&
                (gainedXp ?: -1) >= row.gainedXp &&
                (accuracy ?: -1) >= row.accuracy &&
                date != null &&
                row.date != null &&
                date >= row.date
        }

        // True when the remote session reflects the given upload on the same study date.
        fun SyncedSession.matchesActivity(upload: ActivityUpload): Boolean {
            // An upload with zero passes matches only when the remote state is "not_passed". Dates
            // must be equal, not merely later.
            return passCount() >= upload.passedTimes &&
                (upload.passedTimes > 0 || state == "not_passed") &&
                gainedXp != null &&
                gainedXp >= upload.gainedXp &&
                accuracy != null &&
                accuracy >= upload.accuracy &&
                date == upload.date
        }
    }
}
