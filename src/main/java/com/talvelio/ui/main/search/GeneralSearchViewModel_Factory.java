/*
 * Creates GeneralSearchViewModel instances for Dagger. get first passes a SearchRepository and a
 * LearningAnalytics to the constructor through newInstance. It then sets five base-class fields
 * (AuthenticationRepository, AccountManager, AppDatabase, AppAnalyticsManager,
 * AppCrashlyticsManager) through BaseViewModel_MembersInjector. The seven providers are held for
 * the factory's life and queried again on every get call.
 */
package com.talvelio.ui.main.search;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.SearchRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GeneralSearchViewModel_Factory implements Factory<GeneralSearchViewModel> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<LearningAnalytics> learningAnalyticsProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Private, so instances come only from create; each argument is stored unchanged and none is
   * checked for null, so a null provider fails only when get calls it.
   */
  private GeneralSearchViewModel_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.learningAnalyticsProvider = learningAnalyticsProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public GeneralSearchViewModel get() {
    // Only the two constructor dependencies exist while the object is being built. The base-class
    // fields below are assigned after the constructor returns, so GeneralSearchViewModel's
    // constructor must not rely on them.
    GeneralSearchViewModel instance = newInstance(searchRepositoryProvider.get(), learningAnalyticsProvider.get());
    // These five calls repeat GeneralSearchViewModel_MembersInjector.injectMembers step for step
    // and in the same order, so both ways of building the view model end with the same fields set.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  public static GeneralSearchViewModel_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new GeneralSearchViewModel_Factory(searchRepositoryProvider, learningAnalyticsProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Plain constructor call with no injection; a caller that uses newInstance directly gets a view
   * model whose base-class fields are still unset.
   */
  public static GeneralSearchViewModel newInstance(SearchRepository searchRepository,
      LearningAnalytics learningAnalytics) {
    return new GeneralSearchViewModel(searchRepository, learningAnalytics);
  }
}
