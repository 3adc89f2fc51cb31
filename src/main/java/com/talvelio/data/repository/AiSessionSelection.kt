/*
 * Pairs session metadata with a chat and account, defaulting missing title and course language.
 */
package com.talvelio.data.repository

data class AiSessionSelection(
    override val metadata: SessionMetadata,
    val chatId: Long,
    val accountUid: String
) : SessionSelection {
    val title: String
        get() = metadata.session.title.orEmpty()
    val language: String
        get() = metadata.course.language ?: "english"
}
