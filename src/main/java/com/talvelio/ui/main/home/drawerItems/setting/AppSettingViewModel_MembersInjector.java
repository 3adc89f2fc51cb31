/*
 * Fills the five BaseViewModel fields of an already built AppSettingViewModel. create() stores
 * five providers, and each injectMembers() call takes one value from each provider. Those values
 * go to the matching BaseViewModel_MembersInjector helpers, in the same order
 * AppSettingViewModel_Factory.get() uses after construction. Only base-class fields are covered,
 * and constructor arguments are not touched.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Implements dagger.MembersInjector, the path Dagger uses when a view model instance already
 * exists and only needs its fields set.
 */
public final class AppSettingViewModel_MembersInjector implements MembersInjector<AppSettingViewModel> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Private, so create() is the only way to build one. It keeps the providers and calls none of
   * them.
   */
  private AppSettingViewModel_MembersInjector(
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
   * Returns a new injector per call, typed as the MembersInjector interface so callers depend only
   * on injectMembers().
   */
  public static MembersInjector<AppSettingViewModel> create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new AppSettingViewModel_MembersInjector(authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  @Override
  public void injectMembers(AppSettingViewModel instance) {
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
  }
}
