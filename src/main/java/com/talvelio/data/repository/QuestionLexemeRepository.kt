/*
 * Builds question lexemes for the account held by the session. getNewLexemes filters the ids,
 * optionally loads content, then reads user words from the database and wraps the new ones' base
 * Leitner words as QuestionLexeme. getWord reads one Leitner word, and setLearning hands off to
 * LeitnerRepository; both lookups first check that accountUid matches the active account.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.tools.extensionFunctions.isNew
import javax.inject.Inject

class QuestionLexemeRepository
@Inject
constructor(
    private val session: AccountSession,
    private val content: SessionContentRepository,
    private val database: AppDatabase,
    private val leitner: LeitnerRepository
) {

    suspend fun getNewLexemes(
        accountUid: String,
        ids: List<Long>,
        localOnly: Boolean = false
    ): List<QuestionLexeme> {
        // Only positive ids that fit in an Int are valid lexeme ids
        val lexemeIds = ids.filter { it in 1L..Int.MAX_VALUE.toLong() }.distinct()
        // For example, ids [0, 5, 5, 3000000000] become [5]; an empty result returns before any
        // session or database work.
        if (lexemeIds.isEmpty()) return emptyList()
        return session.withAccount { account ->
            check(account.uid == accountUid)
            // Content loading runs before the DAO reads in this block, and only when localOnly is
            // false.
            if (!localOnly) content.loadLexemes(account, lexemeIds)
            val userWordDao = database.userWordDao()
            val words =
                userWordDao
                    .getNewWords(lexemeIds, includeUnstarted = true)
                    .associateBy { it.id }
            val userWords = userWordDao.getWords(words.keys.toList())
            lexemeIds.mapNotNull { id ->
                val userWord = userWords[id]
                if (userWord.isNew()) {
                    // The ?. chain drops ids with no word row; the copy sets the user's comment,
                    // or an empty string when there is none.
                    with(leitner) { words[id].getBaseLeitnerWord(true) }?.copy(
                        comment = userWord?.comment.orEmpty()
                    )?.let(::QuestionLexeme)
                } else {
                    null
                }
            }
        }
    }

    suspend fun getWord(
        accountUid: String,
        lexemeId: Long
    ): LeitnerWordModel? =
        session.withAccount { account ->
            check(account.uid == accountUid)
            val wordBase = database.wordDao().getWord(lexemeId) ?: return@withAccount null
            // A stored Leitner word is preferred; otherwise one is built from the base word row.
            database.userWordDao().getLeitnerWord(lexemeId)
                ?: with(leitner) { wordBase.getBaseLeitnerWord(true) }
        }

    suspend fun setLearning(
        accountUid: String,
        lexemeId: Long,
        learning: Boolean
    ): Boolean = leitner.setQuestionLexemeLearning(accountUid, lexemeId, learning)
}
