/*
 * Builds BaseViewModel objects for Dagger by calling the no-argument constructor and then setting
 * the view model's five dependencies as fields. The factory returned by create holds the five
 * providers. Each get call constructs a new view model, pulls one value from every provider and
 * hands it to the matching static setter in BaseViewModel_MembersInjector.
 */
package com.talvelio.tools.base;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BaseViewModel_Factory implements Factory<BaseViewModel> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private BaseViewModel_Factory(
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

  @Override
  public BaseViewModel get() {
    // Fields are set only after construction, so the BaseViewModel constructor cannot rely on any
    // of them. They stay null until the five inject calls below have run, in the order shown.
    BaseViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  public static BaseViewModel_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new BaseViewModel_Factory(authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Builds a bare view model with no dependencies set. Callers who use this directly must set the
   * fields themselves, for example through the static methods of BaseViewModel_MembersInjector.
   */
  public static BaseViewModel newInstance() {
    return new BaseViewModel();
  }
}
