/*
 * Binds AppSettingManager to AppSettingManagerImpl as an app-wide singleton, so every consumer of
 * the interface shares one implementation instance.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.appSettingManager.AppSettingManagerImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AppSettingModule {




    @Singleton
    @Binds
    abstract fun provideAppSettingManager(appSettingManagerImpl: AppSettingManagerImpl): AppSettingManager

}
