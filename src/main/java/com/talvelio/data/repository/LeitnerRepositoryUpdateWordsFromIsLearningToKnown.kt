package com.talvelio.data.repository

import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.toUserWordEntity

internal suspend fun LeitnerRepository.updateWordsFromIsLearningToKnown(newUserWords: List<LeitnerWordModel>) {
    // Sends the same removal event as the ignore path; only the stored state differs.
    appAnalyticsManager.removeLeitnerWordsActionEvent(newUserWords.size.toString())

    appDatabase.userWordDao().insertAll(newUserWords.map { newUserWord -> newUserWord.toKnown().toUserWordEntity() })
}
