/*
 * Holds one downloaded activity session and derives its part id, the single interactive content it
 * shows and the assets to fetch.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.InteractiveStory
import com.talvelio.data.source.remote.api.LessonTip

data class DownloadedActivity(
    val sessionId: Long,
    val questions: List<ActivityQuestion>? = null,
    val story: InteractiveStory? = null,
    val tip: LessonTip? = null,
    val relatedTips: List<LessonTip> = emptyList(),
) {
    /**
     * A negative session id carries the part id directly, so -7 gives 7; other ids map through
     * ContentPartIds.
     */
    val partId: Long get() = if (sessionId < 0) -sessionId else ContentPartIds.sessionPartId(sessionId)
    /**
     * Questions win over story, and story over tip; an empty questions list falls through to the
     * next case.
     */
    fun content(): InteractiveContent? = when {
        !questions.isNullOrEmpty() -> InteractiveContent.Questions(questions)
        story != null -> InteractiveContent.Story(story)
        tip != null -> InteractiveContent.Tip(tip)
        else -> null
    }
    /**
     * Related tips' assets are added after the main content's, and distinctBy keeps only the first
     * asset for each URL.
     */
    fun assets(): List<InteractiveDownloadAsset> {
        return ((content()?.downloadAssets().orEmpty() + relatedTips.flatMap { InteractiveContent.Tip(it).downloadAssets() })
            .distinctBy(InteractiveDownloadAsset::url))
    }
}
