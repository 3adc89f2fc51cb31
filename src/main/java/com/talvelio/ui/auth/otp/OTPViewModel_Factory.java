/*
 * Builds OTPViewModel instances for Dagger in two stages: the constructor takes the signature and
 * setting managers, then the five BaseViewModel fields are set through
 * BaseViewModel_MembersInjector. create stores seven providers, and each get call draws from all
 * of them, so one factory can produce many view models. newInstance is the constructor-only step
 * and needs no providers.
 */
package com.talvelio.ui.auth.otp;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;
import com.talvelio.usecase.appSignatureManager.AppSignatureManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OTPViewModel_Factory implements Factory<OTPViewModel> {
  /**
   * Supplies the AppSignatureManager that becomes OTPViewModel's first constructor argument.
   */
  private final Provider<AppSignatureManager> smsTokenManagerProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private OTPViewModel_Factory(Provider<AppSignatureManager> smsTokenManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.smsTokenManagerProvider = smsTokenManagerProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  /**
   * Each call builds a new OTPViewModel and fetches a value from every provider, seven get calls
   * in total.
   */
  @Override
  public OTPViewModel get() {
    // Construction comes first because the injection calls below need an existing instance to
    // write into.
    OTPViewModel instance = newInstance(smsTokenManagerProvider.get(), appSettingManagerProvider.get());
    // Uses the same five setters in the same order as OTPViewModel_MembersInjector.injectMembers;
    // changing one without the other makes the two paths fill the fields differently.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // The instance is returned only after all five fields are set; a provider that throws midway
    // means no instance is returned.
    return instance;
  }

  /**
   * Argument order matches the private constructor: the two constructor dependencies first, then
   * the five injected ones.
   */
  public static OTPViewModel_Factory create(
      Provider<AppSignatureManager> smsTokenManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new OTPViewModel_Factory(smsTokenManagerProvider, appSettingManagerProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Calls only the constructor; the BaseViewModel fields stay unset unless a caller injects them
   * afterward.
   */
  public static OTPViewModel newInstance(AppSignatureManager smsTokenManager,
      AppSettingManager appSettingManager) {
    return new OTPViewModel(smsTokenManager, appSettingManager);
  }
}
