/*
 * Stores a new comment on a Leitner word and emits the updated model once; words that don't exist
 * yet are created through updateWordToLearningOrCreate instead.
 */
package com.talvelio.data.repository

import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.toUserWordEntity
import kotlinx.coroutines.flow.flow

internal fun LeitnerRepository.addCommentToWordOrCreateFlow(
    leitnerWord: LeitnerWordModel,
    newComment: String,
    enterFromEnum: EnterFromEnum
) = flow {
    var newWord = leitnerWord.copy(
        comment = newComment
    )

    if (newWord.isExist()) {
        writeVocabulary {
            appDatabase.userWordDao().apply {
                // Prefers the stored row so its other fields survive and only the comment changes;
                // with no row for this wid, the model itself is mapped.
                val userWord =
                    getUserWord(newWord.wid)?.copy(comment = newComment)
                        ?: newWord.toUserWordEntity()
                insert(userWord)
            }
        }
    } else {
        // Only the last collected value is kept, so that is what gets emitted.
        updateWordToLearningOrCreate(newWord, enterFromEnum)
            .collect {
                newWord = it
            }
    }
    emit(newWord)
}
