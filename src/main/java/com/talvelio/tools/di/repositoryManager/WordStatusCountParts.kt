/*
 * For each part with a non-blank comma-separated list of word ids, parses the ids, stores their
 * status counts on the entity, and emits the part's pid so the collector knows which part changed.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.entities.PartEntity
import com.talvelio.tools.utils.log.ZLog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun PartRepository.wordStatusCountPartsFlow(partsList: List<PartEntity>): Flow<Long> = flow {
    partsList.forEach { partEntity ->
        if (partEntity.partWord.isNotBlank()) {
            ZLog.i("getWordStatusCountParts = ${partEntity.title.en}", tag = "ffsdn2050")
            partEntity.wordStatusModel = getWordStatusCountByIds(
                partEntity.partWord.split(",").map {
                    // toLong rejects spaces and empty tokens, so "1, 2" or "1,,2" throws here and
                    // ends the flow.
                    it.toLong()
                }
            )

            emit(partEntity.pid)
        }
    }
}
