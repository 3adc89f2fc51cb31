/*
 * Supplies AccountSession instances through the dagger Factory interface. create stores one
 * provider for each constructor argument, and each get call asks the account manager, database and
 * setting manager providers for a value, in that order. It hands those values to newInstance,
 * which builds a new AccountSession. newInstance can also be called directly with ready objects,
 * bypassing the providers.
 */
package com.talvelio.data.repository;

import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountSession_Factory implements Factory<AccountSession> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  /**
   * Private, so code outside this class obtains a factory only through create.
   */
  private AccountSession_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppSettingManager> appSettingManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
  }

  @Override
  public AccountSession get() {
    // Providers are read on every get call, not when the factory is created.
    return newInstance(accountManagerProvider.get(), appDatabaseProvider.get(), appSettingManagerProvider.get());
  }

  public static AccountSession_Factory create(Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppSettingManager> appSettingManagerProvider) {
    return new AccountSession_Factory(accountManagerProvider, appDatabaseProvider, appSettingManagerProvider);
  }

  public static AccountSession newInstance(AccountManager accountManager, AppDatabase appDatabase,
      AppSettingManager appSettingManager) {
    return new AccountSession(accountManager, appDatabase, appSettingManager);
  }
}
