package com.talvelio.data.repository

import java.io.File

/**
 * A selected interactive session and its content.
 */
data class InteractiveSelection(
    override val metadata: SessionMetadata,
    val content: InteractiveContent,
    val accountUid: String,
    /** Asset URL -> local file. */
    internal val localAssets: Map<String, File> = emptyMap(),
    internal val localOnly: Boolean = false,
) : SessionSelection {
    /**
     * An untitled session yields an empty string, never null.
     */
    val title: String get() = metadata.session.title ?: ""

    val isOpenerExam: Boolean get() = metadata.isOpenerExam
}
