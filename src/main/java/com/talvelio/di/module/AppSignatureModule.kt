/*
 * Binds AppSignatureManager to AppSignatureManagerImpl as an app-wide singleton, so every
 * injection of the interface resolves to one shared implementation instance.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import com.talvelio.usecase.appSignatureManager.AppSignatureManager
import com.talvelio.usecase.appSignatureManager.AppSignatureManagerImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AppSignatureModule {

    @Singleton
    @Binds
    abstract fun provideAppSignatureManager(appSignatureManagerImpl: AppSignatureManagerImpl):AppSignatureManager
}
