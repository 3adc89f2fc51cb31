package com.talvelio.data.repository

import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.toUserWordEntity

internal suspend fun LeitnerRepository.updateWordsFromIsLearningToIgnore(newUserWords: List<LeitnerWordModel>) {
    // Logged before the insert, so the count is sent even when insertAll throws.
    appAnalyticsManager.removeLeitnerWordsActionEvent(newUserWords.size.toString())

    appDatabase.userWordDao().insertAll(newUserWords.map { newUserWord -> newUserWord.toIgnore().toUserWordEntity() })
}
