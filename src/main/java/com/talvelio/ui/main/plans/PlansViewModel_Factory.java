/*
 * Builds PlansViewModel instances in two stages: get constructs the view model through newInstance
 * with the two constructor arguments, then fills seven base-class fields through
 * BaseViewModel_MembersInjector. The nine providers are fixed when create runs and are queried
 * again on every get call. Because construction comes before field injection, the PlansViewModel
 * constructor cannot yet see any of the seven base fields. The field sequence is the same as in
 * PlansViewModel_MembersInjector.
 */
package com.talvelio.ui.main.plans;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.PurchaseRepository;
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

public final class PlansViewModel_Factory implements Factory<PlansViewModel> {
  /**
   * First constructor-argument provider; newInstance takes its value as the first parameter.
   */
  private final Provider<AppSettingManager> appSettingManagerProvider;

  /**
   * Second constructor-argument provider, passed as newInstance's second parameter.
   */
  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  /**
   * This provider and the six below it serve only field injection after construction, never the
   * constructor.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppLogManager> appLogManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private final Provider<ServerSelectionManager> serverSelectionManagerProvider;

  /**
   * Private so that instances come only through create.
   */
  private PlansViewModel_Factory(Provider<AppSettingManager> appSettingManagerProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppLogManager> appLogManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider) {
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.purchaseRepositoryProvider = purchaseRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appLogManagerProvider = appLogManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
    this.serverSelectionManagerProvider = serverSelectionManagerProvider;
  }

  @Override
  public PlansViewModel get() {
    // Constructor arguments are taken in parameter order, setting manager first and purchase
    // repository second, and each get builds a new PlansViewModel.
    PlansViewModel instance = newInstance(appSettingManagerProvider.get(), purchaseRepositoryProvider.get());
    // Field injection starts only once the constructor has returned, so these seven values are
    // unset while the constructor runs.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppLogManager(instance, appLogManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // If any provider throws, the fields set before it remain and the rest stay unset, because
    // nothing is rolled back.
    BaseViewModel_MembersInjector.injectServerSelectionManager(instance, serverSelectionManagerProvider.get());
    // Nothing is cached here, so two get calls return two distinct view models.
    return instance;
  }

  /**
   * Only stores the providers; none is queried until get runs, so a provider whose value is not
   * ready yet can still be passed in.
   */
  public static PlansViewModel_Factory create(
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppLogManager> appLogManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider) {
    return new PlansViewModel_Factory(appSettingManagerProvider, purchaseRepositoryProvider, authenticationRepositoryProvider, accountManagerProvider, appLogManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider, serverSelectionManagerProvider);
  }

  /**
   * Calls the constructor alone, so an instance built here has none of the seven base fields set
   * until something injects them.
   */
  public static PlansViewModel newInstance(AppSettingManager appSettingManager,
      PurchaseRepository purchaseRepository) {
    return new PlansViewModel(appSettingManager, purchaseRepository);
  }
}
