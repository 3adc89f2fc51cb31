/*
 * Wraps a remote story, a lesson tip or a list of activity questions in one closed type.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.InteractiveStory
import com.talvelio.data.source.remote.api.LessonTip

/**
 * Sealed, so a when over it can cover every case.
 */
sealed interface InteractiveContent {
    data class Story(val story: InteractiveStory) : InteractiveContent
    data class Tip(val tip: LessonTip) : InteractiveContent
    data class Questions(val questions: List<ActivityQuestion>) : InteractiveContent
}
