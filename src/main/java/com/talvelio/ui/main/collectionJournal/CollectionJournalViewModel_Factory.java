/*
 * Builds CollectionJournalViewModel instances for Dagger. It first fetches three constructor
 * arguments from providers and passes them to newInstance. It then sets seven more dependencies on
 * the new object through BaseViewModel_MembersInjector. Providers are stored at construction, and
 * each get() call asks every provider for a value, so whether dependencies are shared depends on
 * how those providers are scoped. Instances are made only through the static create method,
 * because the constructor is private.
 */
package com.talvelio.ui.main.collectionJournal;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.PartRepository;
import com.talvelio.data.repository.PurchaseRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appLogManager.AppLogManager;
import com.talvelio.usecase.licensesManager.LicensesManager;
import com.talvelio.usecase.serverSelectionManager.ServerSelectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CollectionJournalViewModel_Factory implements Factory<CollectionJournalViewModel> {
  /**
   * The first three providers supply constructor arguments, and the remaining seven feed the
   * member injection in get().
   */
  private final Provider<PartRepository> partRepositoryProvider;

  private final Provider<LicensesManager> appLicensesProvider;

  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppLogManager> appLogManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private final Provider<ServerSelectionManager> serverSelectionManagerProvider;

  private CollectionJournalViewModel_Factory(Provider<PartRepository> partRepositoryProvider,
      Provider<LicensesManager> appLicensesProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppLogManager> appLogManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider) {
    // Providers are stored without null checks, so a null provider fails only when get() calls it.
    this.partRepositoryProvider = partRepositoryProvider;
    this.appLicensesProvider = appLicensesProvider;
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
  public CollectionJournalViewModel get() {
    // Constructor injection has to come first because the member-injection calls below need an
    // existing instance to write into; each provider is asked for a value once per view model
    // built.
    CollectionJournalViewModel instance = newInstance(partRepositoryProvider.get(), appLicensesProvider.get(), purchaseRepositoryProvider.get());
    // These seven calls run in the same order as
    // CollectionJournalViewModel_MembersInjector.injectMembers, so both paths leave an instance
    // with the same members set.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppLogManager(instance, appLogManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectServerSelectionManager(instance, serverSelectionManagerProvider.get());
    // Returned only after all seven member injections have run.
    return instance;
  }

  /**
   * Wraps the ten providers without calling any of them, so no dependency is created until get()
   * runs.
   */
  public static CollectionJournalViewModel_Factory create(
      Provider<PartRepository> partRepositoryProvider,
      Provider<LicensesManager> appLicensesProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppLogManager> appLogManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider) {
    return new CollectionJournalViewModel_Factory(partRepositoryProvider, appLicensesProvider, purchaseRepositoryProvider, authenticationRepositoryProvider, accountManagerProvider, appLogManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider, serverSelectionManagerProvider);
  }

  /**
   * Performs only constructor injection; an object made here has none of the seven member
   * dependencies until the BaseViewModel_MembersInjector calls are applied to it.
   */
  public static CollectionJournalViewModel newInstance(PartRepository partRepository,
      LicensesManager appLicenses, PurchaseRepository purchaseRepository) {
    return new CollectionJournalViewModel(partRepository, appLicenses, purchaseRepository);
  }
}
