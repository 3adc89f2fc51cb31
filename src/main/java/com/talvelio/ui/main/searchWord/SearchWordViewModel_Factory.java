/*
 * Builds fully wired SearchWordViewModel instances in two steps. First the constructor receives
 * the Leitner repository and the setting manager. Then five more dependencies are written through
 * the BaseViewModel_MembersInjector setters. create stores seven providers, and each get call asks
 * every provider once, so one get produces one view model. newInstance performs only the
 * constructor step and leaves the five setter-filled fields unset.
 */
package com.talvelio.ui.main.searchWord;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.LeitnerRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchWordViewModel_Factory implements Factory<SearchWordViewModel> {
  /**
   * Providers are kept rather than values, so no dependency is resolved until get runs.
   */
  private final Provider<LeitnerRepository> leitnerRepositoryProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Private; obtain instances through create.
   */
  private SearchWordViewModel_Factory(Provider<LeitnerRepository> leitnerRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.leitnerRepositoryProvider = leitnerRepositoryProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public SearchWordViewModel get() {
    // Construction comes first because the setters below need an existing object to write into.
    SearchWordViewModel instance = newInstance(leitnerRepositoryProvider.get(), appSettingManagerProvider.get());
    // These five setters run after the constructor returns, so SearchWordViewModel's constructor
    // cannot use these fields; they are still unassigned while it runs.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // Returned only after all five setters have run; if any provider throws, no instance is
    // returned.
    return instance;
  }

  public static SearchWordViewModel_Factory create(
      Provider<LeitnerRepository> leitnerRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new SearchWordViewModel_Factory(leitnerRepositoryProvider, appSettingManagerProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Takes only the two constructor dependencies; the five fields set in get remain unassigned
   * here.
   */
  public static SearchWordViewModel newInstance(LeitnerRepository leitnerRepository,
      AppSettingManager appSettingManager) {
    return new SearchWordViewModel(leitnerRepository, appSettingManager);
  }
}
