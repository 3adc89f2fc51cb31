/*
 * Tracks a lesson's loading pipeline as ordered stages, each flagged passed or not, and publishes
 * the unpassed stages up to the current one through pendingStages. Callers mark a stage begun with
 * startStage and finished with endStage, and only ending the started current stage moves the
 * pointer on. While isForeground is false, advancing skips FOREGROUND stages, which then stay
 * pending. restartFrom rewinds and skipMediaStages bulk-passes the media range; endStage,
 * skipMediaStages, startStage and restartFrom are synchronized on the instance.
 */
package com.talvelio.service.lessonPlayer.microManagers

import com.talvelio.tools.utils.log.ZLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class LessonStageOrchestrator {
    enum class ExecuteMode {
        FOREGROUND,
        BACKGROUND,
        SERVICE
    }

    /**
     * order drives sorting and the media range in skipMediaStages; FOREGROUND stages are passed
     * over by getNextStage while not in foreground.
     */
    enum class LessonStage(val order: Int, val executeMode: ExecuteMode) {
        GET_LESSON_DATA(1, ExecuteMode.BACKGROUND),
        INITIALISE_TITLE_AND_MEDIA_ICON(2, ExecuteMode.FOREGROUND),
        DOWNLOAD_TEXT(3, ExecuteMode.BACKGROUND),
        INITIALISE_TEXT(4, ExecuteMode.BACKGROUND),
        DOWNLOAD_MEDIA(5, ExecuteMode.BACKGROUND),
        PREPARE_MEDIA_PART_MODEL(6, ExecuteMode.BACKGROUND),
        INITIALISE_VIDEO_PANEL(7, ExecuteMode.FOREGROUND),
        START_MEDIA_SERVICE(8, ExecuteMode.SERVICE),
        SHOW_MEDIA_CONTROLLER_PANEL(9, ExecuteMode.FOREGROUND),
        DONE(10, ExecuteMode.BACKGROUND)
    }

    /**
     * Passed flag per stage, all false at construction; readers sort by order rather than relying
     * on map order.
     */
    private val stagesStatus = linkedMapOf<LessonStage, Boolean>().apply {
        LessonStage.values().forEach {
            this[it] = false
        }
    }

    @Volatile
    private var currentStage: LessonStage = firstStage()
        set(value) {
            field = value
            ZLog.i("currentStage= $currentStage", tag = TAG)
        }

    /**
     * Initialised after stagesStatus and currentStage, so it starts as [GET_LESSON_DATA].
     */
    val pendingStages = MutableStateFlow(notPassedStagesUntilCurrent())

    var isForeground: Boolean = false
        set(value) {
            field = value
            ZLog.i("isForeground= $isForeground", tag = TAG)
        }

    /**
     * endStage ignores any stage not in this set, so a stage must be started before it can be
     * passed through endStage.
     */
    private val startedStages = linkedSetOf<LessonStage>()

    private fun unpassAllStages() {
        stagesStatus.forEach { (stage, _) ->
            stagesStatus[stage] = false
        }
    }

    /**
     * True when some stage besides DONE is pending. Example: GET_LESSON_DATA ends with
     * isForeground false, current becomes DOWNLOAD_TEXT, and pending is
     * [INITIALISE_TITLE_AND_MEDIA_ICON, DOWNLOAD_TEXT].
     */
    fun hasLeftAnyStage(): Boolean {
        return pendingStages.value.filter {
            it != LessonStage.DONE
        }.isNotEmpty()
    }

    @Synchronized
    private fun getNextStage(): LessonStage {
        return if (notPassedStages().isEmpty()) {
            LessonStage.DONE
        } else if (!isForeground) {
            notPassedStages().firstOrNull { it.executeMode != ExecuteMode.FOREGROUND }
                ?: LessonStage.DONE
        } else {
            notPassedStages().first()
        }
    }

    private fun notPassedStagesUntilCurrent(): List<LessonStage> {
        return stagesUntilCurrent()
            .filter { notPassedOrders().contains(it.order) }
    }

    /**
     * The take count comes from the declaration index, which matches the sorted position because
     * entries are declared in ascending order.
     */
    private fun stagesUntilCurrent(): List<LessonStage> {
        return LessonStage.values()
            .sortedBy { it.order }
            .take(LessonStage.values().indexOf(currentStage).plus(1))
    }

    private fun notPassedStages(): List<LessonStage> {
        return stagesStatus.filter { !it.value }
            .keys
            .sortedBy { it.order }
    }

    private fun notPassedOrders(): List<Int> {
        return notPassedStages().map {
            it.order
        }
    }

    fun isPassed(stage: LessonStage): Boolean {
        return stagesStatus[stage] == true
    }

    fun isStarted(stage: LessonStage): Boolean {
        return stage in startedStages
    }

    @Synchronized
    fun endStage(stage: LessonStage) {
        if (stage in startedStages) {
            startedStages.remove(stage)
            ZLog.i("$stage is passed", tag = TAG)
            stage.passed()
            if (currentStage == stage) {
                currentStage = getNextStage()
                pendingStages.value = notPassedStagesUntilCurrent()
            }
        }
    }

    @Synchronized
    fun skipMediaStages() {
        LessonStage.entries
            .filter {
                LessonStage.DOWNLOAD_MEDIA.order <= it.order && it.order <= LessonStage.SHOW_MEDIA_CONTROLLER_PANEL.order
            }.let { mediaStages ->
                mediaStages.forEach {
                    startedStages.remove(it)
                    stagePassed(it)
                }
                if (currentStage in mediaStages) {
                    currentStage = getNextStage()
                    pendingStages.value = notPassedStagesUntilCurrent()
                }
            }
    }

    @Synchronized
    fun startStage(stage: LessonStage) {
        startedStages.add(stage)
    }

    fun startFromFirst() {
        // Always takes effect, since order 1 never exceeds the current order.
        restartFrom(firstStage())
        ZLog.i("reset All Stage Status", tag = TAG)
    }

    private fun firstStage(): LessonStage {
        return LessonStage.values().minBy {
            it.order
        }
    }

    private fun stagePassed(stage: LessonStage) {
        stagesStatus[stage] = true
    }

    /**
     * A member extension, so it can be called only inside this class.
     */
    fun LessonStage.passed() {
        stagePassed(this)
    }

    @Synchronized
    fun restartFrom(stage: LessonStage) {
        if (stage.order <= currentStage.order) {
            currentStage = stage
            LessonStage.values().toList().sortedBy { it.order }.let { lessonStages ->
                lessonStages.subList(lessonStages.indexOf(stage), lessonStages.lastIndex)
                    .forEach {
                        stagesStatus[it] = false
                    }
            }
            pendingStages.update { notPassedStagesUntilCurrent() }
        }
    }

    companion object {
        private const val TAG = "ffsdn114"
    }
}
