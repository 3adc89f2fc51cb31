/*
 * Applies the five BaseViewModel field injections to an ExploreViewModel that has already been
 * constructed. It repeats the second stage of ExploreViewModel_Factory.get(), and both hand each
 * write to BaseViewModel_MembersInjector, so the two must name the same dependencies. Providers
 * are stored when the injector is created and are queried only inside injectMembers, once per
 * field per call.
 */
package com.talvelio.ui.main.explore;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ExploreViewModel_MembersInjector implements MembersInjector<ExploreViewModel> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private ExploreViewModel_MembersInjector(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  /**
   * This is the only way to build the injector, because the constructor is private. Arguments must
   * follow the constructor's order.
   */
  public static MembersInjector<ExploreViewModel> create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new ExploreViewModel_MembersInjector(authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  @Override
  public void injectMembers(ExploreViewModel instance) {
    // The order matches ExploreViewModel_Factory.get(), so both paths leave the instance in the
    // same state.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
  }
}
