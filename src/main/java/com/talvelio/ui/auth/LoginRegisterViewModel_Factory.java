/*
 * Supplies LoginRegisterViewModel instances to Dagger. The AppSignatureManager from the first
 * provider goes into the constructor, and the other five providers feed base view model fields
 * through BaseViewModel_MembersInjector once the object exists. create keeps all six providers,
 * and every get call reads each of them again. Whether the returned objects are shared therefore
 * depends on how those providers are scoped.
 */
package com.talvelio.ui.auth;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSignatureManager.AppSignatureManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginRegisterViewModel_Factory implements Factory<LoginRegisterViewModel> {
  /**
   * Its value is the only constructor argument; every other dependency arrives by field injection
   * after construction.
   */
  private final Provider<AppSignatureManager> smsTokenManagerProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private LoginRegisterViewModel_Factory(
      Provider<AppSignatureManager> smsTokenManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.smsTokenManagerProvider = smsTokenManagerProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public LoginRegisterViewModel get() {
    // The constructor receives only the signature manager, so the five base fields below are still
    // unset during construction. Code in the constructor or in field initializers can use
    // smsTokenManager but not the repository, database or managers.
    LoginRegisterViewModel instance = newInstance(smsTokenManagerProvider.get());
    // If a provider throws partway through, get returns nothing and the half-built instance is
    // lost, with some base fields set and others not.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  public static LoginRegisterViewModel_Factory create(
      Provider<AppSignatureManager> smsTokenManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new LoginRegisterViewModel_Factory(smsTokenManagerProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Builds the object with only its constructor dependency. Its base fields stay unset until the
   * injector calls in get run.
   */
  public static LoginRegisterViewModel newInstance(AppSignatureManager smsTokenManager) {
    return new LoginRegisterViewModel(smsTokenManager);
  }
}
