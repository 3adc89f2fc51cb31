/*
 * Response holding notification and inbox lists with each entry wrapped in DataItem, and either
 * list may be null.
 */
package com.talvelio.data.source.remote.api

data class NotificationsResponse(
    val notifications: List<DataItem<StudentNotification>>?,
    val inbox: List<DataItem<InboxEntry>>?
)
