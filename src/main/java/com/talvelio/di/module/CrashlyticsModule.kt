/*
 * Binds AppCrashlyticsManager to AppCrashlyticsManagerImpl as a singleton, and that same instance
 * is what AccelerometerModule passes into AccelerometerHelper.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManagerImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class CrashlyticsModule {

    @Singleton
    @Binds
    abstract fun provideCrashlytics(appCrashlyticsManagerImpl: AppCrashlyticsManagerImpl): AppCrashlyticsManager
}
