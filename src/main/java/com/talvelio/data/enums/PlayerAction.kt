/*
 * Closed set of player commands: eight parameterless singleton objects plus two data classes, so a
 * when over PlayerAction can be exhaustive without an else branch.
 */
package com.talvelio.data.enums

sealed class PlayerAction {
    object GotoNextLesson : PlayerAction()
    object CancelNextLesson : PlayerAction()
    object SkipToNextSentence : PlayerAction()
    object SkipToPreviousSentence : PlayerAction()
    object PlayPause : PlayerAction()
    object ShowHidePlayerTools : PlayerAction()
    object ResumeLastPlayingState : PlayerAction()
    object Pause : PlayerAction()
    /**
     * Data classes compare by value, so two SlideChange actions with equal progress are equal.
     */
    data class ChangeRepeatMode(val repeatModeEnum: RepeatModeEnum) : PlayerAction()
    data class SlideChange(val progress: Float) : PlayerAction()
}
