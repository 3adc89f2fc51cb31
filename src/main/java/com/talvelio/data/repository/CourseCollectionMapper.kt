package com.talvelio.data.repository

import kotlinx.coroutines.flow.FlowCollector

internal class CourseCollectionMapper(
    private val collector: FlowCollector<List<Pair<Long, Boolean>>>,
    private val repository: PartRepository,
) : FlowCollector<Set<String>> {
    /**
     * Every invalidation rereads all user collections. Entities whose pid yields no course id are
     * left out of the emitted list.
     */
    override suspend fun emit(value: Set<String>) {
        // Pairs each course id with whether its title is still empty in both languages.
        val result = repository.appDatabase.userCollectionDao().getAllUserCollections()
            .mapNotNull { entity ->
                val courseId = ContentPartIds.courseId(entity.pid) ?: return@mapNotNull null
                courseId to (entity.title.en.isBlank() && entity.title.fa.isBlank())
            }
        collector.emit(result)
    }
}
