/*
 * Creates OnBoardingViewModel objects from nine dependency providers for Dagger. create stores the
 * providers without calling them, so nothing is resolved until get runs. Each get call asks every
 * provider for a value and builds a new view model. It then sets the seven fields declared through
 * BaseViewModel_MembersInjector, in a fixed order, before returning the view model.
 */
package com.talvelio.ui.onBoarding;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.ProfileRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appLogManager.AppLogManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;
import com.talvelio.usecase.serverSelectionManager.ServerSelectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds an OnBoardingViewModel in two stages. The constructor takes the profile repository, the
 * setting manager and the log manager, and the remaining dependencies are then set as fields.
 */
public final class OnBoardingViewModel_Factory implements Factory<OnBoardingViewModel> {
  /**
   * Each provider is kept instead of a resolved value, so every get call obtains its dependencies
   * afresh.
   */
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppLogManager> appLogManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private final Provider<ServerSelectionManager> serverSelectionManagerProvider;

  /**
   * Private, so instances come only through create; it stores the providers and calls none of
   * them.
   */
  private OnBoardingViewModel_Factory(Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppLogManager> appLogManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appLogManagerProvider = appLogManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
    this.serverSelectionManagerProvider = serverSelectionManagerProvider;
  }

  @Override
  public OnBoardingViewModel get() {
    // Construction comes first, so while the OnBoardingViewModel constructor runs, this factory
    // has not yet assigned the base fields set below, and constructor code can count only on its
    // three arguments.
    OnBoardingViewModel instance = newInstance(profileRepositoryProvider.get(), appSettingManagerProvider.get(), appLogManagerProvider.get());
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    // appLogManagerProvider is read a second time here, so the constructor argument and this field
    // hold the same object only if that provider returns the same instance on each call.
    BaseViewModel_MembersInjector.injectAppLogManager(instance, appLogManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectServerSelectionManager(instance, serverSelectionManagerProvider.get());
    // The instance is handed back only after all seven field injections above have run.
    return instance;
  }

  /**
   * Wraps the nine providers in a new factory; no provider is invoked here.
   */
  public static OnBoardingViewModel_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppLogManager> appLogManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider) {
    return new OnBoardingViewModel_Factory(profileRepositoryProvider, appSettingManagerProvider, authenticationRepositoryProvider, accountManagerProvider, appLogManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider, serverSelectionManagerProvider);
  }

  /**
   * Runs only the constructor step, so an instance made here has none of the seven base fields
   * set; get completes that afterwards through BaseViewModel_MembersInjector.
   */
  public static OnBoardingViewModel newInstance(ProfileRepository profileRepository,
      AppSettingManager appSettingManager, AppLogManager appLogManager) {
    return new OnBoardingViewModel(profileRepository, appSettingManager, appLogManager);
  }
}
