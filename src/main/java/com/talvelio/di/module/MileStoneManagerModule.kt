/*
 * Binds the IMileStoneManager interface to MileStoneManagerImpl inside the singleton component, so
 * any class there can inject the interface.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import com.talvelio.service.lessonPlayer.microManagers.IMileStoneManager
import com.talvelio.service.lessonPlayer.microManagers.MileStoneManagerImpl

import dagger.Binds
import dagger.Module

@Module
@InstallIn(SingletonComponent::class)
abstract class MileStoneManagerModule {

    @Binds
    abstract fun provideMileStoneManager(mileStoneManagerImpl: MileStoneManagerImpl): IMileStoneManager
}
