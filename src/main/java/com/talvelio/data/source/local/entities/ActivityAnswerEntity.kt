/*
 * Stores one answer state per account, submission and question as a Room row, with a sync flag
 * that starts as false.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.Index

import com.talvelio.data.source.remote.api.QuestionState

/**
 * The index lets queries pick out one account's rows by their sync flag.
 */
@Entity(
    primaryKeys = ["accountId", "submissionId", "questionId"],
    indices = [Index(value = ["accountId", "isSynced"])],
)
data class ActivityAnswerEntity(
    val accountId: String,
    val submissionId: String,
    val questionId: Long,
    val state: QuestionState,
    val date: String,
    val isSynced: Boolean = false,
)
