/*
 * Injects the five post-construction dependencies of an already built UserStreakViewModel. Each
 * provider is stored at creation. injectMembers fetches one value from each and passes it to the
 * matching BaseViewModel_MembersInjector method, in the same order that
 * UserStreakViewModel_Factory.get uses.
 */
package com.talvelio.ui.main.streak;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UserStreakViewModel_MembersInjector implements MembersInjector<UserStreakViewModel> {
  /**
   * Providers are kept rather than values, so each injectMembers call fetches from them again.
   * Whether the values are shared depends on how each provider is bound.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * The constructor is private, so create is the only way to obtain one.
   */
  private UserStreakViewModel_MembersInjector(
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

  @Override
  public void injectMembers(UserStreakViewModel instance) {
    // These calls run in a fixed order. A provider that throws stops the sequence and leaves the
    // later dependencies unsupplied on an instance the caller already holds.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
  }

  /**
   * Returns the MembersInjector interface type, so callers rely only on injectMembers.
   */
  public static MembersInjector<UserStreakViewModel> create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new UserStreakViewModel_MembersInjector(authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }
}
