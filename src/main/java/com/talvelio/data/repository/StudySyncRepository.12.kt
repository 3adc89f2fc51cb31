package com.talvelio.data.repository

import com.google.gson.Gson
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.PartStudiesEntity
import com.talvelio.data.source.local.entities.SessionCompletionEntity
import com.talvelio.data.source.remote.api.LexemeProgress
import com.talvelio.data.source.remote.api.QuestionProgress
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StudySyncRepository @Inject constructor(private val database: AppDatabase, private val gson: Gson,) {

    private companion object {
        /**
         * Chunking keeps each IN-list query under SQLite's default limit of 999 bound parameters.
         */
        private const val SQL_BATCH_SIZE = 900
        private const val ACTIVITY_QUESTION_QUEUE_PREFIX = "["
    }

    private data class ActivityQuestionQueue(
        val answers: List<QuestionProgress>,
        val upload: ActivityUpload? = null,
    )

    private suspend fun applyVocabulary(
        vocabulary: List<LexemeProgress>,
        persistedVocabulary: List<LexemeProgress>,
        vocabularyAccepted: Boolean,
    ) {
        val userWordDao = database.userWordDao()
        val incomingMap = vocabulary.filter { it.isSupported() }.associateBy(LexemeProgress::lexemeId)
        val lexemeIds = (incomingMap.keys + persistedVocabulary.map(LexemeProgress::lexemeId)).toList()
        val existingMap = userWordDao.getWords(lexemeIds)
        /**
         * An uploaded word is accepted only if its local row still equals what was sent and either
         * the server took the vocabulary or echoed a matching entry; edited or deleted rows keep
         * their update flag.
         */
        val persistedAccepted = persistedVocabulary.filter { persisted ->
            val current = existingMap[persisted.lexemeId]?.toLexemeProgress() ?: return@filter false
            current == persisted && (vocabularyAccepted || incomingMap[persisted.lexemeId]?.matchesUpload(persisted) == true)
        }
        userWordDao.setHasUpdateFalse(persistedAccepted.map(LexemeProgress::lexemeId))

        val localOnlyIds = incomingMap.values
            .filter { existingMap[it.lexemeId]?.hasUpdate != true }
        val entities = localOnlyIds.associate { server ->
            server.lexemeId to server.toUserWord(existingMap[server.lexemeId])
        }

        /**
         * A null mapping means the server copy removes the word.
         */
        entities.filterValues { it == null }.keys
            .chunked(SQL_BATCH_SIZE)
            .forEach { userWordDao.deleteWords(it) }

        val insertedWords = entities.values.filterNotNull()
        if (insertedWords.isNotEmpty()) userWordDao.insertAllWithoutMakeHasUpdateTrue(insertedWords)
    }

    private suspend fun markStudied(partIds: List<Long>, did: Long) {
        if (partIds.isEmpty()) return
        val partStudiesDao = database.partStudiesDao()
        partStudiesDao.insertMissing(partIds.map { partId -> PartStudiesEntity(partId, did, 1.0) })
        partIds.chunked(SQL_BATCH_SIZE).forEach { partIds ->
            partStudiesDao.ensureStudied(dId = did, partIds = partIds)
        }
    }

    // A bare JSON array holds only the answers; otherwise the whole queue is stored.
    private fun SessionCompletionEntity.pendingActivityQuestions(): ActivityQuestionQueue =
        activityQuestions
            ?.let {
                if (it.startsWith(ACTIVITY_QUESTION_QUEUE_PREFIX)) ActivityQuestionQueue(gson.fromJson(it, Array<QuestionProgress>::class.java).asList())
                else gson.fromJson(it, ActivityQuestionQueue::class.java)!!
            } ?: ActivityQuestionQueue(emptyList())

    /**
     * Stores the whole queue only while an upload is pending, otherwise a bare answer array; null
     * when there is nothing to keep.
     */
    private fun ActivityQuestionQueue.encode(): String? =
        (takeIf { it.upload != null || it.answers.isNotEmpty() }?.let { if (it.upload != null) it else it.answers })
            ?.let(gson::toJson)
}
