/*
 * Stores a chosen playback speed in player settings, then passes it to the callback.
 */
package com.talvelio.ui.main.lesson.screens

import com.talvelio.ui.main.lesson.LessonViewModel

suspend fun applyPlayerSpeed(viewModel : LessonViewModel, playbackSpeed : Float, onPlayerSpeed : (Float) -> Unit){
    val playerAppSetting = viewModel.appSettingManager.getAppSetting().playerAppSetting
    // Writes only when the speed changed; the callback runs either way.
    if(playerAppSetting.playerSpeed != playbackSpeed) playerAppSetting.playerSpeed = playbackSpeed
    onPlayerSpeed(playbackSpeed)
}
