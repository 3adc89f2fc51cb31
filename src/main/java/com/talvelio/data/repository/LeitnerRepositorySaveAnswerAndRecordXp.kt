package com.talvelio.data.repository

import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.usecase.accountManager.AccountData

/**
 * Persist Leitner state + stats and record the earned XP for the account.
 */
internal suspend fun LeitnerRepository.saveAnswerAndRecordXp(
    newWord: LeitnerWordModel,
    answerQuality: Int,
    enterFromEnum: EnterFromEnum,
    account: AccountData,
    score: Float,
    reward: Float,
): Int {
    // 1) local DB write
    saveUserWordAndStatistics(newWord = newWord, answerQuality = answerQuality, enterFromEnum = enterFromEnum)
    // 2) XP record
    return statisticsStudyRepository.recordStudyXp(
        account.did,
        score + reward,
    )
}
