/*
 * Hilt module that binds AppLogManager to AppLogManagerImpl as one app-wide singleton, so every
 * injection site shares one logger instance.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import com.talvelio.usecase.appLogManager.AppLogManager
import com.talvelio.usecase.appLogManager.AppLogManagerImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class LoggerModule {

    @Binds
    @Singleton
    abstract fun provideGraylog(appLogManagerImpl: AppLogManagerImpl): AppLogManager

}
