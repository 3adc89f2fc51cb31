package com.talvelio.data.repository

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

internal suspend fun LeitnerRepository.enqueueReviewSync(
    answerJobs: List<Job>,
    accountId: String
) {
    // Wait for every answer write to finish before the sync is queued.
    answerJobs.joinAll()
    studySync.enqueuePendingSync(accountId)
}
