/*
 * Saves the user's activity for a part, then builds a player-closed event from the summed listen
 * time and the part's metadata. The event is kept in lastClosedEvent and sent to analytics only
 * when the flag is set.
 */
package com.talvelio.service.lessonPlayer

import com.talvelio.data.models.ClosedEventModel
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.tools.utils.Utils

suspend fun LessonService.saveCloseEvent(
    currentPosition: Long,
    totalDuration: Long,
    currentPart: PartEntity,
    progress: Int,
    isNeedSendDataToAnalytic: Boolean
) {
    userStudyManager.saveUserActivity(
        currentPositionMillis = currentPosition,
        durationMillis = totalDuration
    )
    // Waits for the save job so that the listen-time sum read next includes this session; a null
    // job skips the wait.
    userStudyManager.onSaveUserActivityJob?.join()
    val totalTime: Double? = appDatabase.partStudiesDao().getSumListenTimeCount(currentPart.pid)
    val totalTimeValue = totalTime ?: 0.0

    val graphicDifficultyCode: String = Utils.getDifficultyCode(
        context = applicationContext,
        difficultyLevel = currentPart.readability
    )

    // playCount adds 0.05 before truncating, so a sum of 2.95 gives 3 and 2.94 gives 2.
    lastClosedEvent = ClosedEventModel(
        address = currentPart.pid.toString(),
        parentName = currentPart.parents.firstOrNull().toString(),
        courseName = currentPart.title.fa,
        categories = currentPart.categories.joinToString(),
        tags = currentPart.tags.joinToString(),
        people = "-",
        licenses = currentPart.licenses.joinToString(),
        playCount = (totalTimeValue + 0.05).toInt(),
        completionPercent = progress,
        level = graphicDifficultyCode
    )

    if (isNeedSendDataToAnalytic) {
        // The event assigned just above is always present here.
        lastClosedEvent?.let {
            appAnalyticsManager.coursePlayerClosedEvent(closedEvent = it)
        }
    }
}
