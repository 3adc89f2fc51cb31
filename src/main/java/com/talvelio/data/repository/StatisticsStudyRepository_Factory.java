/*
 * Builds StatisticsStudyRepository objects for Dagger. create stores one provider each for the
 * database, the settings manager and the account manager. Each get call asks all three providers
 * for a value and passes the values to newInstance, which calls the repository constructor.
 * Nothing is cached here, so every get returns a new repository.
 */
package com.talvelio.data.repository;

import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatisticsStudyRepository_Factory implements Factory<StatisticsStudyRepository> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private StatisticsStudyRepository_Factory(Provider<AppDatabase> appDatabaseProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public StatisticsStudyRepository get() {
    // Every call asks each provider again, so a new repository shares objects with an earlier one
    // only when a provider hands back the same instance.
    return newInstance(appDatabaseProvider.get(), appSettingManagerProvider.get(), accountManagerProvider.get());
  }

  public static StatisticsStudyRepository_Factory create(
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new StatisticsStudyRepository_Factory(appDatabaseProvider, appSettingManagerProvider, accountManagerProvider);
  }

  /**
   * Static, so code that already holds the three objects can build the repository without wrapping
   * them in providers.
   */
  public static StatisticsStudyRepository newInstance(AppDatabase appDatabase,
      AppSettingManager appSettingManager, AccountManager accountManager) {
    return new StatisticsStudyRepository(appDatabase, appSettingManager, accountManager);
  }
}
