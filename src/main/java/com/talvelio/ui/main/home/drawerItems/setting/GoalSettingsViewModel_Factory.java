/*
 * Builds GoalSettingsViewModel instances from six providers. create() stores them, and each get()
 * builds a new view model from the GoalSettingsRepository value. The other five values are then
 * set through the BaseViewModel member-injection helpers. No view model or dependency is kept
 * between calls.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.GoalSettingsRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GoalSettingsViewModel_Factory implements Factory<GoalSettingsViewModel> {
  /**
   * The only constructor dependency. The remaining five providers serve BaseViewModel fields.
   */
  private final Provider<GoalSettingsRepository> repositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private GoalSettingsViewModel_Factory(Provider<GoalSettingsRepository> repositoryProvider,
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
  public GoalSettingsViewModel get() {
    // Takes a fresh value from the repository provider on every get(), so two calls give two
    // distinct view models.
    GoalSettingsViewModel instance = newInstance(repositoryProvider.get());
    // Base fields are set only after the constructor returns, so GoalSettingsViewModel's
    // constructor cannot rely on them. The order here matches
    // GoalSettingsViewModel_MembersInjector.injectMembers().
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  /**
   * Static entry point for the dependency graph. It builds a new factory each call with providers
   * in constructor order.
   */
  public static GoalSettingsViewModel_Factory create(
      Provider<GoalSettingsRepository> repositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new GoalSettingsViewModel_Factory(repositoryProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Runs only the constructor. An instance made this way alone has none of its BaseViewModel
   * fields set.
   */
  public static GoalSettingsViewModel newInstance(GoalSettingsRepository repository) {
    return new GoalSettingsViewModel(repository);
  }
}
