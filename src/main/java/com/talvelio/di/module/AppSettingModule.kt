package com.talvelio.di.module

import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.appSettingManager.AppSettingManagerImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class AppSettingModule {




    /**
     * Every consumer of AppSettingManager shares one AppSettingManagerImpl, so settings state is
     * not duplicated.
     */
    @Singleton
    @Binds
    abstract fun provideAppSettingManager(appSettingManagerImpl: AppSettingManagerImpl): AppSettingManager

}
