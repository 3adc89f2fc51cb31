/*
 * Builds PartCategoryViewModel instances for Dagger. get passes a SearchRepository and a
 * LearningAnalytics to the constructor through newInstance. It then sets five base members through
 * BaseViewModel_MembersInjector. All seven dependencies are stored as Providers and read again on
 * every get call, so two calls make fourteen Provider lookups in total. The static create method
 * is the only way to obtain this factory, because the constructor is private.
 */
package com.talvelio.ui.main.partCategory;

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

public final class PartCategoryViewModel_Factory implements Factory<PartCategoryViewModel> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<LearningAnalytics> learningAnalyticsProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private PartCategoryViewModel_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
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
  public PartCategoryViewModel get() {
    // The two constructor arguments are read search repository first, then learning analytics. If
    // either Provider throws, get fails before any view model exists.
    PartCategoryViewModel instance = newInstance(searchRepositoryProvider.get(), learningAnalyticsProvider.get());
    // Members can only be set after construction. Dropping any of these five calls leaves that
    // member unset on the returned view model, because newInstance supplies only the two
    // constructor arguments.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  /**
   * Takes the seven Providers in the order the private constructor stores them. All seven types
   * differ, so a misplaced argument is a compile error rather than a silent swap.
   */
  public static PartCategoryViewModel_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new PartCategoryViewModel_Factory(searchRepositoryProvider, learningAnalyticsProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Calls the constructor only. The result lacks the five base members until an injector such as
   * PartCategoryViewModel_MembersInjector fills them.
   */
  public static PartCategoryViewModel newInstance(SearchRepository searchRepository,
      LearningAnalytics learningAnalytics) {
    return new PartCategoryViewModel(searchRepository, learningAnalytics);
  }
}
