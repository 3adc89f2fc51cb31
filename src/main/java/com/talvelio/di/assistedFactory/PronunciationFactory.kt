/*
 * Lets Dagger build a PronunciationPlayer at runtime: the caller supplies a coroutine scope and a
 * default dialect, and Dagger injects the player's other dependencies.
 */
package com.talvelio.di.assistedFactory

import com.talvelio.tools.utils.player.PronunciationPlayer
import com.talvelio.usecase.appSettingManager.DefaultPronunciation

import dagger.assisted.AssistedFactory

import kotlinx.coroutines.CoroutineScope

/**
 * Assisted Factory interface for creating instances of [PronunciationPlayer].
 *
 **/
@AssistedFactory
interface PronunciationFactory {

    fun createPronunciationPlayer(lifecycleScope:CoroutineScope,defaultDialect: DefaultPronunciation): PronunciationPlayer
}
