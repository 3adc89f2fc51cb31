/*
 * Hilt module that binds MigrationManager to MigrationManagerImpl in the singleton component, so
 * the whole app shares one migration manager instance.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import com.talvelio.usecase.migrationManager.MigrationManager
import com.talvelio.usecase.migrationManager.MigrationManagerImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class MigrationManagerModule {
    @Binds
    @Singleton
    abstract fun provideMigrationManager(migrationManagerImpl: MigrationManagerImpl): MigrationManager
}
