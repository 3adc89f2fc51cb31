/*
 * Fills seven dependency fields of an existing RatingViewModel by delegating each one to
 * BaseViewModel_MembersInjector. create stores one provider per dependency, and injectMembers
 * reads each provider again on every call, so one injector can serve many instances. Unlike
 * RatingViewModel_Factory, it never handles the constructor arguments SavedStateHandle and
 * RatingRepository, so the instance must already have been built.
 */
package com.talvelio.ui.main.home.drawerItems.rating;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appLogManager.AppLogManager;
import com.talvelio.usecase.serverSelectionManager.ServerSelectionManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RatingViewModel_MembersInjector implements MembersInjector<RatingViewModel> {
  /**
   * The provider fields are final and set once in the constructor; the same set is reused for
   * every injectMembers call.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppLogManager> appLogManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private final Provider<ServerSelectionManager> serverSelectionManagerProvider;

  /**
   * The constructor is private, so the only way in is create, which passes the seven providers in
   * this same order.
   */
  private RatingViewModel_MembersInjector(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppLogManager> appLogManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appLogManagerProvider = appLogManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
    this.serverSelectionManagerProvider = serverSelectionManagerProvider;
  }

  @Override
  public void injectMembers(RatingViewModel instance) {
    // These calls run in the same order as in RatingViewModel_Factory.get, so both paths populate
    // an instance alike; each value is fetched from its provider at the moment of the call.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppLogManager(instance, appLogManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // A dependency added to this list must also be added in RatingViewModel_Factory.get, or
    // instances built by the factory would differ from those injected here.
    BaseViewModel_MembersInjector.injectServerSelectionManager(instance, serverSelectionManagerProvider.get());
  }

  /**
   * Returns the MembersInjector interface type, so callers depend on the interface rather than on
   * this class.
   */
  public static MembersInjector<RatingViewModel> create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppLogManager> appLogManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider) {
    return new RatingViewModel_MembersInjector(authenticationRepositoryProvider, accountManagerProvider, appLogManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider, serverSelectionManagerProvider);
  }
}
