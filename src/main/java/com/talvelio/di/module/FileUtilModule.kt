package com.talvelio.di.module

import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.fileUtil.FileUtilImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class FileUtilModule {

    /**
     * Every FileUtil injection receives one shared FileUtilImpl instance for the app's lifetime.
     */
    @Singleton
    @Binds
    abstract fun provideFileUtil(fileUtilImpl: FileUtilImpl):FileUtil
}
