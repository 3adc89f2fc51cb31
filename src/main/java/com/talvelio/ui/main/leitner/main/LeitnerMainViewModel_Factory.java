/*
 * Builds LeitnerMainViewModel objects on demand from seven stored providers. get first calls the
 * two-argument constructor with a LeitnerRepository and an AppSettingManager. It then sets five
 * more dependencies through BaseViewModel_MembersInjector: the authentication repository, account
 * manager, database, and the analytics and crash-reporting managers. The constructor is private,
 * so create is the only way to obtain the factory.
 */
package com.talvelio.ui.main.leitner.main;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.LeitnerRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LeitnerMainViewModel_Factory implements Factory<LeitnerMainViewModel> {
  /**
   * Providers are held rather than their values, so each get call asks every provider again.
   */
  private final Provider<LeitnerRepository> leitnerRepositoryProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Private; instances come only from create, which passes the seven providers in this same order.
   */
  private LeitnerMainViewModel_Factory(Provider<LeitnerRepository> leitnerRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.leitnerRepositoryProvider = leitnerRepositoryProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public LeitnerMainViewModel get() {
    // Constructor arguments come first, and the other five dependencies are set only after the
    // object exists. Code that runs in the view model's constructor therefore cannot use those
    // five fields yet.
    LeitnerMainViewModel instance = newInstance(leitnerRepositoryProvider.get(), appSettingManagerProvider.get());
    // Each assignment goes through the base-level helper, which is also used by
    // LeitnerRemoveWordsViewModel_Factory and both members injectors.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  /**
   * All seven parameters have distinct types, so passing them in the wrong order fails to compile.
   */
  public static LeitnerMainViewModel_Factory create(
      Provider<LeitnerRepository> leitnerRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new LeitnerMainViewModel_Factory(leitnerRepositoryProvider, appSettingManagerProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Static, so callers holding plain values rather than providers can build the view model. It
   * sets none of the five base-level fields.
   */
  public static LeitnerMainViewModel newInstance(LeitnerRepository leitnerRepository,
      AppSettingManager appSettingManager) {
    return new LeitnerMainViewModel(leitnerRepository, appSettingManager);
  }
}
