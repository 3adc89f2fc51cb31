/*
 * Sets seven dependencies on an already constructed CollectionJournalViewModel, handing each
 * assignment to the matching BaseViewModel_MembersInjector method. It holds providers rather than
 * values, so each injectMembers call fetches fresh values from every provider at that moment. It
 * runs the same seven steps, in the same order, as the factory's get() does after construction.
 * Instances are made only through the static create method.
 */
package com.talvelio.ui.main.collectionJournal;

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

public final class CollectionJournalViewModel_MembersInjector implements MembersInjector<CollectionJournalViewModel> {
  /**
   * No constructor-argument providers are kept here, because this class never creates the view
   * model, only fills in its members.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppLogManager> appLogManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private final Provider<ServerSelectionManager> serverSelectionManagerProvider;

  private CollectionJournalViewModel_MembersInjector(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppLogManager> appLogManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider) {
    // Providers are stored without null checks, so a null provider fails only when injectMembers
    // calls it.
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appLogManagerProvider = appLogManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
    this.serverSelectionManagerProvider = serverSelectionManagerProvider;
  }

  @Override
  public void injectMembers(CollectionJournalViewModel instance) {
    // Each line calls one provider and writes its result; if a provider throws partway through,
    // the members already set stay set and the later ones are not touched.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppLogManager(instance, appLogManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectServerSelectionManager(instance, serverSelectionManagerProvider.get());
  }

  /**
   * Returns the MembersInjector interface, so callers see only injectMembers; building the
   * injector calls no provider.
   */
  public static MembersInjector<CollectionJournalViewModel> create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppLogManager> appLogManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider) {
    return new CollectionJournalViewModel_MembersInjector(authenticationRepositoryProvider, accountManagerProvider, appLogManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider, serverSelectionManagerProvider);
  }
}
