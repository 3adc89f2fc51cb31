/*
 * Fills the seven base-class fields of a PlansViewModel that has already been constructed. create
 * captures one provider per field, and each injectMembers call asks every provider for a value and
 * passes it to the matching BaseViewModel_MembersInjector setter. Every target is reached through
 * the base-class injector, in the same order PlansViewModel_Factory.get uses.
 */
package com.talvelio.ui.main.plans;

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

public final class PlansViewModel_MembersInjector implements MembersInjector<PlansViewModel> {
  /**
   * One provider per base field; none is queried until injectMembers runs.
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
  private PlansViewModel_MembersInjector(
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

  /**
   * Works on an instance built elsewhere, for example by PlansViewModel_Factory.newInstance, which
   * leaves these fields unset. Calling it twice replaces each field with whatever its provider
   * returns at that moment.
   */
  @Override
  public void injectMembers(PlansViewModel instance) {
    // The set and order of fields match PlansViewModel_Factory.get; the two paths fill the view
    // model the same way only while they stay in step.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppLogManager(instance, appLogManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // If any provider throws, the fields set earlier stay set and the later ones stay unset,
    // because nothing is rolled back.
    BaseViewModel_MembersInjector.injectServerSelectionManager(instance, serverSelectionManagerProvider.get());
  }

  /**
   * Declared to return the MembersInjector interface, so callers see only that type; the providers
   * are stored here, not called.
   */
  public static MembersInjector<PlansViewModel> create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppLogManager> appLogManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider) {
    return new PlansViewModel_MembersInjector(authenticationRepositoryProvider, accountManagerProvider, appLogManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider, serverSelectionManagerProvider);
  }
}
