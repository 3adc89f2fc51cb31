/*
 * Builds ForumViewModel instances for Dagger. create stores five providers, and each get call
 * constructs a new view model through its no-argument constructor. It then sets five members
 * declared on the base class through BaseViewModel_MembersInjector. Because the constructor takes
 * nothing, all dependencies arrive afterwards by member injection.
 */
package com.talvelio.ui.main.part.forum;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The providers are kept rather than resolved, so every get call queries each one again.
 */
public final class ForumViewModel_Factory implements Factory<ForumViewModel> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Private, so create is the way to obtain a factory; nothing is fetched from the providers here.
   */
  private ForumViewModel_Factory(Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public ForumViewModel get() {
    // The constructor receives no dependencies, so none of the five members below is assigned by
    // this factory while it runs.
    ForumViewModel instance = newInstance();
    // Each provider is queried once per view model, in this fixed order: AuthenticationRepository,
    // AccountManager, AppDatabase, AppAnalyticsManager, AppCrashlyticsManager.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  /**
   * Resolves none of the providers, so a failing dependency shows up when get runs rather than
   * here.
   */
  public static ForumViewModel_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new ForumViewModel_Factory(authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Builds a bare view model without the member injection that get performs after it.
   */
  public static ForumViewModel newInstance() {
    return new ForumViewModel();
  }
}
