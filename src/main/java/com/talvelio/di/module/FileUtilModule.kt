/*
 * Binds FileUtil to FileUtilImpl as an app-wide singleton, so all consumers of FileUtil share one
 * implementation instance.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.fileUtil.FileUtilImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class FileUtilModule {

    @Singleton
    @Binds
    abstract fun provideFileUtil(fileUtilImpl: FileUtilImpl):FileUtil
}
