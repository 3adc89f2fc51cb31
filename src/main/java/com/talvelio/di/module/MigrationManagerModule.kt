package com.talvelio.di.module

import com.talvelio.usecase.migrationManager.MigrationManager
import com.talvelio.usecase.migrationManager.MigrationManagerImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class MigrationManagerModule {
    /**
     * Injecting MigrationManager yields MigrationManagerImpl, kept as one shared instance per
     * component.
     */
    @Binds
    @Singleton
    abstract fun provideMigrationManager(migrationManagerImpl: MigrationManagerImpl): MigrationManager
}
