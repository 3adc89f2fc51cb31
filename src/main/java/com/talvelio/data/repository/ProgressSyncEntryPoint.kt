/*
 * Hilt entry point for obtaining the singleton StudySyncRepository where constructor injection is
 * unavailable.
 */
package com.talvelio.data.repository

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface ProgressSyncEntryPoint {
    fun studySyncRepository(): StudySyncRepository
}
