/*
 * For each part with a non-blank comma-separated word list, computes word-status counts and emits
 * the part's pid after attaching them. Statuses are loaded once for the parent's word ids and
 * looked up by id per part.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.PartModel
import com.talvelio.tools.utils.log.ZLog
import kotlinx.coroutines.flow.FlowCollector

class WordStatusCountEmitter(
    private val partsList: List<PartModel>,
    private val repository: PartRepository,
    private val parentId: Long,
) {

    suspend operator fun invoke(collector: FlowCollector<Long>) {
        if (partsList.isEmpty()) return
        // Nothing is emitted when there are no parts or every word list is blank.
        if (partsList.all { it.partWord.isBlank() }) return

        val parentPart = repository.appDatabase.partDao().getPartById(parentId) ?: return

        val wordStatuses = repository.appDatabase.userWordDao().getWordStatusTypeModel(
            parentPart.partWordIds
        )
        val statusById = wordStatuses.associateBy { it.id }

        for (part in partsList) {
            if (part.partWord.isBlank()) continue

            ZLog.i("getWordStatusCountParts = ${part.title.en}", tag = "ffsdn2050")

            // toLong throws on any non-numeric piece, e.g. "4,,5" yields an empty one.
            val wordIds = part.partWord.split(",").map { it.toLong() }
            part.wordStatusModel =
                repository.getWordStatusCount(
                    statusById,
                    wordIds
                )

            collector.emit(part.pid)
        }
    }
}
