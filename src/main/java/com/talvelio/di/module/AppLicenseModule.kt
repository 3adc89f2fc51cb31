/*
 * Hilt module in the singleton component that binds the license and security interfaces to their
 * implementations, so every injection of either interface gets one shared instance.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import com.talvelio.usecase.licensesManager.LicensesManager
import com.talvelio.usecase.licensesManager.LicensesManagerImpl
import com.talvelio.usecase.secureManager.SecureUtils
import com.talvelio.usecase.secureManager.SecureUtilsImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AppLicenseModule {

    @Binds
    @Singleton
    abstract fun provideLicenseManager(licensesManagerImpl: LicensesManagerImpl): LicensesManager

    @Binds
    @Singleton
    abstract fun provideSecureUtils(secureUtilsImpl: SecureUtilsImpl): SecureUtils
}
