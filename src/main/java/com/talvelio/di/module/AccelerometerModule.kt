/*
 * Supplies one app-wide AccelerometerHelper, built by hand from the application context and the
 * AppCrashlyticsManager bound in CrashlyticsModule.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import android.content.Context

import com.talvelio.usecase.AccelerometerHelper
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class AccelerometerModule {

    @Singleton
    @Provides
    fun provideAccelerometer(@ApplicationContext appContext:Context,
                             crashlyticsManager:AppCrashlyticsManager):AccelerometerHelper{
        return AccelerometerHelper(appContext,crashlyticsManager)
    }
}
