package com.talvelio.di.module

import com.talvelio.usecase.appLogManager.AppLogManager
import com.talvelio.usecase.appLogManager.AppLogManagerImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class LoggerModule {

    /**
     * Callers see only AppLogManager; one AppLogManagerImpl serves the component.
     */
    @Binds
    @Singleton
    abstract fun provideGraylog(appLogManagerImpl: AppLogManagerImpl): AppLogManager

}
