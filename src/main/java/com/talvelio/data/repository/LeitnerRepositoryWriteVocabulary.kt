/*
 * Runs a vocabulary write block, then refreshes vocabulary totals and returns the block's result.
 */
package com.talvelio.data.repository

private suspend fun <T> LeitnerRepository.writeVocabulary(block: suspend () -> T): T = block().also {
    statisticsStudyRepository.refreshVocabularyTotals()
}
