/*
 * Fills the five dependency fields of a BaseViewModel that has already been constructed. An
 * injector built by create keeps five Dagger providers, and injectMembers asks each one for a
 * value and passes it to the matching static setter. BaseViewModel_Factory also calls these static
 * setters directly, so both paths write the fields in the same way.
 */
package com.talvelio.tools.base;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseViewModel_MembersInjector implements MembersInjector<BaseViewModel> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private BaseViewModel_MembersInjector(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  /**
   * Each provider is queried once per call, in the order of the field declarations. A second call
   * on the same instance overwrites every field with whatever the providers return at that time.
   */
  @Override
  public void injectMembers(BaseViewModel instance) {
    injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectAppDatabase(instance, appDatabaseProvider.get());
    injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
  }

  /**
   * This is the only way to get an injector from outside, because the constructor is private. The
   * returned object keeps the given providers and reads from them only when injectMembers runs.
   */
  public static MembersInjector<BaseViewModel> create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new BaseViewModel_MembersInjector(authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Each setter assigns its field directly with no check, so a null value is stored as is and the
   * field must be reachable from this package.
   */
  public static void injectAuthenticationRepository(BaseViewModel instance,
      AuthenticationRepository authenticationRepository) {
    instance.authenticationRepository = authenticationRepository;
  }

  public static void injectAccountManager(BaseViewModel instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectAppDatabase(BaseViewModel instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }

  public static void injectAppAnalyticsManager(BaseViewModel instance,
      AppAnalyticsManager appAnalyticsManager) {
    instance.appAnalyticsManager = appAnalyticsManager;
  }

  public static void injectAppCrashlyticsManager(BaseViewModel instance,
      AppCrashlyticsManager appCrashlyticsManager) {
    instance.appCrashlyticsManager = appCrashlyticsManager;
  }
}
