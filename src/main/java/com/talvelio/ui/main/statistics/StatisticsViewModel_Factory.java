/*
 * Builds fully wired StatisticsViewModel instances in two steps. First the constructor receives
 * the statistics study repository. Then five more dependencies are written through the
 * BaseViewModel_MembersInjector setters. create stores six providers, and each get call asks every
 * provider once. newInstance performs only the constructor step and leaves the five setter-filled
 * fields unset.
 */
package com.talvelio.ui.main.statistics;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.StatisticsStudyRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatisticsViewModel_Factory implements Factory<StatisticsViewModel> {
  /**
   * Providers are kept rather than values, so no dependency is resolved until get runs.
   */
  private final Provider<StatisticsStudyRepository> repositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Private; obtain instances through create.
   */
  private StatisticsViewModel_Factory(Provider<StatisticsStudyRepository> repositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public StatisticsViewModel get() {
    // The object must exist before the setters below can write into it.
    StatisticsViewModel instance = newInstance(repositoryProvider.get());
    // These setters run after the constructor returns, so StatisticsViewModel's constructor cannot
    // use these five fields.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // Returned only after all five setters have run; a throwing provider means no instance is
    // returned.
    return instance;
  }

  public static StatisticsViewModel_Factory create(
      Provider<StatisticsStudyRepository> repositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new StatisticsViewModel_Factory(repositoryProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Takes only the repository; the five fields set in get remain unassigned here.
   */
  public static StatisticsViewModel newInstance(StatisticsStudyRepository repository) {
    return new StatisticsViewModel(repository);
  }
}
