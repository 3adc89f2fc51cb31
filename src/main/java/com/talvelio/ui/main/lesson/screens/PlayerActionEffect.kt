package com.talvelio.ui.main.lesson.screens

import com.talvelio.data.enums.PlayerAction
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.lesson.LessonViewModel

/**
 * Pauses playback while the confirm dialog or the loading dialog is shown,
 * otherwise resumes the last playing state.
 */
internal suspend fun playerActionEffect(viewModel: LessonViewModel, handlePlayerAction: (PlayerAction) -> Unit) {
    ZLog.i("hhhhhhh showConvertWordsToKnownConfirmDialog")
    // Either dialog open means pause, and only the first component of the loading pair is checked.
    // With both closed, playback resumes its last state rather than being forced to play.
    if (!viewModel.showConvertWordsToKnownConfirmDialog.value && !viewModel.showLoadingDialogState.value.first) {
        handlePlayerAction(PlayerAction.ResumeLastPlayingState)
    } else {
        handlePlayerAction(PlayerAction.Pause)
    }
}
