/*
 * Binds the AccountManager interface to AccountManagerImpl, scoped as a singleton, so each request
 * for AccountManager gets the same implementation instance.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import com.talvelio.usecase.accountManager.AccountManager
import com.talvelio.usecase.accountManager.AccountManagerImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AccountModule {

    @Singleton
    @Binds
    abstract fun provideAccountManager(accountManagerImpl: AccountManagerImpl): AccountManager
}
