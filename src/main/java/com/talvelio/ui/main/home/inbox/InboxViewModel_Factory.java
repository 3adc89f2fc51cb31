/*
 * Builds an InboxViewModel in two stages. First, three providers supply the constructor arguments.
 * Then five more providers fill fields that InboxViewModel inherits, and
 * BaseViewModel_MembersInjector assigns those fields. create only stores the eight providers. The
 * work happens in get, and every get call returns a newly constructed view model. newInstance is
 * the construction step by itself, with no field injection.
 */
package com.talvelio.ui.main.home.inbox;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.ConnectivityMonitor;
import com.talvelio.data.repository.HomeRepository;
import com.talvelio.data.repository.ProfileRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InboxViewModel_Factory implements Factory<InboxViewModel> {
  /**
   * Only the first three providers feed the constructor. The other five are read after
   * construction to set fields inherited from the base view model.
   */
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private InboxViewModel_Factory(Provider<ProfileRepository> profileRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public InboxViewModel get() {
    // The constructor runs before any base field is assigned below. Code in InboxViewModel's
    // constructor therefore sees those fields before this factory sets them.
    InboxViewModel instance = newInstance(profileRepositoryProvider.get(), homeRepositoryProvider.get(), connectivityMonitorProvider.get());
    // The five setters run in a fixed order, and each reads its provider once. If a provider
    // throws partway through, the exception leaves get and the half-injected instance is never
    // returned.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // The instance is returned only after all five base fields have been written.
    return instance;
  }

  /**
   * Each provider is stored as given. None is read until get is called, so the dependencies are
   * resolved lazily, once per view model.
   */
  public static InboxViewModel_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new InboxViewModel_Factory(profileRepositoryProvider, homeRepositoryProvider, connectivityMonitorProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * The three arguments go straight to InboxViewModel's constructor. Nothing is injected here, so
   * a caller using this alone must set the base fields itself.
   */
  public static InboxViewModel newInstance(ProfileRepository profileRepository,
      HomeRepository homeRepository, ConnectivityMonitor connectivityMonitor) {
    return new InboxViewModel(profileRepository, homeRepository, connectivityMonitor);
  }
}
