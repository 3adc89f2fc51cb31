/*
 * Binds DownloadManager to DownloadManagerImpl as an app-wide singleton, so every injection of the
 * interface receives the same implementation instance.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import com.talvelio.usecase.downloadManager.DownloadManager
import com.talvelio.usecase.downloadManager.DownloadManagerImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class DownloadModule {

    @Singleton
    @Binds
    abstract fun provideDownloadManager(downloadManagerImpl: DownloadManagerImpl):DownloadManager
}
