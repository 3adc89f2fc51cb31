/*
 * Picks a session's XP multiplier: 1.0 if the session is unstored or never passed, and 0.5 after
 * one pass or if its date is not today. Otherwise it is 0.0, so three passes dated today give 0.0.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

internal suspend fun StudySyncRepository.sessionXpMultiplier(
    accountUid: String,
    sessionId: Long,
    data: AccountData,
): Float {
    // Throws IllegalStateException if data belongs to another account.
    check(data.uid == accountUid)

    val sessionEntity = syncDao.getSession(data.uid, sessionId)
    return if (sessionEntity == null || sessionEntity.passedTimes == 0) {
        1.0f
    } else {
        if (
            sessionEntity.passedTimes == 1 ||
            sessionEntity.date != StudySyncRepository.today()
        ) {
            0.5f
        } else {
            0.0f
        }
    }
}
