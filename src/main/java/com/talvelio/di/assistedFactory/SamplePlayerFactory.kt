package com.talvelio.di.assistedFactory

import com.talvelio.ui.main.wordBottomSheet.SamplePlayer

import dagger.assisted.AssistedFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Assisted Factory interface for creating instances of [SamplePlayer].
 *
 */
@AssistedFactory
interface SamplePlayerFactory {

    /**
     * Creates and returns a new instance of [SamplePlayer].
     *
     */
    fun createSamplePlayer(scope: CoroutineScope,networkCheck: Flow<Boolean>): SamplePlayer
}
