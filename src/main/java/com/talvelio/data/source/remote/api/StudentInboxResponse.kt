/*
 * Gson model of a paged inbox response with entries, students and pagination.
 */
package com.talvelio.data.source.remote.api

data class StudentInboxResponse(
    val inbox: List<DataItem<InboxEntry>>?,
    val students: List<DataItem<InboxStudent>>?,
    val pagination: DiscoveryPagination?
)
